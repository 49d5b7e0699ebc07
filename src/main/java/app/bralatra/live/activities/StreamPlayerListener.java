/*
 * Connects ExoPlayer events to ActivityStreamPlayer: a buffering watchdog, limited retries after
 * errors, and a delayed step after the stream ends. Only onPlaybackStateChanged, onPlayerError and
 * onPlayerErrorChanged act; every other callback is empty. The listener reads and writes the
 * activity's watchdogHandler, stallCheckRunnable, retryCount, progressBar and snackbar. Any other
 * code that posts stallCheckRunnable or changes retryCount therefore shares timing and counting
 * with this class.
 */
package app.bralatra.live.activities;

import android.os.Handler;

import app.bralatra.live.R;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public final class StreamPlayerListener implements Player.Listener {
    public final ActivityStreamPlayer player;

    public StreamPlayerListener(ActivityStreamPlayer activityStreamPlayer) {
        this.player = activityStreamPlayer;
    }

    /**
     * This and the other empty overrides below do nothing. The player still calls them, but they
     * have no effect here.
     */
    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onAudioSessionIdChanged(int i) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onCues(CueGroup cueGroup) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onDeviceVolumeChanged(int i, boolean z) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onEvents(Player player, Player.Events events) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onIsLoadingChanged(boolean z) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onIsPlayingChanged(boolean z) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    @Deprecated
    public final void onLoadingChanged(boolean z) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onMaxSeekToPreviousPositionChanged(long j) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onMediaItemTransition(MediaItem mediaItem, int i) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onMetadata(Metadata metadata) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlayWhenReadyChanged(boolean z, int i) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlaybackStateChanged(int i) {
        ActivityStreamPlayer activityStreamPlayer = this.player;
        PlayerActionRunnable playerActionRunnable = activityStreamPlayer.stallCheckRunnable;
        Handler handler = activityStreamPlayer.watchdogHandler;
        // State 3 is Player.STATE_READY. The watchdog is cancelled and the spinner hidden (8 is
        // View.GONE). Playback is marked as started, and in fullscreen the controls are hidden
        // before the hint overlay appears.
        if (i == 3) {
            handler.removeCallbacks(playerActionRunnable);
            activityStreamPlayer.progressBar.setVisibility(8);
            activityStreamPlayer.isPlaybackStarted = Boolean.TRUE;
            if (activityStreamPlayer.isFullscreen) {
                activityStreamPlayer.playerView.hideController();
            }
            activityStreamPlayer.showHintOverlay();
        }
        // The states are 1 IDLE, 2 BUFFERING, 3 READY and 4 ENDED. IDLE skips to the final
        // removeCallbacks. READY also reaches the else branch below, which cancels and hides once
        // more. Any other value returns without change.
        if (i != 1) {
            if (i == 2) {
                // 0 is View.VISIBLE, so the spinner shows while the player buffers.
                activityStreamPlayer.progressBar.setVisibility(0);
                // Removing before posting keeps at most one timeout pending. Each buffering state
                // restarts the 5000 ms window, so stallCheckRunnable runs only after 5 s of
                // buffering with no later idle, ready or ended state.
                handler.removeCallbacks(playerActionRunnable);
                handler.postDelayed(playerActionRunnable, 5000L);
                return;
            } else if (i != 3) {
                if (i != 4) {
                    return;
                }
                // This cancels any pending stall check before the end-of-stream step is scheduled.
                handler.removeCallbacks(playerActionRunnable);
                Log.d("ActivityStreamPlayer", "STATE_ENDED — stream closed, reconnecting");
                // The delayed runnable is a separate object on the same handler.
                // removeCallbacks(stallCheckRunnable) does not cancel it, so it runs 2000 ms later
                // even if the state changes in the meantime.
                handler.postDelayed(new androidx.activity.e(this, 13), 2000L);
                return;
            } else {
                handler.removeCallbacks(playerActionRunnable);
                activityStreamPlayer.progressBar.setVisibility(8);
                return;
            }
        }
        // IDLE only cancels the watchdog and leaves the spinner as it was.
        handler.removeCallbacks(playerActionRunnable);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int i) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlayerError(PlaybackException playbackException) {
        int i;
        Log.d("ActivityStreamPlayer", "onPlayerError " + playbackException.getMessage());
        ActivityStreamPlayer activityStreamPlayer = this.player;
        i = activityStreamPlayer.retryCount;
        // Three automatic retries are allowed. Errors that find the count at 0, 1 and 2 raise it
        // to 1, 2 and 3 and retry. The fourth error finds 3, stops the player and shows the
        // message.
        if (i < 3) {
            int i2 = i + 1;
            activityStreamPlayer.retryCount = i2;
            Log.d("ActivityStreamPlayer", "Auto-retry " + activityStreamPlayer.retryCount + "/3");
            activityStreamPlayer.retryPlayback();
            // retryPlayback starts retryCount over for watchdog reconnects; an error retry keeps
            // its count, or the fourth error could never be reached.
            activityStreamPlayer.retryCount = i2;
            return;
        }
        // stop puts the player into the idle state so it stops loading the stream.
        activityStreamPlayer.player.stop();
        // Any earlier snackbar is dismissed before it is replaced, so the field holds only the
        // latest one.
        Snackbar previousSnackbar = activityStreamPlayer.snackbar;
        if (previousSnackbar != null) {
            previousSnackbar.dismiss();
        }
        // The snackbar is anchored on R.id.root_view and kept in the activity's snackbar field, so
        // the next error can dismiss it.
        Snackbar snackbar = Snackbar.make(activityStreamPlayer.findViewById(R.id.root_view), activityStreamPlayer.getString(R.string.msg_stream_unavailable), Snackbar.LENGTH_LONG);
        activityStreamPlayer.snackbar = snackbar;
        snackbar.show();
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
        // The player also calls this when the error clears; playbackException is then null and the
        // log prints "null".
        Log.d("ActivityStreamPlayer", "onPlayerErrorChanged " + playbackException);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlayerStateChanged(boolean z, int i) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPositionDiscontinuity(int i) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onRenderedFirstFrame() {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onRepeatModeChanged(int i) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onSeekBackIncrementChanged(long j) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onSeekForwardIncrementChanged(long j) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean z) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onSurfaceSizeChanged(int i, int i2) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onTimelineChanged(Timeline timeline, int i) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onVolumeChanged(float f) {
    }

    /**
     * Both overloads, this one and the three-argument onPositionDiscontinuity, are empty here as
     * well.
     */
    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onCues(List<Cue> list) {
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
    }
}
