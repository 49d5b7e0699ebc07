/*
 * Bundles many small background jobs into one Callable: each constructor stores a mode and up to
 * three objects, and call() casts those objects by mode and runs the matching job. Modes 2 through
 * 12 finish a batch of measurement records. When there is no successful response, they clear each
 * record's sending flag and hand the list back for storage. They always count down the worker's k.
 * Mode 13 runs a blocking authentication request, mode 14 re-registers under a new random id, and
 * the default mode saves a video metric. Every mode returns null except 0, which returns
 * Processor.a's result.
 */
package androidx.work.impl;

import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.n;

import com.obrazo.sdk.database.DatabaseClient;
import com.obrazo.sdk.database.dao.DataUsageMetricDAO;
import com.obrazo.sdk.database.dao.FileTransferMetricDAO;
import com.obrazo.sdk.database.dao.SettingsDAO;
import com.obrazo.sdk.database.dao.TimestampsDAO;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.UrlProvider;
import com.obrazo.sdk.networking.beans.request.AuthRequestModel;
import com.obrazo.sdk.networking.beans.request.DataUsageMetric;
import com.obrazo.sdk.networking.beans.request.DeviceInfoMetric;
import com.obrazo.sdk.networking.beans.request.FileTransferMetric;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;
import com.obrazo.sdk.networking.beans.request.TimeToInteractionMetric;
import com.obrazo.sdk.networking.beans.request.TraceRouteMetric;
import com.obrazo.sdk.networking.beans.request.TrafficProfileMetric;
import com.obrazo.sdk.networking.beans.request.VideoMetric;
import com.obrazo.sdk.networking.beans.request.VideoServingInfo;
import com.obrazo.sdk.networking.beans.request.VoiceCallMetric;
import com.obrazo.sdk.utils.ParallelLatencyNetworkChecker;
import com.obrazo.sdk.utils.PreferencesManager;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.utils.Storage;
import com.obrazo.sdk.utils.TrackingHelper;
import com.obrazo.sdk.workers.MeasurementError;
import com.obrazo.sdk.workers.OnEventListener;
import com.obrazo.sdk.workers.SendDataUsageMetricsWorker;
import com.obrazo.sdk.workers.SendFileTransferMetricsWorker;
import com.obrazo.sdk.workers.SendPageLoadMetricsWorker;
import com.obrazo.sdk.workers.SendShortFormVideoMetricsWorker;
import com.obrazo.sdk.workers.SendTrafficProfileWorker;
import com.obrazo.sdk.workers.SendTtiMetricsWorker;
import com.obrazo.sdk.workers.SendVideoMetricsWorker;
import com.obrazo.sdk.workers.SendVoiceCallWorker;
import com.obrazo.sdk.workers.SentDeviceInfoWorker;
import com.obrazo.sdk.workers.SentTraceRouteWorker;
import com.obrazo.sdk.workers.TrackingManager;
import com.obrazo.sdk.workers.a0;
import com.obrazo.sdk.youtube.utils.VideoMetricSaver;
import com.google.android.gms.internal.appset.e;
import com.google.android.gms.internal.appset.h;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * The three Object fields have no fixed type: each mode reads target, payload and extra as
 * different classes, so pairing a mode with objects of other types fails with ClassCastException
 * only when call() runs.
 */
public final class TaskCallable implements Callable {
    /**
     * Selects the branch in call(); 15 and any value not matched by cases 0 to 14 run the default
     * video-saving branch.
     */
    public final int mode;
    public final Object target;
    public final Object extra;
    public final Object payload;

    /**
     * Builds mode 14: the first string becomes extra, read as the new identifier, and the second
     * becomes payload, read as the secondary identifier passed on to PreferencesManager.c.
     */
    public TaskCallable(Context context, String str, String str2) {
        this.mode = 14;
        this.target = context;
        this.extra = str;
        this.payload = str2;
    }

    /**
     * Builds mode 5; error is not stored, and the list goes to extra because case 5 reads its
     * metrics from extra and its handler from payload.
     */
    public TaskCallable(androidx.appcompat.view.f holder, Handler handler, Throwable error, List list) {
        this.mode = 5;
        this.target = holder;
        this.payload = handler;
        this.extra = list;
    }

