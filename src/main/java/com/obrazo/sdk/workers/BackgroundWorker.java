/*
 * WorkManager worker that drives the SDK's measurement workers through a MetaHelp instance, but
 * only while the preferences mark the SDK as running. doWork reads the app-open and closed flags
 * from its input data and passes them to runWorkers. When WorkManager stops the work, onStopped
 * sets MetaHelp's stop flag, stops the video workers and flags the game workers that exist.
 */
package com.obrazo.sdk.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obrazo.sdk.database.Preferences;
import com.obrazo.sdk.utils.FileLoggingTree;
import com.obrazo.sdk.utils.PreferencesManager;

public class BackgroundWorker extends Worker {

    /**
     * Initialised right after the Worker constructor runs, so each worker instance gets its own
     * MetaHelp and its own child workers.
     */
    public final MetaHelp metaHelp = new MetaHelp(getApplicationContext());

    public BackgroundWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        Preferences preferences = preferencesManager.preferences;
        // Missing preferences count as not running.
        boolean isSdkRunning = (preferences != null) && preferences.sdkRunning;

        if (!isSdkRunning) {
            // Returning success here means WorkManager does not retry the work while the SDK is
            // off.
            return Result.success();
        }

        // Keys missing from the input data default to false.
        boolean isAppOpen = getInputData().getBoolean("isAppOpen", false);
        boolean isClosed = getInputData().getBoolean("isClosed", false);
        return metaHelp.runWorkers(isAppOpen, isClosed, false, false, false, false, true);
    }

    @Override
    public final void onStopped() {
        super.onStopped();

        String oldSequenceId = metaHelp.sequenceId;

        // A logging tree is created on demand if none exists yet, so the stop path can log.
        if (MetaHelp.fileLoggingTree == null) {
            getApplicationContext();
            MetaHelp.fileLoggingTree = new FileLoggingTree(0);
        }

        metaHelp.isStopped = true;
        if (metaHelp.shortVideoWorker != null) {
            metaHelp.shortVideoWorker.stop();
        }

        if (metaHelp.videoWorker != null) {
            metaHelp.videoWorker.stop();
        }

        // The game workers have no stop call here; they are only flagged through isStopped.
        if (metaHelp.firstGameWorker != null) {
            metaHelp.firstGameWorker.isStopped = true;
        }

        if (metaHelp.secondGameWorker != null) {
            metaHelp.secondGameWorker.isStopped = true;
        }
    }
}
