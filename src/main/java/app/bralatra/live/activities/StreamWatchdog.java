/*
 * Periodic task for the stream player, where mode selects one of two loops. Mode 0 sends a
 * heartbeat every 15 minutes on the session timeout handler; any other mode runs a five-second
 * stall check on the watchdog handler. The stall check shares stallCount, lastCheckTime (the
 * previous rendered frame count) and lastPosition with the activity. It calls retryPlayback once
 * playback has looked stuck on three checks in a row.
 */
package app.bralatra.live.activities;

import android.os.Handler;

import app.bralatra.live.rests.ApiClientFactory;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.Log;

public final class StreamWatchdog implements Runnable {
    public final ActivityStreamPlayer activity;
    public final int mode;
    public StreamWatchdog(ActivityStreamPlayer act, int mode) {
        this.mode = mode;
        this.activity = act;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ActivityStreamPlayer stream = this.activity;
        switch (i) {
            case 0:
                // Periodic heartbeat to the backend
                try {
                    // Any exception while building or queuing the request is swallowed, so the
                    // repost below still runs and the heartbeat keeps its schedule.
                    ApiClientFactory.createApi(stream.apiConfig.y()).heartbeat().enqueue(new androidx.transition.i(2));
                } catch (Exception ignored) {
                }
                // 900000 ms is 15 minutes.
                stream.sessionTimeoutHandler.postDelayed(this, 900000);
                break;
            default:
                // Reconnects when frames or position stop advancing for three checks in a row
                final Handler handler = stream.watchdogHandler;
                Player player = stream.player;
                if (player == null) {
                    // With no player yet, the check simply retries in five seconds without
                    // touching the counters.
                    handler.postDelayed(this, 5000);
                } else {
                    int state = player.getPlaybackState();
                    boolean playing = stream.player.isPlaying();
                    DecoderCounters dc = stream.player.getVideoDecoderCounters();
                    if (dc != null) {
                        dc.ensureUpdated();
                    }
                    final long rendered;
                    if (dc != null) {
                        rendered = dc.renderedOutputBufferCount;
                    } else {
                        // -1 marks missing decoder counters and never counts as frozen frames.
                        rendered = -1;
                    }
                    final long pos = stream.player.getCurrentPosition();
                    stream.player.getTotalBufferedDuration();

                    final float fps;
                    final long lr = stream.lastCheckTime;
                    // This is frames per second over the five-second interval: a baseline of 1000
                    // frames and 1125 now gives (1125 - 1000) / 5 = 25.0. With no baseline, or a
                    // count lower than the baseline, it is -1.
                    if (lr >= 0 && rendered >= lr) {
                        fps = (rendered - lr) / 5.0f;
                    } else {
                        fps = -1.0f;
                    }
                    if (fps >= 0) {
                        String.format("%.1f", fps);
                    }
                    Log.d("ActivityStreamPlayer", "Frozen watchdog: rendered=" + rendered + " pos=" + pos + " fps=" + fps + " strikes=" + stream.stallCount);

                    // Stalls are counted only while playing in STATE_READY. Paused, buffering or
                    // ended playback resets the strikes and both baselines, so the next ready
                    // check starts fresh.
                    if (playing && state == Player.STATE_READY) {
                        final boolean framesFrozen = rendered >= 0 && rendered == stream.lastCheckTime;
                        final long lp = stream.lastPosition;
                        final boolean posFrozen = lp >= 0 && pos == lp;

                        // Either frozen frames or a frozen position counts as a strike, and any
                        // moving check resets the count. After a baseline check, three frozen
                        // checks in a row, about 15 seconds, trigger a reconnect.
                        if (framesFrozen || posFrozen) {
                            stream.stallCount = stream.stallCount + 1;
                            if (stream.stallCount >= 3) {
                                Log.d("ActivityStreamPlayer", "Frozen watchdog triggered (frames=" + framesFrozen + " pos=" + posFrozen + ") — reconnecting stream");
                                // Counters and baselines are cleared before retryPlayback, and
                                // this runnable returns without reposting itself.
                                stream.stallCount = 0;
                                stream.lastCheckTime = -1;
                                stream.lastPosition = -1;
                                stream.retryPlayback();
                                return;
                            }
                        } else {
                            stream.stallCount = 0;
                        }
                        // The baselines are updated even after a strike, so each check compares
                        // only with the one before it.
                        stream.lastCheckTime = rendered;
                        stream.lastPosition = pos;
                    } else {
                        stream.stallCount = 0;
                        stream.lastCheckTime = -1;
                        stream.lastPosition = -1;
                    }
                    handler.postDelayed(this, 5000);
                }
                break;
        }
    }
}
