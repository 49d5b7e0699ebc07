package app.bralatra.live.activities;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.bralatra.live.listener.ActionListener;

/**
 * JavaScript interface of a WebView that reports video events.
 */
public final class VideoJsBridge {
    public final WebView webView;
    public final ActionListener videoListener;

    public VideoJsBridge(WebView webView, ActionListener videoListener) {
        this.webView = webView;
        this.videoListener = videoListener;
    }

    /**
     * Notifies the application of video error events
     *
     * @param errorCode is an integer indicator of the video error condition.
     */
    @JavascriptInterface
    public void onVideoError(final int errorCode) {
        // JavaScript interface calls arrive off the UI thread, so the work is posted to the
        // WebView's thread.
        Runnable runnable = new androidx.activity.e(this, errorCode);
        webView.post(runnable);
    }

    /**
     * Notifies the application that the video has loaded
     */
    @JavascriptInterface
    public void onVideoLoaded() {
        StartupTask task = new StartupTask(0);
        webView.post(task);
    }
}