    /**
     * Builds the default video-saving mode; saver is not stored, so only the serving-info list,
     * the metric and the completion callback reach call().
     */
    public TaskCallable(VideoMetricSaver saver, List list, VideoMetric videoMetric, Runnable onComplete) {
        this.mode = 15;
        this.target = list;
        this.payload = videoMetric;
        this.extra = onComplete;
    }

    /**
     * General form: target, payload and extra take the three objects in that order, and i must be
     * a mode whose case reads them as the types passed.
     */
    public TaskCallable(Object object, Object obj, Object obj2, int i) {
        this.mode = i;
        this.target = object;
        this.payload = obj;
        this.extra = obj2;
    }

    /**
     * Stores the callback as target and the list as payload; error is not kept.
     */
    public TaskCallable(Callback callback, Throwable error, List list, Object obj, int i) {
        this.mode = i;
        this.target = callback;
        this.payload = list;
        this.extra = obj;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                // Processor.a gets the processor, list and string exactly as stored, and its
                // return value becomes call()'s result.
                return Processor.a((Processor) this.target, (ArrayList) this.payload, (String) this.extra);
            case 1:
                ((ArrayList) this.payload).add(Integer.valueOf(((ParallelLatencyNetworkChecker) this.target).b((String) this.extra)));
                return null;
            case 2:
                e dataUsageHolder = (e) this.target;
                List dataUsageMetrics = (List) this.payload;
                DataUsageMetricDAO dataUsageMetricDAO = (DataUsageMetricDAO) this.extra;
                Iterator dataUsageIterator = dataUsageMetrics.iterator();
                // Unlike the response-based modes, this path looks at no result: every record is
                // marked not sending and the whole list goes to the DAO's a before k is counted
                // down.
                while (dataUsageIterator.hasNext()) {
                    ((DataUsageMetric) dataUsageIterator.next()).isSending(false);
                }
                dataUsageMetricDAO.a(dataUsageMetrics);
                ((SendDataUsageMetricsWorker) dataUsageHolder.d_3).k.countDown();
                return null;
            case 3:
                e fileTransferHolder = (e) this.target;
                List fileTransferMetrics = (List) this.payload;
                FileTransferMetricDAO fileTransferMetricDAO = (FileTransferMetricDAO) this.extra;
                int fileTransferValue = SendFileTransferMetricsWorker.n;
                Iterator fileTransferIterator = fileTransferMetrics.iterator();
                // Same handling as mode 2, for file-transfer records: flags cleared, list stored
                // through the DAO, k counted down.
                while (fileTransferIterator.hasNext()) {
                    ((FileTransferMetric) fileTransferIterator.next()).isSending(false);
                }
                fileTransferMetricDAO.a(fileTransferMetrics);
                ((SendFileTransferMetricsWorker) fileTransferHolder.d_3).k.countDown();
                return null;
            case 4:
                h pageLoadHolder = (h) this.target;
                Response pageLoadResponse = (Response) this.payload;
                List pageLoadMetrics = (List) this.extra;
                // Success only calls m.a() with no records; on failure each record is marked not
                // sending and the list goes to m.a(list). k is counted down on both paths, after
                // the branch.
                if (pageLoadResponse.isSuccessful()) {
                    ((SendPageLoadMetricsWorker) pageLoadHolder.c_3).m.a();
                } else {
                    pageLoadResponse.toString();
                    Iterator pageLoadIterator = pageLoadMetrics.iterator();
                    while (pageLoadIterator.hasNext()) {
                        ((PageLoadMetric) pageLoadIterator.next()).isSending(false);
                    }
                    ((SendPageLoadMetricsWorker) pageLoadHolder.c_3).m.a(pageLoadMetrics);
                }
                ((SendPageLoadMetricsWorker) pageLoadHolder.c_3).k.countDown();
                return null;
            case 5:
                androidx.appcompat.view.f shortFormHolder = (androidx.appcompat.view.f) this.target;
                Handler handler = (Handler) this.payload;
                List shortFormMetrics = (List) this.extra;
                // A null token makes Handler drop every pending callback and message on this
                // handler before the records are reset.
                handler.removeCallbacksAndMessages((Object) null);
                SendShortFormVideoMetricsWorker sendShortFormVideoMetricsWorker = (SendShortFormVideoMetricsWorker) shortFormHolder.b_3;
                int shortFormValue = SendShortFormVideoMetricsWorker.n;
                // Mode 5 takes no response, so like modes 2 and 3 it always treats the batch as
                // unsent.
                Iterator shortFormIterator = shortFormMetrics.iterator();
                while (shortFormIterator.hasNext()) {
                    ((ShortFormVideoMetric) shortFormIterator.next()).isSending(false);
                }
                sendShortFormVideoMetricsWorker.m.a(shortFormMetrics);
                sendShortFormVideoMetricsWorker.k.countDown();
                return null;
            case 6:
                SendTrafficProfileWorker sendTrafficProfileWorker = (SendTrafficProfileWorker) this.target;
                Response trafficResponse = (Response) this.payload;
                List trafficMetrics = (List) this.extra;
                int trafficValue = SendTrafficProfileWorker.o;
                // Traffic-profile records expose isSending as a field rather than a setter, so it
                // is assigned directly; the flow otherwise matches mode 4.
                if (trafficResponse.isSuccessful()) {
                    sendTrafficProfileWorker.m.a();
                } else {
                    trafficResponse.toString();
                    Iterator trafficIterator = trafficMetrics.iterator();
                    while (trafficIterator.hasNext()) {
                        ((TrafficProfileMetric) trafficIterator.next()).isSending = false;
                    }
                    sendTrafficProfileWorker.m.a(trafficMetrics);
                }
                sendTrafficProfileWorker.k.countDown();
                return null;
            case 7:
                androidx.emoji2.viewsintegration.a ttiHolder = (androidx.emoji2.viewsintegration.a) this.target;
                Response ttiResponse = (Response) this.payload;
                List ttiMetrics = (List) this.extra;
                SendTtiMetricsWorker sendTtiMetricsWorker = (SendTtiMetricsWorker) ttiHolder.c;
                // Same success and failure split as mode 4, with the worker read from the holder's
                // c.
                if (ttiResponse.isSuccessful()) {
                    int ttiSuccessValue = SendTtiMetricsWorker.o;
                    sendTtiMetricsWorker.m.a();
                } else {
                    int ttiFailureValue = SendTtiMetricsWorker.o;
                    ttiResponse.toString();
                    Iterator ttiIterator = ttiMetrics.iterator();
                    while (ttiIterator.hasNext()) {
                        ((TimeToInteractionMetric) ttiIterator.next()).isSending = false;
                    }
                    sendTtiMetricsWorker.m.a(ttiMetrics);
                }
                int ttiValue = SendTtiMetricsWorker.o;
                sendTtiMetricsWorker.k.countDown();
                return null;
            case 8:
                e videoHolder = (e) this.target;
                Response videoResponse = (Response) this.payload;
                List videoMetrics = (List) this.extra;
                SendVideoMetricsWorker sendVideoMetricsWorker = (SendVideoMetricsWorker) videoHolder.d_3;
                // Same split for video records; the worker comes from the holder's d_3.
                if (videoResponse.isSuccessful()) {
                    sendVideoMetricsWorker.m.a();
                } else {
                    videoResponse.toString();
                    int videoValue = SendVideoMetricsWorker.n;
                    Iterator videoIterator = videoMetrics.iterator();
                    while (videoIterator.hasNext()) {
                        ((VideoMetric) videoIterator.next()).isSending(false);
                    }
                    sendVideoMetricsWorker.m.a(videoMetrics);
                }
                sendVideoMetricsWorker.k.countDown();
                return null;
            case 9:
                SendVoiceCallWorker sendVoiceCallWorker = (SendVoiceCallWorker) this.target;
                Response voiceCallResponse = (Response) this.payload;
                List voiceCallMetrics = (List) this.extra;
                int voiceCallValue = SendVoiceCallWorker.o;
                if (voiceCallResponse.isSuccessful()) {
                    sendVoiceCallWorker.m.a();
                } else {
                    voiceCallResponse.toString();
                    Iterator voiceCallIterator = voiceCallMetrics.iterator();
                    while (voiceCallIterator.hasNext()) {
                        ((VoiceCallMetric) voiceCallIterator.next()).isSending(false);
                    }
                    sendVoiceCallWorker.m.a(voiceCallMetrics);
                }
                sendVoiceCallWorker.k.countDown();
                return null;
            case 10:
                androidx.emoji2.viewsintegration.a deviceInfoHolder = (androidx.emoji2.viewsintegration.a) this.target;
                Response deviceInfoResponse = (Response) this.payload;
                List deviceInfoMetrics = (List) this.extra;
                // Handles device-info records once a response exists; mode 11 handles the same
                // records when a Throwable is given instead.
                if (deviceInfoResponse.isSuccessful()) {
                    ((SentDeviceInfoWorker) deviceInfoHolder.c).m.a();
                } else {
                    deviceInfoResponse.toString();
                    Iterator deviceInfoIterator = deviceInfoMetrics.iterator();
                    while (deviceInfoIterator.hasNext()) {
                        ((DeviceInfoMetric) deviceInfoIterator.next()).isSending(false);
                    }
                    ((SentDeviceInfoWorker) deviceInfoHolder.c).m.a(deviceInfoMetrics);
                }
                ((SentDeviceInfoWorker) deviceInfoHolder.c).k.countDown();
                return null;
            case 11:
                androidx.emoji2.viewsintegration.a deviceInfoErrorHolder = (androidx.emoji2.viewsintegration.a) this.target;
                Throwable th = (Throwable) this.payload;
                List failedDeviceInfoMetrics = (List) this.extra;
                // Mode 11 has no success path: with a Throwable in payload the records are always
                // reset and returned to m.a(list) before k is counted down.
                Objects.toString(th);
                Iterator failedDeviceInfoIterator = failedDeviceInfoMetrics.iterator();
                while (failedDeviceInfoIterator.hasNext()) {
                    ((DeviceInfoMetric) failedDeviceInfoIterator.next()).isSending(false);
                }
                ((SentDeviceInfoWorker) deviceInfoErrorHolder.c).m.a(failedDeviceInfoMetrics);
                ((SentDeviceInfoWorker) deviceInfoErrorHolder.c).k.countDown();
                return null;
            case 12:
                e traceRouteHolder = (e) this.target;
                Response traceRouteResponse = (Response) this.payload;
                List traceRouteMetrics = (List) this.extra;
                // Same split for trace-route records, with the worker read from the holder's d_3.
                if (traceRouteResponse.isSuccessful()) {
                    ((SentTraceRouteWorker) traceRouteHolder.d_3).m.a();
                } else {
                    traceRouteResponse.toString();
                    Iterator traceRouteIterator = traceRouteMetrics.iterator();
                    while (traceRouteIterator.hasNext()) {
                        ((TraceRouteMetric) traceRouteIterator.next()).isSending(false);
                    }
                    ((SentTraceRouteWorker) traceRouteHolder.d_3).m.a(traceRouteMetrics);
                }
                ((SentTraceRouteWorker) traceRouteHolder.d_3).k.countDown();
                return null;
            case 13:
                AuthRequestModel authRequestModel = (AuthRequestModel) this.target;
                Context context = (Context) this.payload;
                TrackingManager.OnCompleteListener onCompleteListener = (TrackingManager.OnCompleteListener) this.extra;
                try {
                    // execute() is Retrofit's blocking call, so this mode must run off the main
                    // thread; the URL comes from UrlProvider.b applied to the current settings' b.
                    ResponseBody body = (ResponseBody) ApiClient.a().c(authRequestModel, UrlProvider.b(SettingsManager.d().b())).execute().body();
                    // ResponseBody.string() reads the whole body; a missing body leaves string
                    // null and nothing is stored in preferences.
                    String string = body != null ? body.string() : null;
                    if (string != null) {
                        PreferencesManager.t().d(string);
                    }
                    // Work for the UI goes through a Handler on the context's main looper; the n
                    // task is posted only while TrackingManager.g is false.
                    if (!TrackingManager.g) {
                        new Handler(context.getMainLooper()).post(new n(context, 3));
                    }
                    if (onCompleteListener != null) {
                        // The listener learns the outcome through a0's second argument: 0 here on
                        // success, 1 in the catch block.
                        new Handler(context.getMainLooper()).post(new a0(onCompleteListener, 0));
                    }
                } catch (OutOfMemoryError | Exception error) {
                    error.toString();
                    OnEventListener onEventListener = TrackingManager.eventListener;
                    if (onEventListener != null) {
                        onEventListener.onError(MeasurementError.LOW_MEMORY);
                    }
                    if (onCompleteListener != null) {
                        new Handler(context.getMainLooper()).post(new a0(onCompleteListener, 1));
                    }
                }
                return null;
            case 14:
                Context appContext = (Context) this.target;
                String identifier = (String) this.extra;
                String secondaryIdentifier = (String) this.payload;
                try {
                    // Returns without changes when DatabaseClient.a yields null for this context
                    // or when preferences or their y() value are missing.
                    if (DatabaseClient.a(appContext) == null) {
                        return null;
                    }
                    PreferencesManager preferencesManager = PreferencesManager.t();
                    if (preferencesManager == null || preferencesManager.y() == null) {
                        return null;
                    }
                    // Cached data is reset only when the stored identifier differs from the new
                    // one; equal values, including both null under Objects.equals, skip it.
                    if (!Objects.equals(preferencesManager.a(appContext), identifier)) {
                        // The new identifier is saved first; the clearing below is best-effort,
                        // and its failures are swallowed so registration still proceeds.
                        preferencesManager.e(identifier, appContext);
                        SettingsManager settingsManager = SettingsManager.d();
                        // Identifier changed: drop cached timestamps and settings
                        try {
                            Storage storage = Storage.k();
                            if (storage != null) {
                                try {
                                    storage.b = null;
                                    TimestampsDAO timestampsDAO = storage.a_4;
                                    if (timestampsDAO != null) {
                                        timestampsDAO.a();
                                    }
                                } catch (OutOfMemoryError | Exception ignored) {
                                }
                            }
                            // If SettingsManager.d() returned null this throws, and the
                            // surrounding catch skips only the settings reset, leaving the storage
                            // reset above done.
                            settingsManager.b = null;
                            SettingsDAO settingsDAO = settingsManager.a;
                            if (settingsDAO != null) {
                                settingsDAO.a();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // A fresh random UUID is generated on every run, whether or not the identifier
                    // changed, and passed with both identifiers to PreferencesManager.c before i
                    // and TrackingHelper.H run.
                    String uuid = UUID.randomUUID().toString();
                    PreferencesManager.t().c(appContext, uuid, identifier, secondaryIdentifier);
                    PreferencesManager.t().i(appContext);
                    TrackingHelper.e().H(appContext);
                    return null;
                } catch (OutOfMemoryError | Exception error) {
                    // Any failure in this mode is dropped and call() still returns null.
                    error.toString();
                }
                return null;
            default:
                List servingInfos = (List) this.target;
                VideoMetric videoMetric = (VideoMetric) this.payload;
                Runnable onComplete = (Runnable) this.extra;
                try {
                    // With no DatabaseClient.b nothing is filtered or saved, but the finally block
                    // still runs onComplete.
                    if (DatabaseClient.b != null) {
                        // Filtering holds the list's monitor, so other code changing the same list
                        // must lock on it too for the copy to be consistent.
                        synchronized (servingInfos) {
                            if (videoMetric != null) {
                                // Skip entries whose URL repeats the previous one
                                ArrayList<VideoServingInfo> filtered = new ArrayList<>();
                                Iterator servingIterator = servingInfos.iterator();
                                String lastUrl = null;
                                // Only adjacent repeats are dropped: URLs A, A, B, A give A, B, A.
                                // lastUrl starts null, so the first entry is always kept.
                                while (servingIterator.hasNext()) {
                                    VideoServingInfo info = (VideoServingInfo) servingIterator.next();
                                    String url = info.url();
                                    if (!url.equals(lastUrl)) {
                                        filtered.add(info);
                                        lastUrl = url;
                                    }
                                }
                                // The metric receives the new filtered list; the shared input list
                                // is left unchanged.
                                videoMetric.videoServingInfo = filtered;
                            }
                        }
                        // Saving happens outside the lock, so the list is held only while
                        // filtering.
                        DatabaseClient.b.videoDao().a(videoMetric);
                    }
                } catch (Exception ignored) {
                } finally {
                    // onComplete runs on success, when the database is absent and after a
                    // swallowed exception; an Error would still run it before propagating.
                    onComplete.run();
                }
                return null;
        }
    }
}
