/*
 * Each instance carries its kind in a, the object it acts on in b and the payload in c. run
 * switches on a and casts b and c to the types that kind expects, so a mismatched pair throws
 * ClassCastException when it runs.
 */
package com.applovin.impl.adview;

import android.net.http.SslError;
import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;

import com.obrazo.sdk.shortformvideo.listeners.ShortFormVideoPlayerListener;
import com.obrazo.sdk.shortformvideo.player.ShortFormVideoPlayerBridge;
import com.obrazo.sdk.shortformvideo.player.ShortFormWebViewClient;
import com.obrazo.sdk.shortformvideo.player.WebViewShortFormVideoPlayer;

/**
 * Main-thread tasks of the obrazo short-form video player, merged into one class and told apart
 * by kind: 6 a state change from the bridge, 7 a script to run in the player, 8 to 10 the
 * WebView's HTTP, load and SSL errors from its client.
 */
public final class p implements Runnable {
    /**
     * Kind code; any value other than 6, 7, 8 or 9 falls through to the SSL branch.
     */
    public final int a;
    public final Object b;
    /**
     * The payload: a state string, a script, an HTTP response, a resource error or an SslError,
     * depending on the kind.
     */
    public final Object c;

    public p(int kind, Object owner, Object value) {
        this.a = kind;
        this.b = owner;
        this.c = value;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 6:
                // Reaches the listeners through the bridge's webView; each one gets the same state
                // string.
                for (ShortFormVideoPlayerListener listener : ((ShortFormVideoPlayerBridge) this.b).webView.getListeners()) {
                    listener.onStateChange((String) this.c);
                }
                return;
            case 7:
                ((WebViewShortFormVideoPlayer) this.b).evaluateJavascript((String) this.c, null);
                return;
            case 8: {
                WebResourceResponse response = (WebResourceResponse) this.c;
                webError(WebViewShortFormVideoPlayer.ErrorDomain.HTTP_RECEIVE,
                        response.getStatusCode() + " " + response.getReasonPhrase());
                return;
            }
            case 9:
                webError(WebViewShortFormVideoPlayer.ErrorDomain.RECEIVE,
                        String.valueOf(((WebResourceError) this.c).getDescription()));
                return;
            default:
                // String.valueOf gives the SslError's toString text.
                webError(WebViewShortFormVideoPlayer.ErrorDomain.SSL, String.valueOf((SslError) this.c));
        }
    }

    private void webError(WebViewShortFormVideoPlayer.ErrorDomain domain, String description) {
        // For the error kinds, b must be the ShortFormWebViewClient, whose player supplies the
        // listeners.
        for (ShortFormVideoPlayerListener listener : ((ShortFormWebViewClient) this.b).player.getListeners()) {
            listener.onWebError(domain, description);
        }
    }
}
