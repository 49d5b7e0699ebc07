/*
 * A single click listener serves several RecentFragment controls, chosen by the mode set at
 * construction: 0 retries loading, 1 and 2 open the player for the current hero channel, and any
 * other value toggles the hero preview's mute.
 */
package app.bralatra.live.fragments;

import android.view.View;

import app.bralatra.live.R;

public final class ControlClickListener implements View.OnClickListener {
    public final int mode;
    public final RecentFragment fragment;

    public ControlClickListener(RecentFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Retries the load with the stored value of the last failed load.
            case 0: {
                this.fragment.loadChannels(this.fragment.currentLoadType);
                break;
            }
            case 1: {
                // Nothing happens while no hero channel is set.
                if (this.fragment.heroChannel != null) {
                    this.fragment.openPlayer();
                    break;
                }
                break;
            }
            case 2: {
                if (this.fragment.heroChannel != null) {
                    this.fragment.openPlayer();
                    break;
                }
                break;
            }
            default:
                // Muting sets the player volume to 0 and unmuting sets it to 1. The icon changes
                // even when no player exists yet.
                this.fragment.heroMuted = !this.fragment.heroMuted;
                this.fragment.heroMuteButton.setImageResource(this.fragment.heroMuted ? 
                    R.drawable.ic_volume_off : R.drawable.ic_volume_on);
                if (this.fragment.player != null) {
                    this.fragment.player.setVolume(this.fragment.heroMuted ? 0f : 1f);
                }
                break;
        }
    }
}
