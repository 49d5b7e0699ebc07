package app.bralatra.live.activities;

import android.view.KeyEvent;
import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;

public final class FullscreenHandler {

    public final int type;

    public final KeyEvent.Callback target;

    public FullscreenHandler(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * callback is passed on only to registered handlers. Type 0 does not use it.
     */
    public final void enterFullscreen(View view, androidx.activity.f callback) {
        switch (type) {
            case 0: {
                // Type 0 treats target as ActivityYoutubePlayer. Any other type treats it as a
                // YouTubePlayerView and fans out to the handlers in a_4.
                ActivityYoutubePlayer player = (ActivityYoutubePlayer) target;
                // The inline player is hidden (8) and the container shown (0) before the view is
                // added. exitFullscreen reverses this and removes all views.
                player.playerLayout.setVisibility(8);
                player.fullscreenContainer.setVisibility(0);
                player.fullscreenContainer.addView(view);
                player.hideSystemUi();
                break;
            }
            default: {
                ArrayList listeners = ((YouTubePlayerView) target).a_4;
                // With no registered handlers, nothing changes on screen and the message is passed
                // to a.f instead.
                if (!listeners.isEmpty()) {
                    for (FullscreenHandler listener : (ArrayList<FullscreenHandler>) listeners) {
                        listener.enterFullscreen(view, callback);
                    }
                } else {
                    androidx.work.impl.model.a.f("To enter fullscreen you need to first register a FullscreenListener.");
                }
                break;
            }
        }
    }

    public final void exitFullscreen() {
        switch (type) {
            case 0: {
                ActivityYoutubePlayer player = (ActivityYoutubePlayer) target;
                player.playerLayout.setVisibility(0);
                player.fullscreenContainer.setVisibility(8);
                player.fullscreenContainer.removeAllViews();
                player.showSystemUi();
                break;
            }
            default: {
                ArrayList listeners = ((YouTubePlayerView) target).a_4;
                if (!listeners.isEmpty()) {
                    for (FullscreenHandler listener : (ArrayList<FullscreenHandler>) listeners) {
                        listener.exitFullscreen();
                    }
                } else {
                    androidx.work.impl.model.a.f("To enter fullscreen you need to first register a FullscreenListener.");
                }
                break;
            }
        }
    }
}
