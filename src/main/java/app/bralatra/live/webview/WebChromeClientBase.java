package app.bralatra.live.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Plays a page's HTML5 video full screen. While a video is full screen, the page's normal layout
 * (nonVideoLayout) is hidden and the video's own view fills videoLayout; loadingView is shown while
 * the video buffers. playerListener hears each change.
 */
public class WebChromeClientBase extends WebChromeClient {

    public final View nonVideoLayout;
    public final ViewGroup videoLayout;
    public final View loadingView;
    public final WebViewHost webView;
    public WebFullscreenListener playerListener;

    public boolean videoFullscreen = false;
    public View videoView;
    public WebChromeClient.CustomViewCallback videoViewCallback;

    public WebChromeClientBase(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebViewHost webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second request while a video is already full screen replaces nothing; the page keeps
        // the current one.
        if (videoFullscreen) {
            callback.onCustomViewHidden();
            return;
        }
        videoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (playerListener != null) {
            playerListener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (!videoFullscreen) {
            return;
        }
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        videoFullscreen = false;
        videoView = null;
        videoViewCallback = null;
        if (playerListener != null) {
            playerListener.onFullscreenChanged(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }
}
