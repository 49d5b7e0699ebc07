/*
 * Moves a web page's full-screen video view into the player activity's fullscreenContainer and
 * back again. onShowCustomView saves the view, its callback and the activity's requested
 * orientation, then forces landscape and hides the system bars and action bar. onHideCustomView
 * removes the view, signals the callback, restores the saved orientation and clears the system UI
 * flags. customView is the shared marker that full screen is active, so a show must come before a
 * hide.
 */
package app.bralatra.live.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import app.bralatra.live.R;

/**
 * Shows web video full screen inside {@link ActivityWebViewPlayer}.
 */
public final class FullscreenChromeClient extends WebChromeClient {
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public int originalOrientation;
    public final ActivityWebViewPlayer player;
    public final FrameLayout container;

    public FullscreenChromeClient(ActivityWebViewPlayer player) {
        this.player = player;
        this.container = player.findViewById(R.id.fullscreenContainer);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // Supplies a 1x1 ARGB bitmap in place of the default video poster.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public final void onHideCustomView() {
        // Does nothing unless a custom view is showing, so a hide with no prior show returns at
        // once.
        if (this.customView != null) {
            this.container.removeView(this.customView);
            this.container.setVisibility(View.GONE);
            this.customView = null;

            WebChromeClient.CustomViewCallback callback = this.customViewCallback;

            // customViewCallback is set only in onShowCustomView, which is why this runs only
            // inside the customView check.
            callback.onCustomViewHidden();
            ActivityWebViewPlayer player = this.player;
            int orientation = this.originalOrientation;

            player.setRequestedOrientation(orientation);
            // Flag value 0 clears the immersive, fullscreen and hide-navigation flags that
            // onShowCustomView set.
            player.getWindow().getDecorView().setSystemUiVisibility(0);
        }

    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A show that arrives while a view is already showing hides the current one and does not
        // add the new view.
        if (this.customView != null) {
            onHideCustomView();
        } else {
            this.customView = view;
            this.originalOrientation = this.player.getRequestedOrientation();
            this.customViewCallback = callback;
            // -1 is MATCH_PARENT in both dimensions, so the video fills the container.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            this.container.addView(this.customView, (ViewGroup.LayoutParams) params);
            this.container.setVisibility(View.VISIBLE);
            player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.player.getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            if (this.player.getSupportActionBar() != null) {
                player.getSupportActionBar().hide();
            }
        }

    }
}
