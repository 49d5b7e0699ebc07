package app.bralatra.live.webview;

/**
 * Told by {@link WebChromeClientBase} when a page's video enters or leaves full screen.
 */
public interface WebFullscreenListener {
    void onFullscreenChanged(boolean inFullscreen);
}
