package app.bralatra.live.fragments;

import android.view.View;

import app.bralatra.live.R;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Listener of the hero preview player built by FragmentTask2. FragmentTask2 (and a channel card
 * tap in a home row) hides the player view while a new item prepares; the first rendered frame
 * shows it again, with the mute button, and hides the loading indicator. It stays attached, so
 * every later preview is revealed the same way.
 */
public final class PlayerEventListener implements Player.Listener {
    public final RecentFragment fragment;
    public final StyledPlayerView playerView;

    public PlayerEventListener(RecentFragment fragment, StyledPlayerView playerView) {
        this.fragment = fragment;
        this.playerView = playerView;
    }

    @Override
    public void onRenderedFirstFrame() {
        playerView.setVisibility(View.VISIBLE);
        if (fragment.heroMuteButton != null) fragment.heroMuteButton.setVisibility(View.VISIBLE);
        if (fragment.heroView != null) {
            View loading = fragment.heroView.findViewById(R.id.hero_loading);
            if (loading != null) loading.setVisibility(View.GONE);
        }
    }
}
