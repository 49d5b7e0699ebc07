/*
 * Hosts a player WebView that fills a FrameLayout and drives it only through script calls.
 * Lifecycle and network callbacks map to those calls: stop and network loss pause, network return
 * plays, and destroy detaches and destroys the WebView. The remaining lifecycle callbacks are
 * empty. A wrap_content height is replaced by a 16:9 height taken from the measured width.
 */
package com.obrazo.sdk.shortformvideo.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obrazo.sdk.youtube.utils.NetworkReceiver;

public class ShortFormVideoPlayerView extends FrameLayout implements NetworkReceiver.NetworkListener, DefaultLifecycleObserver {

    public final WebViewShortFormVideoPlayer webView;

    public ShortFormVideoPlayerView(Context context) {
        super(context, null, 0);
        webView = new WebViewShortFormVideoPlayer(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The receiver gets this view as its listener, which is how the network callbacks below
        // are reached; this class keeps no reference to it.
        new NetworkReceiver(this);
    }

    @Override
    public final void onResume(LifecycleOwner owner) {

    }

    @Override
    public final void onPause(LifecycleOwner owner) {

    }

    @Override
    public final void onStart(LifecycleOwner owner) {

    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        webView.runScript("pauseVideo();");
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {

    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // The view is taken out of the hierarchy before destroy() so a destroyed WebView is never
        // left attached; after this, runScript calls on it have no page to run in.
        removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }


    @Override
    public final void onNetworkConnected() {
        webView.runScript("playVideo();");
    }

    @Override
    public final void onNetworkDisconnected() {
        webView.runScript("pauseVideo();");
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Wrap-content height keeps a 16:9 aspect ratio
        if (params.height == LayoutParams.WRAP_CONTENT) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math rounds down: a width of 1080 gives 1080 * 9 / 16 = 607, not 607.5, and
            // the height is forced EXACTLY so children cannot change it.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY));
        } else {
            // Any fixed or match_parent height is passed through unchanged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
