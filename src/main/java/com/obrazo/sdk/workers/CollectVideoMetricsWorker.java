package com.obrazo.sdk.workers;

/**
 * The (long-form) video measurement of a run. Only its stop is in this tree.
 */
public class CollectVideoMetricsWorker extends BaseMetricsWorker {
    public volatile boolean isStopped;

    public final void stop() {
        isStopped = true;
    }
}
