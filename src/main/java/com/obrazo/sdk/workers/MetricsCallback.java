package com.obrazo.sdk.workers;

import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;

/**
 * Runs once a finished short-video metric is saved (mode 0 with its samples, 1 without): scores
 * it and gives startMeasurement its second count.
 */
public final class MetricsCallback implements Runnable {
    public final CollectShortVideoMetricsWorker worker;
    public final ShortFormVideoMetric metric;
    public final int mode;

    public MetricsCallback(CollectShortVideoMetricsWorker worker, ShortFormVideoMetric metric, int mode) {
        this.worker = worker;
        this.metric = metric;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            synchronized (worker) {
                worker.sampleList.clear();
            }
        }
        worker.computeScore(metric);
        worker.finishLatch.countDown();
    }
}
