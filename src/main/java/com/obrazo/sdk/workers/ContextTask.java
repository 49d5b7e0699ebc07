package com.obrazo.sdk.workers;

import android.content.Context;
import android.net.TrafficStats;

import com.obrazo.sdk.shortformvideo.player.ShortFormVideoPlayerView;

import java.util.ArrayList;

/**
 * Tasks of a short-video measurement: 0 takes a sample (bytes received since the start, every
 * 500 ms), 1 ends the measurement when its time is up, 2 creates the player on the main thread and
 * starts it.
 */
public final class ContextTask implements Runnable {
    public final CollectShortVideoMetricsWorker worker;
    public final Context context;
    public final int mode;

    public ContextTask(CollectShortVideoMetricsWorker worker, Context context, int mode) {
        this.worker = worker;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                synchronized (worker) {
                    if (worker.sampleList == null) {
                        worker.sampleList = new ArrayList<Long>();
                    }
                    worker.sampleList.add(TrafficStats.getTotalRxBytes() - worker.trafficObserver.rxBytes);
                }
                return;
            case 1:
                CollectShortVideoMetricsWorker.finishMetrics(worker, context, worker.metric);
                return;
            default:
                worker.playerView = new ShortFormVideoPlayerView(context);
                worker.player = worker.playerView.webView;
                worker.startPlayer(context);
        }
    }
}
