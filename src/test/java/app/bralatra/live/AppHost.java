package app.bralatra.live;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import app.bralatra.live.activities.ActivitySplash;
import app.bralatra.live.databases.dao.AppDatabase;
import app.bralatra.live.utils.ChannelCache;
import app.bralatra.live.utils.ChannelLogoUtils;
import app.bralatra.live.utils.PlaylistManager;

import backend.BackendServer;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.onesignal.notifications.INotification;
import com.onesignal.notifications.INotificationClickEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric as Android would: the application (from the manifest) is already
 * created, its content providers are installed, the launcher activity is started, and each activity
 * it starts is started in turn. The backend stand-in runs on this machine and the app reaches it as
 * its HTTP proxy.
 */
public final class AppHost {
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";

    static {
        // Retrofit and OkHttp choose their Android platform (callbacks on the main looper) by the
        // VM name, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public BackendServer server;

    /** Host set-up that must come before the application starts (from a @BeforeClass). */
    public static void prepare() throws Exception {
        BackendServer.trustStandIn();
    }

    public AppHost(JsonObject data) throws Exception {
        // Each test is a new process: the app's process-wide stores start unloaded.
        PlaylistManager.instance = null;
        ChannelCache.INSTANCE.clear();
        ChannelLogoUtils.pendingItems = null;
        AppDatabase.destroyInstance();
        // Nor does a snackbar of the last one wait in Material's process-wide queue.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        // Nor have androidx.startup and the process lifecycle started yet.
        Field initializer = AppInitializer.class.getDeclaredField("sInstance");
        initializer.setAccessible(true);
        initializer.set(null, null);
        Field dispatcher = LifecycleDispatcher.class.getDeclaredField("initialized");
        dispatcher.setAccessible(true);
        ((AtomicBoolean) dispatcher.get(null)).set(false);
        LifecycleOwner process = ProcessLifecycleOwner.get();
        Object[] fresh = {0, 0, true, true, new LifecycleRegistry(process)};
        String[] names = {"startedCounter", "resumedCounter", "pauseSent", "stopSent", "registry"};
        for (int i = 0; i < names.length; i++) {
            Field f = ProcessLifecycleOwner.class.getDeclaredField(names[i]);
            f.setAccessible(true);
            f.set(process, fresh[i]);
        }
        // Android installs the manifest's content providers as the process starts; Robolectric
        // doesn't.
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        server = new BackendServer(data).start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, ANDROID_ID);
        // The device is on Wi-Fi with internet access, as an emulator is.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // A phone: touchscreen, telephony, a front camera and an accelerometer.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String feature : new String[]{PackageManager.FEATURE_TOUCHSCREEN, PackageManager.FEATURE_TELEPHONY,
                PackageManager.FEATURE_CAMERA_FRONT, PackageManager.FEATURE_SENSOR_ACCELEROMETER}) {
            shadowOf(pm).setSystemFeature(feature, true);
        }
    }

    /** The backend stand-in's shipped data with this device on its paid list. */
    public static JsonObject paidData() {
        JsonObject data = BackendServer.shippedData();
        JsonArray paid = new JsonArray();
        paid.add("A1B2C3D4");
        data.add("paid_devices", paid);
        return data;
    }

    /** Makes the device an Android TV (leanback) instead of a phone. */
    public void television() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
    }

    public void stop() {
        server.stop();
        // The process ends with its playlist store, which a test may fill before the next host starts.
        PlaylistManager.instance = null;
    }

    public ActivitySplash launch() {
        return Robolectric.buildActivity(ActivitySplash.class).setup().get();
    }

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * The intent of the app's own activity that `from` started next; the platform's, such as a
     * permission request, are passed over.
     */
    public static Intent started(Activity from) {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null, 15000);
        assertNotNull("nothing started from " + from, started[0]);
        return started[0];
    }

    /** That activity, created and resumed. */
    public static ActivityController<? extends Activity> nextController(Activity from) throws ClassNotFoundException {
        Intent started = started(from);
        Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started).setup();
    }

    /** Whether the text shows on the activity's screen within five seconds, the clock running. */
    public static boolean shows(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 250 && !texts(activity.getWindow().getDecorView()).contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The activity that `from` started next, created and resumed, or null when it started none. */
    public static Activity next(Activity from, long timeoutMs) {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        if (started[0] == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the clock until the activity's snackbar has gone. Material holds a snackbar that waits
     * behind another one weakly, so the next one is shown after this only.
     */
    public static void snackbarGone(Activity activity) {
        runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !showsSnackbar(activity.getWindow().getDecorView());
        }, 20000);
    }

    private static boolean showsSnackbar(View view) {
        if (view instanceof Snackbar.SnackbarLayout) return true;
        if (!(view instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) if (showsSnackbar(group.getChildAt(i))) return true;
        return false;
    }

    /** A OneSignal notification click with these fields, as the SDK hands it to the app. */
    public static INotificationClickEvent notificationClick(Map<String, Object> fields) {
        INotification notification = (INotification) Proxy.newProxyInstance(INotification.class.getClassLoader(),
                new Class<?>[]{INotification.class}, (proxy, method, args) -> fields.get(method.getName()));
        return (INotificationClickEvent) Proxy.newProxyInstance(INotificationClickEvent.class.getClassLoader(),
                new Class<?>[]{INotificationClickEvent.class},
                (proxy, method, args) -> "getNotification".equals(method.getName()) ? notification : null);
    }

    /** The dialog on screen, once one is. */
    public static Dialog dialog(long timeoutMs) {
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), timeoutMs);
        return ShadowDialog.getLatestDialog();
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
