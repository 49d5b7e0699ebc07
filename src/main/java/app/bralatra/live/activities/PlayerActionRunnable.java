/*
 * Runnable that does one ActivityStreamPlayer UI step picked by action, either posted or used as
 * an animation end action. Cases 2 and 7 fade a view out and chain a new instance with action 3 or
 * 1 that sets it GONE once the fade ends. Case 8 retries playback only if the player is still
 * buffering when it runs, and any action outside 0 to 9 hides the aspect-ratio label.
 */
package app.bralatra.live.activities;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Log;

public final class PlayerActionRunnable implements Runnable {
    public final int action;
    public final ActivityStreamPlayer player;

    public PlayerActionRunnable(ActivityStreamPlayer player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                int it = ActivityStreamPlayer.ZERO;
                player.showHintOverlay();
                break;
            }
            case 1: {
                player.channelInfoOverlay.setVisibility(View.GONE);
                break;
            }
            case 2: {
                // A 250 ms fade; action 3 sets the HUD GONE only after it has become fully
                // transparent.
                player.actionHud.animate()
                        .alpha(0f)
                        .setDuration(250)
                        .withEndAction(new PlayerActionRunnable(player, 3))
                        .start();
                break;
            }
            case 3: {
                player.actionHud.setVisibility(View.GONE);
                break;
            }
            case 4: {
                // Clears the flag that PlayerStartRunnable sets when a gesture begins.
                player.isGestureActive = false;
                break;
            }
            case 5: {
                player.gestureOverlay.setVisibility(View.GONE);
                break;
            }
            case 6: {
                player.channelListOverlay.setVisibility(View.GONE);
                break;
            }
            case 7: {
                // A 500 ms fade, then action 1 sets the info overlay GONE.
                player.channelInfoOverlay.animate()
                        .alpha(0f)
                        .setDuration(500)
                        .withEndAction(new PlayerActionRunnable(player, 1))
                        .start();
                break;
            }
            case 8: {
                // If playback recovered before this ran, or there is no player, nothing happens.
                if (player.player != null
                        && player.player.getPlaybackState() == Player.STATE_BUFFERING) {
                    Log.d("ActivityStreamPlayer", "Stall watchdog triggered — reconnecting stream");
                    player.retryPlayback();
                }
                break;
            }
            case 9: {
                int it2 = ActivityStreamPlayer.ZERO;
                player.handleNumericInput();
                break;
            }
            default: {
                player.aspectRatioLabel.setVisibility(View.GONE);
                break;
            }
        }
    }
}
