package androidx.appcompat.view;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import app.bralatra.live.activities.ActivitySplash;
import app.bralatra.live.callbacks.CallbackInstallToken;
import app.bralatra.live.rests.HeaderInterceptor;

import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;
import com.obrazo.sdk.workers.SendShortFormVideoMetricsWorker;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of register_install (kind 8). An "ok" reply with a token stores it as
 * install_token, sends it with every later request and keeps the contact and playlist URLs it
 * carries. Whatever the outcome, startup goes on with the bootstrap request.
 */
public final class f implements Callback {
    public final int a;
    public final ActivitySplash b;
    public final String c;
    public final String d;
    public final String e;
    /**
     * Kind 10, the callback of SendShortFormVideoMetricsWorker's request: the worker, the thread and
     * handler of its send timeout, and the metrics sent.
     */
    public final Object b_3;
    public final HandlerThread f;
    public final Handler g;
    public final List h;

    /**
     * certChain and androidId are what was registered; baseUrl is the API base for the bootstrap
     * request that follows.
     */
    public /* synthetic */ f(ActivitySplash splash, String certChain, String androidId, String baseUrl, int kind) {
        this.a = kind;
        this.b = splash;
        this.c = certChain;
        this.d = androidId;
        this.e = baseUrl;
        this.b_3 = null;
        this.f = null;
        this.g = null;
        this.h = null;
    }

    public f(Object worker, HandlerThread timeoutThread, Handler timeoutHandler, List metrics, int kind) {
        this.a = kind;
        this.b = null;
        this.c = null;
        this.d = null;
        this.e = null;
        this.b_3 = worker;
        this.f = timeoutThread;
        this.g = timeoutHandler;
        this.h = metrics;
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        if (this.a == 10) {
            shortFormMetricsSent(response.isSuccessful());
            return;
        }
        ActivitySplash splash = this.b;
        CallbackInstallToken body = (CallbackInstallToken) response.body();
        if (body != null && "ok".equals(body.status) && body.token != null && !body.token.isEmpty()) {
            SharedPreferences.Editor editor = (SharedPreferences.Editor) splash.settingsStore.c_3;
            editor.putString("install_token", body.token);
            // Stored only when the reply has them, so older values stay otherwise.
            if (body.whatsapp_number != null) {
                editor.putString("whatsapp_number", body.whatsapp_number);
            }
            if (body.website_playlist_url != null) {
                editor.putString("website_playlist_url", body.website_playlist_url);
            }
            if (body.demo_playlist_url != null) {
                editor.putString("demo_playlist_url", body.demo_playlist_url);
            }
            editor.apply();
            HeaderInterceptor.installToken = body.token;
            // Shown as "REG:OK" in the connection-error text.
            splash.registrationStatus = "OK";
        } else {
            splash.registrationStatus = "FAIL " + response.code();
        }
        splash.requestBootstrap(this.e);
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable error) {
        if (this.a == 10) {
            shortFormMetricsSent(false);
            return;
        }
        // A failed registration does not stop startup: the bootstrap runs without a token.
        this.b.registrationStatus = "FAIL";
        this.b.requestBootstrap(this.e);
    }

    /**
     * Kind 10: the timeout is called off and the sender released. Delivered metrics are removed;
     * the others lose their sending mark and are sent again on a later run.
     */
    private void shortFormMetricsSent(boolean delivered) {
        this.g.removeCallbacksAndMessages(null);
        this.f.quitSafely();
        SendShortFormVideoMetricsWorker worker = (SendShortFormVideoMetricsWorker) this.b_3;
        if (delivered) {
            worker.shortFormDao.delete(this.h);
        } else {
            for (Object metric : this.h) {
                ((ShortFormVideoMetric) metric).isSending(false);
            }
            worker.shortFormDao.update(this.h);
        }
        worker.completionLatch.countDown();
    }
}
