/*
 * Reads every stored ping detail record from the Room database and posts them as one report
 * through the API client. The report address comes from a system property when it is set,
 * otherwise from a built-in default. The queued call's result goes to a callback that also gets
 * the list that was sent.
 */
package com.obrazo.sdk.workers;

import android.content.Context;

import com.obrazo.sdk.database.DatabaseClient;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.dao.PingDetailsDAO;
import com.obrazo.sdk.networking.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;

public class SendPingDetailsReportWorker extends BaseMetricsWorker {

    public PingDetailsDAO pingDetailsDao;

    public static final int DEFAULT_VALUE = 0;

    public final void sendReport(Context context) {
        SDKRoomDatabase db = DatabaseClient.database;
        // Without a database, the method returns without sending.
        if (db == null) {
            return;
        }

        try {
            pingDetailsDao = db.pingDetailsDAO();
            ArrayList itemsToSend = pingDetailsDao.getAll();

            // An empty table produces no request.
            if (itemsToSend.isEmpty()) {
                return;
            }

            Call instantACKResponseCall = ApiClient.getApi()
                    .sendPingDetails(System.getProperty("obrazo.ping.report.url", "https://results.speedtest.net/reports"), itemsToSend);
            // The call runs asynchronously, so the method returns before any response arrives.
            instantACKResponseCall.enqueue(new androidx.emoji2.viewsintegration.a(16, this,
                    itemsToSend));
        } catch (OutOfMemoryError | Exception e) {
            // Failures, including OutOfMemoryError, are swallowed, and no report is queued.
            e.toString();
        }
    }
}
