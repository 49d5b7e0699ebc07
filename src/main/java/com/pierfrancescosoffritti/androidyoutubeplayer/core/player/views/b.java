package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import app.bralatra.live.activities.ActivityYoutubePlayer;

/**
 * Player listener of ActivityYoutubePlayer (kind 2): it keeps the player, starts the video, tracks
 * pause state and position for the TV keys, and falls back to the web player on an error.
 */
public final class b extends AbstractYouTubePlayerListener {
    public final int a;
    public final ActivityYoutubePlayer b;

    public /* synthetic */ b(ActivityYoutubePlayer activity, int kind) {
        this.a = kind;
        this.b = activity;
    }

    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
        ActivityYoutubePlayer activity = this.b;
        activity.playerApi = youTubePlayer;
        if (activity.videoId != null) {
            youTubePlayer.loadVideo(activity.videoId, 0f);
        }
        activity.setProgressVisible(false);
    }

    @Override
    public final void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
        ActivityYoutubePlayer activity = this.b;
        // dispatchKeyEvent reads isPaused to toggle play and pause.
        activity.isPaused = state == PlayerConstants.PlayerState.PAUSED || state == PlayerConstants.PlayerState.ENDED;
        activity.setProgressVisible(state == PlayerConstants.PlayerState.BUFFERING);
    }

    @Override
    public final void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        // The TV seek keys move 10 s from here.
        this.b.currentTime = second;
    }

    @Override
    public final void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
        // The embedded player refused the video: the web player path checks it and plays it there,
        // or shows the retry dialog.
        this.b.fetchVideo();
    }
}
