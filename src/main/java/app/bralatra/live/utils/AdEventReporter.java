/*
 * Posts an ad event as JSON to the backend's ad_event action without waiting for or reading the
 * result. Each call first checks a per-placement timestamp in the "ad_events" preferences. It
 * drops the event if the previous one for that placement was less than five minutes ago. The URL
 * and install token come from the app's shared preferences. When either is missing nothing is
 * sent, although the timestamp has already been stored.
 */
package app.bralatra.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Fire-and-forget reporter for ad events to the backend ad_event endpoint.
 * Debounced to at most once per placement per 5 minutes.
 */
public final class AdEventReporter {

    private static final long DEBOUNCE_MS = 5L * 60L * 1000L;
    private static final String PREFS = "ad_events";
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdEventReporter(Context context) {
        // Holds the application context, so the reporter does not keep the caller's activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public final void reportEvent(int errorCode, String event, String placementLabel) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "last_report_".concat(placementLabel);
        long now = System.currentTimeMillis();
        // Example: last report at 1,000,000 ms and now 1,200,000 gives 200,000 < 300,000, so the
        // event is dropped. A missing key reads 0, so the first event passes.
        if (now - prefs.getLong(key, 0L) < DEBOUNCE_MS) return;
        // Stored before any send, so a skipped or failed send still blocks that placement for five
        // minutes.
        prefs.edit().putLong(key, now).apply();

        try {
            JSONObject body = new JSONObject();
            body.put("event", event);
            body.put("placement", placementLabel);
            // A negative code means there is no error, and the field is omitted.
            if (errorCode >= 0) body.put("error_code", errorCode);
            // Seconds since the epoch.
            body.put("ts", now / 1000L);

            SharedPreferences cfg = context.getSharedPreferences(
                    "app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
            // Falls back to a fixed URL when api_url is unset.
            String baseUrl = cfg.getString("api_url", "http://10.0.2.2/the_stream");
            if (baseUrl == null || baseUrl.isEmpty()) return;
            String token = cfg.getString("install_token", null);
            if (token == null || token.isEmpty()) return;

            Request req = new Request.Builder()
                    .url(baseUrl + "/api/api.php?ad_event")
                    .addHeader("Install-Token", token)
                    .post(RequestBody.create(body.toString(), JSON_MEDIA_TYPE))
                    .build();
            // Uses a new client for each event, so HeaderInterceptor and the shared timeouts do
            // not apply, which is why the token header is set explicitly above. The response is
            // closed to release the connection.
            new OkHttpClient().newCall(req).enqueue(new okhttp3.Callback() {
                @Override public void onFailure(okhttp3.Call call, IOException e) { /* ignored */ }
                @Override public void onResponse(okhttp3.Call call, Response response) { response.close(); }
            });
        } catch (Exception e) { /* reporting is best effort */ }
    }
}
