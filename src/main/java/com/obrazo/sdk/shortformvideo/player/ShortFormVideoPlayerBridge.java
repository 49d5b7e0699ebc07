/*
 * Receives calls from page script and turns each one into a Runnable that the owning player posts
 * to its main-thread handler. JavaScript-interface methods are called on a WebView background
 * thread, so no listener work runs on that thread. Each callback builds its event with the
 * matching argument (a duration, a second, an error text or a state name) and posts it at once, so
 * events reach the main thread in the order the page sent them.
 */
package com.obrazo.sdk.shortformvideo.player;

import android.webkit.JavascriptInterface;

import com.applovin.impl.adview.p;

public class ShortFormVideoPlayerBridge {
    /**
     * The player whose handler receives every event built here; it is fixed at construction.
     */
    public final WebViewShortFormVideoPlayer webView;

    public ShortFormVideoPlayerBridge(WebViewShortFormVideoPlayer youTubePlayerView) {
        webView = youTubePlayerView;
    }

    @JavascriptInterface
    public void onReady() {
        // Built with no value, unlike the second and error overloads below.
        StateEvent event = new StateEvent(this);
        webView.runOnMainThread(event);
    }

    @JavascriptInterface
    public void onVideoDuration(double duration) {
        DurationEvent event = new DurationEvent(this, duration);
        webView.runOnMainThread(event);
    }

    @JavascriptInterface
    public void onCurrentSecond(double second) {
        StateEvent event = new StateEvent(this, second);
        webView.runOnMainThread(event);
    }

    @JavascriptInterface
    public void onError(String errorMessage) {
        StateEvent event = new StateEvent(this, errorMessage);
        webView.runOnMainThread(event);
    }

    @JavascriptInterface
    public void onStateChange(String state) {
        // The state string is passed on as the page sent it; nothing here checks it against a
        // known set.
        p event = new p(6, this, state);
        webView.runOnMainThread(event);
    }

    @JavascriptInterface
    public void log(String label) {
    }
}
