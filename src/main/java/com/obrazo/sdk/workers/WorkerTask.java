package com.obrazo.sdk.workers;

/**
 * Tasks of a short-video measurement: 0 destroys the stopped player on the main thread, 3 releases
 * startMeasurement once the metric of a measurement that could not run is saved.
 */
public final class WorkerTask implements Runnable {
    public final CollectShortVideoMetricsWorker worker;
    public final int mode;

    public WorkerTask(CollectShortVideoMetricsWorker worker, int mode) {
        this.worker = worker;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            if (worker.playerView != null) {
                worker.playerView.removeAllViews();
                worker.player.destroy();
            }
            return;
        }
        worker.finishLatch.countDown();
    }
}
