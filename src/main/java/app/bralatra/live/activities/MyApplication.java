/*
 * Sets up process-wide services once at app start, before any activity runs: the shared HTTP
 * client used by ApiClientFactory, Firebase analytics and messaging, the app-open ad object, emoji
 * support, and push notifications with a click listener. The HTTP client is stored in a static
 * field, so every API call made through ApiClientFactory depends on this onCreate having run
 * first.
 */
package app.bralatra.live.activities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.l3;
import androidx.multidex.MultiDex;

import app.bralatra.live.R;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.rests.HeaderInterceptor;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;
import com.syvarel.ads.appopen.AppOpenAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class MyApplication extends Application {

    public AppOpenAd appOpenAd;
    public androidx.emoji2.viewsintegration.a emojiCompat;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext because this runs before onCreate and before
        // classes from secondary dex files are needed.
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        SharedPreferences sharedPreferences = getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        this.emojiCompat = new androidx.emoji2.viewsintegration.a(this);
        
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE means the logging interceptor records nothing, although it stays in the
        // chain.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        File cacheDir = new File(getCacheDir(), "okhttp");
        // 10485760 bytes is a 10 MiB disk cache in an "okhttp" folder under the app cache
        // directory.
        Cache cache = new Cache(cacheDir, 10485760L);
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Timeouts are 5 s to connect, 10 s per write and 15 s per read. HeaderInterceptor is
        // added before the logging interceptor, and application interceptors run in insertion
        // order, so the logger sees the added headers.
        builder.connectTimeout(5L, unit)
               .writeTimeout(10L, unit)
               .readTimeout(15L, unit)
               .cache(cache)
               .addInterceptor(new HeaderInterceptor())
               .addInterceptor(loggingInterceptor);
        ApiClientFactory.client = builder.build();

        // FirebaseApp is initialized before analytics and messaging are used, because both look up
        // the default app.
        FirebaseApp.initializeApp(this);
        FirebaseAnalytics.getInstance(this);

        this.emojiCompat = new androidx.emoji2.viewsintegration.a(this);
        this.appOpenAd = new AppOpenAd();
        this.emojiCompat.i();

        l3 oneSignalConfig = new l3(0);
        oneSignalConfig.a_4 = "";
        oneSignalConfig.b = "";
        oneSignalConfig.c = "";
        oneSignalConfig.d = "";
        oneSignalConfig.e = "";
        oneSignalConfig.f_2 = "";
        oneSignalConfig.g_2 = "";
        // The app id read from resources replaces the earlier value and is the id passed to
        // initWithContext below.
        oneSignalConfig.a_4 = getResources().getString(R.string.onesignal_app_id);
        androidx.core.view.inputmethod.c listener = new androidx.core.view.inputmethod.c(this, 7);
        LogLevel logLevel = LogLevel.VERBOSE;
        OneSignal.getDebug().setLogLevel(logLevel);
        String appId = (String) oneSignalConfig.a_4;
        OneSignal.initWithContext(this, appId);
        OneSignal.getNotifications().addClickListener(new com.solodroid.push.sdk.provider.a(oneSignalConfig, listener));
        // Subscribes to the notification topic named in resources on each app start.
        FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.fcm_notification_topic));
    }
}
