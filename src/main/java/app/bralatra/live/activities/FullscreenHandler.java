package app.bralatra.live.activities;

import android.view.KeyEvent;
import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FullscreenHandler implements FullscreenListener {

    public final int type;

    public final KeyEvent.Callback target;

    public FullscreenHandler(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * callback is passed on only to registered handlers. Type 0 does not use it.
     */
    @Override
    public final void onEnterFullscreen(View view, Function0<Unit> callback) {
        switch (type) {
            case 0: {
                // Type 0 treats target as ActivityYoutubePlayer. Other types were the player
                // view's own fan-out to its registered listeners (library internals) and do
                // nothing here.
                ActivityYoutubePlayer player = (ActivityYoutubePlayer) target;
                // The inline player is hidden (8) and the container shown (0) before the view is
                // added. onExitFullscreen reverses this and removes all views.
                player.youTubePlayerView.setVisibility(8);
                player.fullScreenContainer.setVisibility(0);
                player.fullScreenContainer.addView(view);
                player.setLandscapeFullscreen();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void onExitFullscreen() {
        switch (type) {
            case 0: {
                ActivityYoutubePlayer player = (ActivityYoutubePlayer) target;
                player.youTubePlayerView.setVisibility(0);
                player.fullScreenContainer.setVisibility(8);
                player.fullScreenContainer.removeAllViews();
                player.setPortraitMode();
                break;
            }
            default: {
                break;
            }
        }
    }
}
