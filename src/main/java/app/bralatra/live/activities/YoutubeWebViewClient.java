/*
 * Watches page loads in the YouTube player WebView and reveals or hides it based on the outcome.
 * The loading field tells onPageFinished whether an error arrived since the last finish. An error
 * hides the WebView at once and only drops the progress indicator after 1500 ms. A clean finish
 * shows the view after the same delay.
 */
package app.bralatra.live.activities;

import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bralatra.live.utils.AppUtils;

public final class YoutubeWebViewClient extends WebViewClient {
    public final ActivityYoutubePlayer player;
    /**
     * An error clears this flag and every onPageFinished sets it again, so one error suppresses
     * only the next finish callback.
     */
    public boolean loading = true;

    public YoutubeWebViewClient(ActivityYoutubePlayer youtubePlayer) {
        this.player = youtubePlayer;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        if (this.loading) {
            AppUtils.runDelayed(new YoutubeLoadListener(this, 0), 1500);
            CookieSyncManager.getInstance().sync();
        }
        this.loading = true;
        super.onPageFinished(webView, str);
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        this.loading = false;
        AppUtils.runDelayed(new YoutubeLoadListener(this, 1), 1500);
        this.player.webViewPlayer.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (webResourceRequest.isForMainFrame()) {
            // Only main-frame failures are forwarded to the older handler, so a failed image or
            // script does not hide the player.
            onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Returning true blocks every navigation the page starts by itself, such as link taps,
        // keeping the view on the URL loaded by the app.
        return true;
    }

}
