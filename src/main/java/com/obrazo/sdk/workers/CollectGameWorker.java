package com.obrazo.sdk.workers;

/**
 * The game-latency measurement of a run. Only its stop flag is in this tree.
 */
public class CollectGameWorker extends BaseMetricsWorker {
    public volatile boolean isStopped;
}
