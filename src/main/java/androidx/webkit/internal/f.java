/*
 * Runs one of several unrelated jobs, chosen by an int code fixed at construction, on a single
 * stored object cast to the type that job expects. Codes 2 and 4 drive foreground measurements.
 * They read the shared settings, preferences and storage singletons, compare the time since the
 * last Wi-Fi or cellular run with minute-based intervals, and hand work to a thread pool, a
 * short-lived scheduled executor or WorkManager. Codes 3 and 5 store page and video load scores.
 * Errors in these paths are swallowed or reported to the event listener, and each of these cases
 * returns null.
 */
package androidx.webkit.internal;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import androidx.appcompat.app.s0;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.utils.IdGenerator;

import com.obrazo.sdk.database.ConnectionType;
import com.obrazo.sdk.database.DatabaseClient;
import com.obrazo.sdk.database.PageLoadScore;
import com.obrazo.sdk.database.Preferences;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.Timestamps;
import com.obrazo.sdk.database.VideoLoadScore;
import com.obrazo.sdk.database.dao.PreferencesDAO;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.FileLoggingTree;
import com.obrazo.sdk.utils.ForegroundObserver;
import com.obrazo.sdk.utils.PreferencesManager;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.utils.Storage;
import com.obrazo.sdk.utils.ThreadPoolProvider;
import com.obrazo.sdk.utils.TrackingHelper;
import com.obrazo.sdk.utils.Utils;
import com.obrazo.sdk.workers.ForegroundWorker;
import com.obrazo.sdk.workers.MeasurementError;
import com.obrazo.sdk.workers.MetaHelp;
import com.obrazo.sdk.workers.OnEventListener;
import com.obrazo.sdk.workers.TrackingManager;
import com.obrazo.sdk.workers.c0;
import com.google.android.exoplayer2.upstream.DataSourceBitmapLoader;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class f implements Callable {
    /**
     * Task code read by call(); it selects the switch branch and so fixes the type b must have.
     */
    public final int a;
    /**
     * Payload for the chosen task; call() casts it without checking, so a mismatch with a fails
     * with ClassCastException only when call() runs.
     */
    public final Object b;

    public f(Object object, int task) {
        this.a = task;
        this.b = object;
    }

    /**
     * The owner argument is not kept; this form always builds a task-3 job that scores the given
     * page load metric.
     */
    public f(com.obrazo.sdk.workers.l owner, PageLoadMetric metric) {
        this.a = 3;
        this.b = metric;
    }

    @Override
    public final Object call() {
        // Only codes 0 to 6 have cases; any other value, including negatives, reaches the last
        // return and treats b as FirebaseInstallations.
        switch (this.a) {
            case 0: {
                return new g((JsReplyProxyBoundaryInterface)this.b);
            }
            case 1: {
                return IdGenerator.b((IdGenerator)this.b);
            }
            case 2: {
                ForegroundObserver foregroundObserver = (ForegroundObserver)this.b;
                Context context = foregroundObserver.a;
                try {
                    // If any of these three preference flags is set, the branch below applies
                    // per-network timers; otherwise the measurement-periodicity branch in the else
                    // is used.
                    boolean listenerMode = PreferencesManager.t().w();
                    boolean altListenerMode = PreferencesManager.t().v();
                    boolean extraListenerMode = PreferencesManager.t().u();
                    ConnectionType connectionType = ConnectionType.WIFI;
                    if (listenerMode || altListenerMode || extraListenerMode) {
                        Storage storage = Storage.k();
                        // Missing storage, missing settings or a disabled foreground listener each
                        // end the task with nothing scheduled.
                        if (storage == null) return null;
                        long now = System.currentTimeMillis();
                        Settings settings = SettingsManager.d().e();
                        if (settings == null) return null;
                        if (!settings.isForegroundListenerEnabled()) return null;
                        boolean onWifi = TrackingHelper.e().c(context) == connectionType;
                        long lastCellularRun = storage.F();
                        long lastWifiRun = storage.H();
                        Timestamps stored = storage.n();
                        // With no stored timestamps a fresh Timestamps object stands in, so its u
                        // value serves as the last-measurement time.
                        Timestamps timestamps = stored == null ? new Timestamps() : stored;
                        long lastMeasurement = timestamps.u;
                        long periodicity = settings.foregroundPeriodicity().intValue();
                        long wifiTimer = settings.wifiForegroundTimer();
                        // Timers are in minutes and converted at 60000 ms each; e.g. wifiTimer 15
                        // with the last Wi-Fi run 10 minutes ago gives 600000 < 900000, so nothing
                        // runs. Each network uses its own timer and last-run time.
                        if (onWifi && now - lastWifiRun < wifiTimer * 60000L) return null;
                        if (!onWifi && now - lastCellularRun < periodicity * 60000L) return null;
                        // 300000 ms is five minutes: any measurement within that window also
                        // blocks a new one.
                        if (now - lastMeasurement < 300000L) return null;
                        // One-minute floor per network that still applies when the configured
                        // timer is zero or negative.
                        if (onWifi && now - lastWifiRun < 60000L) return null;
                        if (!onWifi && now - lastCellularRun < 60000L) return null;
                        ThreadPoolProvider pool = ThreadPoolProvider.c;
                        // Both jobs get the same network flag and settings; the second also gets
                        // the storage and the now value read above.
                        pool.b(new com.obrazo.sdk.utils.a(foregroundObserver, onWifi, settings));
                        pool.b(new com.obrazo.sdk.utils.b(foregroundObserver, onWifi, settings, storage, now));
                        return null;
                    } else {
                        Settings settings = SettingsManager.d().e();
                        if (settings == null) return null;
                        int periodicity = settings.foregroundMeasurementPeriodicity();
                        boolean autoStart = settings.isMeasurementsAutoStartEnabled();
                        // Auto-start takes precedence over periodicity: the run is scheduled after
                        // the configured delay in seconds with no elapsed-time check.
                        if (autoStart) {
                            int delay = settings.measurementsAutoStartDelay();
                            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                            executor.schedule(new s0(foregroundObserver, 10), delay, TimeUnit.SECONDS);
                            // Calling shutdown() right after schedule() still lets the delayed
                            // task run under the default executor policy, and lets the executor's
                            // thread end once it has run.
                            executor.shutdown();
                        } else {
                            // A periodicity of zero or less turns this path off.
                            if (periodicity <= 0) return null;
                            Storage storage = Storage.k();
                            if (storage == null) return null;
                            boolean onWifi = TrackingHelper.e().c(context) == connectionType;
                            long now = System.currentTimeMillis();
                            long lastCellularRun = storage.F();
                            long lastWifiRun = storage.H();
                            // Both networks share one periodicity here; e.g. periodicity 30 and
                            // the last cellular run 45 minutes ago passes, since 2700000 >=
                            // 1800000.
                            if (onWifi && now - lastWifiRun < (long)periodicity * 60000L) return null;
                            if (!onWifi && now - lastCellularRun < (long)periodicity * 60000L) return null;
                            // Counts each run that passes the gate in a field of the shared
                            // preferences object before it is scheduled.
                            ++PreferencesManager.t().f_2;
                            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                            // Fixed five-second delay, unlike the configured delay used for
                            // auto-start.
                            executor.schedule(new s0(foregroundObserver, 10), 5L, TimeUnit.SECONDS);
                            executor.shutdown();
                        }
                    }
                }
                catch (OutOfMemoryError outOfMemoryError) {
                    return null;
                }
                catch (Exception exception) {
                    return null;
                }
                return null;
            }
            case 3: {
                PageLoadMetric pageLoadMetric = (PageLoadMetric)this.b;
                Settings settings = SettingsManager.d().e();
                // Only pages whose URL is contained in the configured connectionTestPageLoadUrl
                // are scored; with no settings nothing is stored.
                if (settings != null && settings.connectionTestPageLoadUrl.contains(pageLoadMetric.pageUrl())) {
                    PageLoadScore pageLoadScore = new PageLoadScore();
                    // Score is the configured page load score minus the load time in seconds, or 0
                    // for a failed load; e.g. 10 and 2500 ms give 7.5.
                    double score = pageLoadMetric.isPageFailsToLoad() ? 0.0 : (double)settings.connectionTestPageLoadScore.intValue() - (double)pageLoadMetric.pageLoadTime() / 1000.0;
                    // Clamps at zero: 10 with a 12000 ms load would give -2.0 and is stored as
                    // 0.0.
                    if (!(score > 0.0)) {
                        score = 0.0;
                    }
                    pageLoadScore.b = score;
                    // Field a holds the wall-clock time of scoring in milliseconds.
                    pageLoadScore.a = System.currentTimeMillis();
                    Location location = TrackingHelper.e().f();
                    // Coordinates are filled only when a location is available; otherwise c and d
                    // keep their defaults.
                    if (location != null) {
                        pageLoadScore.c = location.getLatitude();
                        pageLoadScore.d = location.getLongitude();
                    }
                    try {
                        // Insert errors, including a null database client, are caught and ignored,
                        // so the score is then not stored.
                        DatabaseClient.b.pageLoadScoreDAO().a(pageLoadScore);
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                    }
                    catch (Exception exception) {}
                }
                return null;
            }
            case 4: {
                Context context = (Context)this.b;
                // Settings are loaded once and also published in TrackingManager.a, which the rest
                // of this case reads; with no settings only an UNKNOWN error is reported.
                Settings loaded = TrackingManager.a = SettingsManager.d().e();
                MeasurementError measurementError = MeasurementError.UNKNOWN;
                if (loaded != null) {
                    PreferencesManager manager = PreferencesManager.t();
                    // Copies the file transfer timeout from settings into the preferences record
                    // and persists it when both the record and its DAO exist; failures here do not
                    // stop the run.
                    long timeout = TrackingManager.a.fileTransferTimeoutTimer().intValue();
                    try {
                        Preferences preferences = manager.b;
                        if (preferences != null) {
                            preferences.h = timeout;
                            PreferencesDAO dao = manager.a_4;
                            if (dao != null) {
                                dao.a(preferences);
                            }
                        }
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                    }
                    catch (Exception exception) {}
                    Settings settings = TrackingManager.a;
                    // With no database the run stops after a DATABASE error.
                    if (DatabaseClient.b == null) {
                        OnEventListener onEventListener = TrackingManager.eventListener;
                        if (onEventListener != null) {
                            onEventListener.onError(MeasurementError.DATABASE);
                        }
                    } else {
                        PreferencesManager.t().m(false);
                        int sdkInt = Build.VERSION.SDK_INT;
                        // A null preferences manager or a null y() value ends the run with an
                        // UNKNOWN error.
                        if (PreferencesManager.t() == null) {
                            OnEventListener onEventListener = TrackingManager.eventListener;
                            if (onEventListener != null) {
                                onEventListener.onError(measurementError);
                            }
                            return null;
                        }
                        if (PreferencesManager.t().y() == null) {
                            OnEventListener onEventListener = TrackingManager.eventListener;
                            if (onEventListener != null) {
                                onEventListener.onError(measurementError);
                            }
                            return null;
                        }
                        // Creates the shared logging tree once and keeps it for later calls.
                        if (MetaHelp.m == null) {
                            MetaHelp.m = new FileLoggingTree(0);
                        }
                        try {
                            // Everything from here is in one try; any exception or out-of-memory
                            // error, such as from a null Storage, is reported as UNKNOWN.
                            Storage storage = Storage.k();
                            long lastCellularRun = storage.F();
                            long lastWifiRun = storage.H();
                            Timestamps timestamps = storage.n();
                            if (timestamps == null) {
                                timestamps = new Timestamps();
                            }
                            long lastMeasurement = timestamps.u;
                            boolean onWifi = TrackingHelper.e().c(context) == ConnectionType.WIFI;
                            long now = System.currentTimeMillis();
                            long periodicity = settings.foregroundPeriodicity().intValue();
                            long wifiTimer = settings.wifiForegroundTimer();
                            OnEventListener listener;
                            // Same interval and five-minute gates as the listener branch of case
                            // 2, but each blocked run is reported as RESCHEDULE, and there is no
                            // one-minute floor.
                            if (onWifi && now - lastWifiRun < wifiTimer * 60000L) {
                                listener = TrackingManager.eventListener;
                                if (listener != null) {
                                    listener.onError(MeasurementError.RESCHEDULE);
                                }
                            } else if (!onWifi && now - lastCellularRun < periodicity * 60000L) {
                                listener = TrackingManager.eventListener;
                                if (listener != null) {
                                    listener.onError(MeasurementError.RESCHEDULE);
                                }
                            } else if (now - lastMeasurement < 300000L) {
                                listener = TrackingManager.eventListener;
                                if (listener != null) {
                                    listener.onError(MeasurementError.RESCHEDULE);
                                }
                            } else {
                                // The MetaHelp instance is created lazily and shared through
                                // TrackingManager.d; when its c flag is set the direct path below
                                // reports ALREADY_RUNNING.
                                if (TrackingManager.d == null) {
                                    TrackingManager.d = new MetaHelp(context);
                                }
                                // WorkManager is used when enabled and the device API level
                                // reaches the configured minimum; unique work with KEEP leaves an
                                // existing pending or running worker of that name in place and
                                // drops this request.
                                if (settings.isWorkManagerEnabled() && sdkInt >= settings.workManagerMinApiVersion().intValue()) {
                                    // The worker starts after a 10 s delay with no constraints.
                                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ForegroundWorker.class).addTag("CR_FOREGROUND_WORKER_TAG").setConstraints(Constraints.NONE).setInitialDelay(10L, TimeUnit.SECONDS).build();
                                    WorkManager workManager = WorkManager.getInstance(context);
                                    workManager.enqueueUniqueWork("CR_FOREGROUND_WORKER", ExistingWorkPolicy.KEEP, request);
                                } else if (!TrackingManager.d.c) {
                                    TrackingHelper.e().H(context);
                                    // Clears d.b before the networking task is submitted.
                                    TrackingManager.d.b = false;
                                    ThreadPoolProvider pool = ThreadPoolProvider.c;
                                    pool.b(new com.obrazo.sdk.networking.b(4));
                                    // Last-run times are recorded only on this direct path and
                                    // only when Utils.m() is true; the WorkManager path records
                                    // none here.
                                    if (Utils.m()) {
                                        if (onWifi) {
                                            storage.G(now);
                                        } else {
                                            storage.E(now);
                                        }
                                    }
                                } else {
                                    listener = TrackingManager.eventListener;
                                    if (listener != null) {
                                        listener.onError(MeasurementError.ALREADY_RUNNING);
                                    }
                                }
                            }
                            // Data usage scheduling runs after any outcome above, including
                            // RESCHEDULE and ALREADY_RUNNING.
                            long dataUsagePeriodicity = settings.dataUsageForegroundPeriodicity().intValue();
                            long wifiDataUsagePeriodicity = settings.wifiDataUsageForegroundPeriodicity().intValue();
                            Timestamps cellularTimestamps = storage.n();
                            if (cellularTimestamps == null) {
                                cellularTimestamps = new Timestamps();
                            }
                            // H and T hold the last cellular and Wi-Fi data usage times; both come
                            // from the same stored timestamps.
                            long lastCellularDataUsage = cellularTimestamps.H;
                            Timestamps wifiTimestamps = storage.n();
                            if (wifiTimestamps == null) {
                                wifiTimestamps = new Timestamps();
                            }
                            long lastWifiDataUsage = wifiTimestamps.T;
                            if (settings.dataUsage()) {
                                // On Wi-Fi only the Wi-Fi interval is checked and on cellular only
                                // the cellular one; e.g. cellular with period 30 and last use 40
                                // minutes ago gives 2400000 >= 1800000, so the task is scheduled.
                                if (!onWifi || !(now - lastWifiDataUsage < wifiDataUsagePeriodicity * 60000L)) {
                                    if (onWifi || now - lastCellularDataUsage >= dataUsagePeriodicity * 60000L) {
                                        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                                        // The c0 job starts after 60 seconds on its own executor,
                                        // shut down at once so its thread ends after the run.
                                        executor.schedule(new c0(context, 0), 60L, TimeUnit.SECONDS);
                                        executor.shutdown();
                                        // Data usage times are recorded under the same Utils.m()
                                        // condition as measurement times.
                                        if (Utils.m()) {
                                            if (onWifi) {
                                                storage.y(now);
                                            } else {
                                                storage.x(now);
                                            }
                                        }
                                    }
                                }
                            }
                            Preferences preferences = PreferencesManager.t().b;
                            // When the preferences' z flag is set, TrackingManager.b() runs after
                            // the scheduling above.
                            if (preferences != null && preferences.z) {
                                TrackingManager.b();
                            }
                        }
                        catch (OutOfMemoryError | Exception exception) {
                            // Any failure in the try block is reported as UNKNOWN.
                            OnEventListener onEventListener = TrackingManager.eventListener;
                            if (onEventListener != null) {
                                onEventListener.onError(measurementError);
                            }
                        }
                    }
                } else {
                    OnEventListener onEventListener = TrackingManager.eventListener;
                    if (onEventListener != null) {
                        onEventListener.onError(measurementError);
                    }
                }
                // Outcomes reach callers only through the event listener; the Callable itself
                // returns null.
                return null;
            }
            case 5: {
                VideoLoadScore videoLoadScore = (VideoLoadScore)this.b;
                try {
                    SDKRoomDatabase database = DatabaseClient.b;
                    // With no database the score is dropped; insert exceptions are ignored too.
                    if (database != null) {
                        database.videoScoreDao().a(videoLoadScore);
                    }
                }
                catch (Exception exception) {}
                return null;
            }
            case 6: {
                // Hands the byte array to the bitmap loader's static helper and returns its
                // result.
                return DataSourceBitmapLoader.c((byte[])this.b);
            }
        }
        return FirebaseInstallations.a((FirebaseInstallations)this.b);
    }
}
