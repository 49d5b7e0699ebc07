/*
 * Uploads every stored short-form video metric in one request after marking each as being sent,
 * then blocks until completionLatch is released. A dedicated HandlerThread runs a timeout task 15
 * seconds later. The request's callback receives that thread, its handler and the list that was
 * sent. If anything fails before the request is queued, the thread is quit and the method returns
 * without waiting.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.appcompat.app.s0;

import com.obrazo.sdk.database.DatabaseClient;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.dao.ShortFormVideoMetricDAO;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.UrlProvider;
import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

public class SendShortFormVideoMetricsWorker extends BaseMetricsWorker {

    public ShortFormVideoMetricDAO shortFormDao;

    public Call request;

    /**
     * One count; sendMetrics waits on it only after the request has been queued.
     */
    public final CountDownLatch completionLatch = new CountDownLatch(1);

    public static final int DEFAULT_VALUE = 0;

    public final void sendMetrics(Context context) {
        SDKRoomDatabase db = DatabaseClient.database;
        // Returning here, or on an empty table, skips the wait entirely.
        if (db == null) {
            return;
        }

        HandlerThread handlerThread = null;
        try {
            shortFormDao = db.shortFormVideoDao();
            ArrayList metricsToSend = shortFormDao.getAll();

            if (metricsToSend.isEmpty()) {
                return;
            }

            // Each metric is flagged with isSending and persisted, so the rows are stored as in
            // flight before the upload starts.
            for (ShortFormVideoMetric e : (ArrayList<ShortFormVideoMetric>) metricsToSend) {
                e.isSending(true);
                shortFormDao.update(metricsToSend);
            }

            // Handler on its own thread for the request timeout
            handlerThread = new HandlerThread("CustomTimeoutThread");
            handlerThread.start();
            Handler customTimeoutHandler = new Handler(handlerThread.getLooper());

            Runnable timeoutRunnable = new s0(this, 11);

            // Schedule the timeout task after 15 seconds
            customTimeoutHandler.postDelayed(timeoutRunnable, 15000);
            metricsToSend.toString();

            Settings settings = SettingsManager.getInstance().getSettings();

            // The target URL is built from the current settings by UrlProvider.
            request = ApiClient
                    .getApi().sendShortFormVideoMetrics(metricsToSend, UrlProvider.getUrl(settings));

            request.enqueue(new androidx.appcompat.view.f(
                    this, handlerThread, customTimeoutHandler, metricsToSend, 10));
        } catch (OutOfMemoryError | Exception e) {
            // Quitting the thread drops the pending timeout task, so the thread does not outlive a
            // request that was never sent.
            if (handlerThread != null) {
                handlerThread.quit();
            }
            return;
        }

        try {
            // Interruptions and other errors end the wait silently, so the method can return
            // before the response arrives.
            completionLatch.await();
        } catch (OutOfMemoryError | Exception e) {
        }
    }
}
