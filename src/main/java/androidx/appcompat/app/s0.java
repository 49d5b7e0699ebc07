package androidx.appcompat.app;

import com.obrazo.sdk.workers.SendShortFormVideoMetricsWorker;

/**
 * An obrazo task merged into this class; kind 11 is the send timeout of
 * SendShortFormVideoMetricsWorker: it cancels the request still in flight, whose callback then
 * fails.
 */
public final class s0 implements Runnable {
    public final Object a;
    public final int b;

    public s0(Object owner, int kind) {
        this.a = owner;
        this.b = kind;
    }

    @Override
    public final void run() {
        SendShortFormVideoMetricsWorker worker = (SendShortFormVideoMetricsWorker) this.a;
        if (worker.request != null && !worker.request.isCanceled()) {
            worker.request.cancel();
        }
    }
}
