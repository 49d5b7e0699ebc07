/*
 * Receives the player's callbacks and writes each result straight into worker.metric. startTime is
 * taken when the listener is built, so time to start covers the page load as well. No buffering or
 * stall is counted before the first PLAYING. bufferingSince and stalledSince are 0 while no wait
 * is open. PLAYING, PAUSED and ENDED close any open wait and add its length to the totals. Any
 * other state is ignored.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.SystemClock;

import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;
import com.obrazo.sdk.shortformvideo.listeners.ShortFormVideoPlayerListener;
import com.obrazo.sdk.shortformvideo.player.WebViewShortFormVideoPlayer;

/**
 * Turns the player's events into the measurement's metric: the time from loading to the first
 * PLAYING, the stalls and rebufferings after it with their durations, duration and progress, and
 * errors.
 */
public final class PlayerEventListener implements ShortFormVideoPlayerListener {
    public final CollectShortVideoMetricsWorker worker;
    public final Context context;
    /** When the page load was started. */
    public final long startTime = SystemClock.elapsedRealtime();
    /**
     * Set by the first PLAYING. Until then, buffering and stalls belong to startup and are not
     * counted.
     */
    public boolean started;
    /**
     * The start of the open rebuffering, or 0 if none is open. Repeated BUFFERING events while it
     * is open count only once.
     */
    public long bufferingSince;
    public long stalledSince;

    public PlayerEventListener(CollectShortVideoMetricsWorker worker, Context context) {
        this.worker = worker;
        this.context = context;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onVideoDuration(double duration) {
        worker.metric.videoDuration = duration;
    }

    @Override
    public void onCurrentSecond(double second) {
        worker.metric.videoPlayedSeconds = second;
    }

    @Override
    public void onStateChange(String state) {
        ShortFormVideoMetric metric = worker.metric;
        long now = SystemClock.elapsedRealtime();
        switch (state) {
            case "PLAYING":
                if (!started) {
                    started = true;
                    // The value is at least 1 ms, so a start is never stored as 0 even when
                    // PLAYING arrives in the same millisecond.
                    metric.videoTimeToStart = Math.max(1, now - startTime);
                }
                endWaits(metric, now);
                return;
            case "BUFFERING":
                if (started && bufferingSince == 0) {
                    metric.videoRebufferingCount++;
                    bufferingSince = now;
                }
                return;
            case "STALLED":
                if (started && stalledSince == 0) {
                    metric.videoStalledCount++;
                    stalledSince = now;
                }
                return;
            case "PAUSED":
            case "ENDED":
                endWaits(metric, now);
                return;
            default:
        }
    }

    /**
     * Adds each open wait to its total and resets it. For example, buffering from 10000 ms until
     * PLAYING at 10750 ms adds 750 ms.
     */
    private void endWaits(ShortFormVideoMetric metric, long now) {
        if (bufferingSince != 0) {
            metric.videoRebufferingTime += now - bufferingSince;
            bufferingSince = 0;
        }
        if (stalledSince != 0) {
            metric.videoStalledTime += now - stalledSince;
            stalledSince = 0;
        }
    }

    @Override
    public void onError(String message) {
        // Each error replaces any earlier one, so the metric keeps only the last error.
        worker.metric.videoError = message;
    }

    @Override
    public void onWebError(WebViewShortFormVideoPlayer.ErrorDomain domain, String description) {
        worker.metric.videoError = domain + ": " + description;
    }
}
