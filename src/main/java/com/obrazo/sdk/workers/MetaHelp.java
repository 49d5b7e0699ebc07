/*
 * Runs one pass in a fixed order: the short-video measurement if enabled, then sending stored
 * short-video metrics, then the ping details report. Each step checks isStopped first, so a stop
 * set from another thread skips later steps but does not interrupt the step already running. The
 * run returns success even when every step was skipped. Any Exception or OutOfMemoryError from a
 * step is logged and turns the whole run into a failure result.
 */
package com.obrazo.sdk.workers;

import android.content.Context;

import androidx.work.ListenableWorker;

import com.obrazo.sdk.database.DatabaseClient;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.networking.beans.response.ShortFormVideoSource;
import com.obrazo.sdk.utils.FileLoggingTree;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.utils.TimberUtils;

import java.util.UUID;

/**
 * One run of the SDK's workers: the measurements its settings enable, then the reports of what is
 * stored. The flags tell what started the run; every metric of the run carries them.
 */
public class MetaHelp {
    public static FileLoggingTree fileLoggingTree;

    public final Context context;
    /**
     * A fresh random UUID for each runWorkers call, handed to the short-video worker as its
     * measurementSequenceId.
     */
    public String sequenceId;
    /**
     * Volatile, so a stop set from another thread is seen at the next check between steps.
     */
    public volatile boolean isStopped;

    /**
     * Assigned before startMeasurement runs, so the active worker can be reached from outside
     * while it measures.
     */
    public CollectShortVideoMetricsWorker shortVideoWorker;
    public CollectVideoMetricsWorker videoWorker;
    public CollectGameWorker firstGameWorker;
    public CollectGameWorker secondGameWorker;

    public MetaHelp(Context context) {
        this.context = context;
    }

    public final ListenableWorker.Result runWorkers(boolean isAppOpen, boolean isClosed, boolean isStartup,
            boolean isPeriodic, boolean isManual, boolean isForeground, boolean isBackground) {
        sequenceId = UUID.randomUUID().toString();
        // This is a static field, so it changes the foreground flag for every BaseMetricsWorker,
        // not only for this run's workers.
        BaseMetricsWorker.isForeground = isForeground;
        try {
            DatabaseClient.a(context);
            Settings settings = SettingsManager.getInstance().getSettings();
            // Measures only when the settings exist, enable short video and list at least one
            // source.
            if (settings != null && settings.shortFormVideoEnabled && settings.shortFormVideoSources != null
                    && !settings.shortFormVideoSources.isEmpty() && !isStopped) {
                // Picks a uniformly random source: for example, with 3 sources, 0.72 × 3 = 2.16
                // truncates to index 2.
                ShortFormVideoSource source = settings.shortFormVideoSources.get(
                        (int) (Math.random() * settings.shortFormVideoSources.size()));
                CollectShortVideoMetricsWorker worker = new CollectShortVideoMetricsWorker();
                flags(worker, isAppOpen, isClosed, isStartup, isPeriodic, isManual);
                worker.measurementSequenceId = sequenceId;
                worker.videoSource = source;
                worker.fileUrl = source.url;
                // A missing selector is passed on as an empty script.
                worker.playerScript = source.selector == null ? "" : source.selector;
                worker.delaySeconds = settings.shortFormVideoDuration;
                shortVideoWorker = worker;
                worker.startMeasurement(context);
                worker.stop();
            }
            if (!isStopped) {
                SendShortFormVideoMetricsWorker send = new SendShortFormVideoMetricsWorker();
                flags(send, isAppOpen, isClosed, isStartup, isPeriodic, isManual);
                send.sendMetrics(context);
            }
            if (!isStopped) {
                SendPingDetailsReportWorker send = new SendPingDetailsReportWorker();
                flags(send, isAppOpen, isClosed, isStartup, isPeriodic, isManual);
                send.sendReport(context);
            }
            return ListenableWorker.Result.success();
        } catch (OutOfMemoryError | Exception e) {
            TimberUtils.logException(e);
            return ListenableWorker.Result.failure();
        }
    }

    /**
     * Copies the five trigger flags. isForeground is not copied here because it is set once on the
     * static field.
     */
    private static void flags(BaseMetricsWorker worker, boolean isAppOpen, boolean isClosed, boolean isStartup,
            boolean isPeriodic, boolean isManual) {
        worker.isAppOpen = isAppOpen;
        worker.isClosed = isClosed;
        worker.isStartup = isStartup;
        worker.isPeriodic = isPeriodic;
        worker.isManual = isManual;
    }
}
