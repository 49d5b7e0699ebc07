/*
 * Click listener for ActivityStreamPlayer controls, with the effect picked by action: 0, 1 and 7
 * dismiss the hint, 2, 4 and 6 toggle fullscreen, 3 and 5 cycle the aspect ratio, and any other
 * value opens track selection. Several values share an effect, so the same behavior can be
 * attached to more than one view.
 */
package app.bralatra.live.activities;

import android.view.View;
import android.widget.Toast;

import app.bralatra.live.R;
import app.bralatra.live.utils.TrackSelectionDialog;

public final class PlayerClickListener implements View.OnClickListener {

    public final int action;
    public final ActivityStreamPlayer player;

    public PlayerClickListener(ActivityStreamPlayer player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                int it = ActivityStreamPlayer.ZERO;
                player.dismissHint();
                break;
            }
            case 1: {
                int it2 = ActivityStreamPlayer.ZERO;
                player.dismissHint();
                break;
            }
            case 2: {
                // Reads isFullscreen at click time, so one listener switches both ways.
                if (player.isFullscreen) player.exitFullscreen();
                else                     player.enterFullscreen();
                break;
            }
            case 3: {
                int it = ActivityStreamPlayer.ZERO;
                player.cycleAspectRatio();
                break;
            }
            case 4: {
                if (player.isFullscreen) player.exitFullscreen();
                else                     player.enterFullscreen();
                break;
            }
            case 5: {
                int it = ActivityStreamPlayer.ZERO;
                player.cycleAspectRatio();
                break;
            }
            case 6: {
                if (player.isFullscreen) player.exitFullscreen();
                else                     player.enterFullscreen();
                break;
            }
            case 7: {
                int it = ActivityStreamPlayer.ZERO;
                player.dismissHint();
                break;
            }
            default: {
                // The dialog is built only once playback has started (isPlaybackStarted). Until then a short toast asks
                // the user to wait, and nothing opens.
                if (player.isPlaybackStarted) {
                    // The dialog is given the current player and a dismiss listener with no
                    // effect; the null tag means it cannot be looked up by tag later.
                    TrackSelectionDialog dialog = TrackSelectionDialog.create(
                            player.player,
                            new PlayerDismissListener());
                    dialog.show(player.getSupportFragmentManager(), /* tag= */ null);
                } else {
                    Toast.makeText(
                            player.getApplicationContext(),
                            R.string.please_wait,
                            Toast.LENGTH_SHORT
                    ).show();
                }
                break;
            }
        }
    }
}
