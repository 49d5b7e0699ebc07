/*
 * Measures playback of one short-form video in a web-view player and saves a ShortFormVideoMetric
 * with traffic, access technology and, through computeScore, a load score. startMeasurement loads
 * settings, fills the metric's identifiers and records the starting byte counters. It then starts
 * the stop timer and the player, samples every 500 ms and blocks on finishLatch. finishMetrics
 * cancels the pending futures, records the end access technology and byte deltas, saves the metric
 * with or without samples, and counts the latch down. stop cancels every future, detaches the
 * player and shuts down all three executors, after which the scheduled work cannot run again on
 * this instance.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.applovin.impl.pa;
import com.obrazo.sdk.database.ConnectionType;
import com.obrazo.sdk.database.VideoLoadScore;
import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.networking.beans.response.ShortFormVideoSource;
import com.obrazo.sdk.ping.IPTools;
import com.obrazo.sdk.shortformvideo.player.ShortFormVideoPlayerView;
import com.obrazo.sdk.shortformvideo.player.WebViewShortFormVideoPlayer;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.utils.TimberUtils;
import com.obrazo.sdk.utils.TrackingHelper;
import com.obrazo.sdk.utils.TrafficObserver;
import com.obrazo.sdk.utils.Utils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CollectShortVideoMetricsWorker extends BaseMetricsWorker {

    /**
     * Holds the Tx and Rx byte totals taken at measurement start, which finishMetrics subtracts
     * from the totals at the end.
     */
    public final TrafficObserver trafficObserver = new TrafficObserver();

    public ShortFormVideoPlayerView playerView;
    public WebViewShortFormVideoPlayer player;
    public String playerScript;
    public PlayerEventListener playerListener;
    public Settings settings;
    public ShortFormVideoSource videoSource;

    public final VideoLoadScore loadScore = new VideoLoadScore();
    public ShortFormVideoMetric metric = new ShortFormVideoMetric();

    public int fileSize;
    public String fileUrl;

    /**
     * Starts at two counts. finishMetrics releases one itself, and its failure path releases both,
     * so on success the other count comes from the save callback.
     */
    public CountDownLatch finishLatch = new CountDownLatch(2);

    public ConnectionType accessTech;
    public ScheduledFuture metricsFuture, timeoutFuture;

    /**
     * Reported by finishMetrics through accessTechNumChanges.
     */
    public int accessTechChanges;

    /**
     * Each startMeasurement call uses the current value as metricId and then increments it, so
     * successive runs on one instance get 0, 1, 2 and so on.
     */
    public int metricCounter = initialValue;

    public String measurementSequenceId;

    public static final int initialValue = 0;

    /**
     * Three single-thread schedulers: pollExecutor runs the 500 ms sampling task and delayExecutor
     * runs the stop task after delaySeconds; stop shuts down all three.
     */
    public final ScheduledExecutorService pollExecutor = Executors.newSingleThreadScheduledExecutor();
    public final ScheduledExecutorService delayExecutor = Executors.newSingleThreadScheduledExecutor();
    public final ScheduledExecutorService timeoutExecutor = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture scheduledFuture;

    public List sampleList;

    /**
     * Delay, in seconds, before the stop task scheduled by startVideoTimer runs.
     */
    public int delaySeconds;

    /**
     * With a buffering threshold set, the score is the base connectionTestVideoScore minus the
     * start time divided by 1000, halved if stalled plus rebuffering time exceeds the threshold.
     * Example: base 10, start 2000 and buffering over the threshold give (10 − 2.0) / 2 = 4.0.
     * Without a threshold, the same difference is divided by rebuffers plus stalls plus one, so
     * two events give 8.0 / 3 ≈ 2.67. A start time of zero or less scores 0.
     */
    public final void computeScore(ShortFormVideoMetric shortFormVideoMetric) {
        if (settings == null || shortFormVideoMetric == null) {
            return;
        }

        final double score;
        if (shortFormVideoMetric.videoTimeToStart() > 0 && settings.videoBufferingThreshold != null) {
            long buffering = shortFormVideoMetric.videoStalledTime()
                    + shortFormVideoMetric.videoRebufferingTime();

            int factor = 1;
            if (buffering > settings.videoBufferingThreshold) {
                factor = 2;
            }
            // Dividing by 1000.0 forces floating-point division, so a start time of 1500
            // contributes 1.5 rather than 1.
            score = (settings.connectionTestVideoScore() - shortFormVideoMetric.videoTimeToStart() / 1000.0) / factor;

        } else if (shortFormVideoMetric.videoTimeToStart() > 0) {
            int numReBuffs = shortFormVideoMetric.videoRebufferingCount + shortFormVideoMetric.videoStalledCount;
            score = (settings.connectionTestVideoScore() - shortFormVideoMetric.videoTimeToStart() / 1000.0) /
                    (numReBuffs + 1.0);

        } else {
            score = 0.0;
        }

        // A start time larger than the base would make the score negative; clamping keeps it at 0
        // or above.
        loadScore.score = Math.max(score, 0.0);
    }

    /**
     * Records the starting access technology, schedules the stop task on delayExecutor after
     * delaySeconds, and posts the play task to the main looper.
     */
    public final void startVideoTimer(Context context) {
        accessTech = TrackingHelper.getInstance().getConnectionType(context);
        metric.accessTechStart(accessTech.code);

        Runnable stopRunnable = new ContextTask(this, context, 1);
        scheduledFuture = delayExecutor.schedule(stopRunnable, delaySeconds, TimeUnit.SECONDS);

        Runnable playRunnable = new ContextTask(this, context, 2);
        new Handler(Looper.getMainLooper()).post(playRunnable);
    }

    /**
     * The listener is registered before the load task is posted, so it receives events from the
     * start of playback.
     */
    public final void startPlayer(Context context) {
        playerListener = new PlayerEventListener(this, context);
        player.listeners.add(playerListener);
        player.mainHandler.post(new pa(player, fileUrl, playerScript, 1));
    }

    /**
     * Undoes startPlayer by detaching the listener, muting, stopping the video by script and
     * posting a clean-up task to the main thread. It does nothing if the player was never started.
     */
    public final void stopPlayer() {
        try {
            if (playerListener != null && player != null) {
                player.listeners.remove(playerListener);
                player.setVolume(0);
                player.runScript("stopVideo();");
                Runnable task = new WorkerTask(this, 0);
                new Handler(Looper.getMainLooper()).post(task);
            }
        } catch (OutOfMemoryError | Exception e) {
            TimberUtils.logException(e);
            TimberUtils.logError("Error while unregistering receiver", e);
        }
    }

    public static void finishMetrics(
            CollectShortVideoMetricsWorker worker, final Context context, ShortFormVideoMetric metric) {

        // Cancelling the sampling and timeout futures first stops them from updating the metric
        // while it is being finalised.
        final TrafficObserver ref = worker.trafficObserver;
        try {
            if (worker.metricsFuture != null) {
                worker.metricsFuture.cancel(true);
                worker.metricsFuture = null;
            }

            if (worker.timeoutFuture != null) {
                worker.timeoutFuture.cancel(true);
                worker.timeoutFuture = null;
            }

            worker.accessTech = TrackingHelper.getInstance().getConnectionType(context);
            metric.accessTechEnd(worker.accessTech.code);
            metric.accessTechNumChanges(worker.accessTechChanges);
            // TrafficStats totals cover the whole device, so traffic from other apps during
            // playback is counted too.
            metric.bytesSent(TrafficStats.getTotalTxBytes() - ref.txBytes);
            metric.bytesReceived(TrafficStats.getTotalRxBytes() - ref.rxBytes);

            // Samples gathered by polling are saved with the metric when present. MetricsCallback
            // mode 0 marks the save with samples and mode 1 the save without.
            if (worker.sampleList != null && !worker.sampleList.isEmpty()) {
                saveMetricWithSamples(context, metric, worker.sampleList,
                        new MetricsCallback(worker, metric, 0));
            } else {
                saveMetric(context, metric, new MetricsCallback(
                        worker, metric, 1));
            }

            worker.finishLatch.countDown();
        } catch (OutOfMemoryError | Exception e) {
            TimberUtils.logException(e);
            // The save's callback gives no count when the save or the callback fails.
            worker.finishLatch.countDown();
            worker.finishLatch.countDown();
        }
    }

    /**
     * Null entries are skipped, so futures that were never scheduled can be passed in directly;
     * cancel(true) also interrupts a task that is already running.
     */
    public static void cancelAll(ScheduledFuture... futures) {
        for (ScheduledFuture future : futures) {
            if (future != null) {
                future.cancel(true);
            }
        }
    }

    public final void stop() {
        cancelAll(scheduledFuture, metricsFuture, timeoutFuture);
        stopPlayer();

        for (ScheduledExecutorService s : new ScheduledExecutorService[]{
                pollExecutor, delayExecutor, timeoutExecutor }) {

            // shutdownNow interrupts running tasks and drops queued ones, including any pending
            // stop or sampling task.
            if (s != null && !s.isShutdown()) {
                s.shutdownNow();
            }
        }
    }

    public final void startMeasurement(Context context) {
        try {
            settings = SettingsManager.getInstance().getSettings();
            // Without settings, nothing is measured or saved and the latch is never awaited.
            if (settings == null) {
                return;
            }

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            metric.measurementSequenceId = measurementSequenceId;

            metric.fileUrl(fileUrl);

            metric.serverIp = IPTools.getIpAddress(fileUrl);

            metric.videoSource(videoSource);

            metric.metricId = metricCounter;
            metricCounter = metricCounter + 1;

            boolean isSdkActive = TrackingHelper.getInstance().isActive();
            // When the SDK is inactive, the metric is saved with state 500 and no playback. The
            // latch is replaced by a one-count latch, and the method blocks until the save path
            // counts it down.
            if (!isSdkActive) {
                metric.stateDuringMeasurement(500);

                finishLatch = new CountDownLatch(1);
                receiverError = true;
                saveMetric(context, metric, new WorkerTask(this, 3));
                finishLatch.await();
                return;
            }

            // isForeground comes from the static field on BaseMetricsWorker, and the other flags
            // come from this instance.
            Utils.fillBaseMetric(metric, BaseMetricsWorker.isForeground, isAppOpen,
                    powerManager, isClosed, isStartup, isPeriodic, isManual);

            TrafficObserver ref = trafficObserver;
            // The counters are read just before the timer and player start, so the deltas taken in
            // finishMetrics cover the playback window.
            ref.txBytes = TrafficStats.getTotalTxBytes();
            ref.rxBytes = TrafficStats.getTotalRxBytes();

            startVideoTimer(context);

            Runnable metricsRunnable = new ContextTask(this, context, 0);
            // Sampling starts at once and repeats every 500 ms until it is cancelled after the
            // wait.
            ScheduledFuture<?> samplesFuture = pollExecutor.scheduleAtFixedRate(
                    metricsRunnable,
                    0L,
                    500L,
                    TimeUnit.MILLISECONDS);

            try {
                // Wait until the measurement reports its end
                finishLatch.await();
            } catch (InterruptedException ignored) {
            }
            // Cancelled after the wait, even when the wait was interrupted, so the poller stops
            // although finishMetrics may not have run.
            samplesFuture.cancel(true);
        } catch (OutOfMemoryError | Exception e) {
            TimberUtils.logException(e);
            TimberUtils.logError("Error while collecting short video metrics", e);
        }
    }
}
