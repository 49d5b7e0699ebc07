package androidx.emoji2.viewsintegration;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.Messenger;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;

import androidx.appcompat.app.k0;
import androidx.appcompat.app.m;
import androidx.appcompat.app.x;
import androidx.core.view.d1;
import androidx.core.view.l2;
import androidx.core.view.n1;
import androidx.core.view.p0;
import androidx.core.view.z;
import androidx.viewpager.widget.ViewPager;

import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.callbacks.CallbackDetailCategory;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;

import com.bumptech.glide.load.engine.d0;
import com.bumptech.glide.load.engine.l;
import com.bumptech.glide.load.engine.r;
import com.bumptech.glide.load.k;
import com.bumptech.glide.load.model.s;
import com.obrazo.sdk.trafficprofile.TrafficProfileMeasurer;
import com.obrazo.sdk.trafficprofile.models.TrafficProfile;
import com.obrazo.sdk.trafficprofile.models.TrafficProfileErrorType;
import com.obrazo.sdk.trafficprofile.models.TrafficProfileResult;
import com.obrazo.sdk.utils.ThreadPoolProvider;
import com.obrazo.sdk.workers.SendPingDetailsReportWorker;
import com.obrazo.sdk.workers.SendTtiMetricsWorker;
import com.obrazo.sdk.workers.SentDeviceInfoWorker;
import com.google.android.gms.cloudmessaging.zzd;
import com.google.android.gms.common.internal.a0;
import com.google.android.gms.internal.ads.vn0;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.appupdate.internal.o;

import j$.util.Objects;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class a implements androidx.appcompat.view.a, Callback, com.bumptech.glide.load.data.c, k, com.google.android.datatransport.runtime.dagger.internal.b, z, OnCompleteListener {

    // Selects which role this instance plays; b_3 and c hold that role's values.
    public final int a_4;

    public Object b_3;
    public Object c;

    /**
     * Only kinds 11, 14 and 25 allocate their containers here. Every other kind leaves both fields
     * null.
     */
    public a(int kind) {
        this.a_4 = kind;
        switch (kind) {
            case 11:
                this.b_3 = new HashMap();
                this.c = new androidx.webkit.internal.j(27);
                return;
            case 14:
                this.b_3 = new AtomicReference();
                this.c = new androidx.collection.f(0);
                return;
            case 25:
                this.b_3 = new Rect();
                this.c = new Rect();
                return;
            default:
                return;
        }
    }

    public a(EditText textView) {
        this.a_4 = 0;
        this.b_3 = textView;
        i watcher = new i(textView);
        this.c = watcher;
        textView.addTextChangedListener(watcher);
        // Double-checked creation keeps lock contention off the common path. The second check
        // inside the lock ensures only one factory is ever created.
        if (b.b == null) {
            Object lock = b.a;
            synchronized (lock) {
                if (b.b == null) {
                    b factory = new b();
                    try {
                        // The class lookup is best effort. If it fails, the factory is still
                        // installed.
                        b.c = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, b.class.getClassLoader());
                    } catch (Throwable ignored) {
                    }
                    // The factory is published only after the lookup attempt, so every later
                    // caller shares this single instance.
                    b.b = factory;
                }
            }
        }
        textView.setEditableFactory(b.b);
    }

    /**
     * The first color sits at position 0 and the second at position 1.
     */
    public a(int color, int highlightColor) {
        this.a_4 = 3;
        int[] colors = {color, highlightColor};
        float[] stops = {0.0f, 1.0f};
        this.b_3 = colors;
        this.c = stops;
    }

    /**
     * The middle color is placed halfway, giving stops 0, 0.5 and 1.
     */
    public a(int startColor, int middleColor, int endColor) {
        this.a_4 = 3;
        int[] colors = {startColor, middleColor, endColor};
        float[] stops = {0.0f, 0.5f, 1.0f};
        this.b_3 = colors;
        this.c = stops;
    }

    /**
     * Stops must have at least as many entries as colors, and extra stops are ignored. With 3
     * colors and 2 stops, the loop throws at index 2.
     */
    public a(ArrayList<Integer> colors, ArrayList<Float> stops) {
        this.a_4 = 3;
        int size = colors.size();
        int[] colorArray = new int[size];
        this.b_3 = colorArray;
        float[] stopArray = new float[size];
        this.c = stopArray;
        for (int i = 0; i < size; i++) {
            colorArray[i] = colors.get(i).intValue();
            stopArray[i] = stops.get(i).floatValue();
        }
    }

    public a(Context context) {
        this.a_4 = 8;
        SharedPreferences sharedPref = context.getSharedPreferences("app.bralatra.live_ads_preferences", 0);
        this.b_3 = sharedPref;
        this.c = sharedPref.edit();
    }

    /**
     * Exactly one of b_3 and c ends up non-null, depending on which interface the binder reports.
     */
    public a(IBinder binder) {
        this.a_4 = 20;
        try {
            String interfaceDescriptor = binder.getInterfaceDescriptor();
            if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
                this.b_3 = new Messenger(binder);
                this.c = null;
            } else {
                if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                    String message = "Invalid interface descriptor: ".concat(String.valueOf(interfaceDescriptor));
                    com.google.android.exoplayer2.util.a.f();
                    throw null;
                }
                this.c = new zzd(binder);
                this.b_3 = null;
            }
        } catch (Throwable thrown) {
            // Any failure, including a remote one from reading the descriptor, is rethrown
            // unchecked.
            throw sneakyThrow(thrown);
        }
    }

    public a(Object first, boolean flag, Object second, int kind) {
        this.a_4 = kind;
        this.b_3 = first;
        this.c = second;
    }

    public a(Object arguments) {
        this.a_4 = 21;
        this.c = arguments;
        this.b_3 = new ArrayList();
    }

    public a(Object value, int kind) {
        this.a_4 = kind;
        this.c = value;
    }

    public a(Animation animation) {
        this.a_4 = 5;
        this.b_3 = animation;
        this.c = null;
    }

    public a(Animator animator) {
        this.a_4 = 5;
        this.b_3 = null;
        this.c = animator;
    }

    /**
     * The target goes to c and the data goes to b_3, the reverse of the parameter order.
     */
    public a(int kind, Object target, Object data) {
        this.a_4 = kind;
        this.c = target;
        this.b_3 = data;
    }

    public a(com.google.android.gms.common.d availability) {
        this.a_4 = 22;
        this.b_3 = new SparseIntArray();
        a0.j(availability);
        this.c = availability;
    }

    @Override
    public boolean d(androidx.appcompat.view.b mode, Menu menu) {
        return ((androidx.appcompat.view.a) this.b_3).d(mode, menu);
    }

    @Override
    public boolean f(androidx.appcompat.view.b mode, Menu menu) {
        k0 delegate = (k0) this.c;
        WeakHashMap weakHashMap = d1.a;
        ViewGroup viewGroup = delegate.A;
        p0.c(viewGroup);
        return ((androidx.appcompat.view.a) this.b_3).f(mode, menu);
    }

    @Override
    public boolean e(androidx.appcompat.view.b mode, MenuItem menuItem) {
        return ((androidx.appcompat.view.a) this.b_3).e(mode, menuItem);
    }

    @Override
    public void b(androidx.appcompat.view.b mode) {
        androidx.appcompat.view.a wrapped = (androidx.appcompat.view.a) this.b_3;
        k0 delegate = (k0) this.c;
        wrapped.b(mode);
        // A pending runnable is cancelled before the animation starts, so it cannot run after the
        // mode has ended.
        if (delegate.w_2 != null) {
            delegate.l_2.getDecorView().removeCallbacks(delegate.x);
        }
        if (delegate.v != null) {
            n1 previousAnimation = delegate.y;
            // Any earlier animation is stopped first, so two animations never run on the same
            // view.
            if (previousAnimation != null) {
                previousAnimation.b();
            }
            n1 animate = d1.a(delegate.v);
            animate.a(0.0f);
            delegate.y = animate;
            animate.d(new x(this, 2));
        }
        ((m) delegate.n).onSupportActionModeFinished(delegate.u);
        // The mode is cleared only after the listener has been notified with it.
        delegate.u = null;
        WeakHashMap weakHashMap = d1.a;
        ViewGroup viewGroup = delegate.A;
        p0.c(viewGroup);
        delegate.J();
    }

    @Override
    public String toString() {
        int i = this.a_4;
        switch (i) {
            case 2:
                String str = "[ ";
                if (((androidx.constraintlayout.core.h) this.b_3) != null) {
                    // This always prints exactly nine entries of h, and only when b_3 is non-null.
                    for (int index = 0; index < 9; index++) {
                        StringBuilder row = androidx.constraintlayout.core.g.c(str);
                        row.append(((androidx.constraintlayout.core.h) this.b_3).h[index]);
                        row.append(" ");
                        str = row.toString();
                    }
                }
                return androidx.constraintlayout.core.g.d(str, "] ").append((androidx.constraintlayout.core.h) this.b_3).toString();
            case 4:
                return "Bounds{lower=" + ((androidx.core.graphics.c) this.b_3) + " upper=" + ((androidx.core.graphics.c) this.c) + "}";
            case 21:
                ArrayList arrayList = (ArrayList) this.b_3;
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.c.getClass().getSimpleName());
                sb.append('{');
                int size = arrayList.size();
                int index = 0;
                while (index < size) {
                    sb.append((String) arrayList.get(index));
                    // The separator goes only between entries. Two entries print as "Name{a=1,
                    // b=2}".
                    if (index < size - 1) {
                        sb.append(", ");
                    }
                    index++;
                }
                sb.append('}');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void c(Exception exc) {
        d0 source = (d0) this.c;
        s loadData = (s) this.b_3;
        s currentLoadData = source.f;
        // This drops callbacks from a fetch that is no longer the current load, so a late result
        // cannot overwrite the newer load's state.
        if (currentLoadData == null || currentLoadData != loadData) {
            return;
        }
        d0 source2 = (d0) this.c;
        s loadData2 = (s) this.b_3;
        com.bumptech.glide.load.engine.j job = source2.b;
        com.bumptech.glide.load.engine.e key = source2.g;
        com.bumptech.glide.load.data.d fetcher = loadData2.c;
        job.c(key, exc, fetcher, fetcher.d());
    }

    @Override
    public void g(Object data) {
        d0 source = (d0) this.c;
        s loadData = (s) this.b_3;
        s currentLoadData = source.f;
        // This is the same stale-callback guard as in the failure path. Only the load data still
        // current in the source may deliver.
        if (currentLoadData == null || currentLoadData != loadData) {
            return;
        }
        l strategy = ((d0) this.c).a.p;
        // Data is handed back for rescheduling only when it is non-null and the strategy accepts
        // its source. Null data, or data the strategy rejects, goes straight to the job below.
        if (data != null) {
            s loadData2 = (s) this.b_3;
            if (strategy.a(loadData2.c.d())) {
                d0 source2 = (d0) this.c;
                source2.e = data;
                com.bumptech.glide.load.engine.j job = source2.b;
                job.E = 2;
                r executorSource = job.p_2;
                (executorSource.m ? executorSource.i : executorSource.h).execute(job);
                return;
            }
        }
        com.bumptech.glide.load.engine.j job2 = ((d0) this.c).b;
        com.bumptech.glide.load.e sourceKey = ((s) this.b_3).a;
        s loadData3 = (s) this.b_3;
        com.bumptech.glide.load.data.d fetcher = loadData3.c;
        job2.a(sourceKey, data, fetcher, fetcher.d(), ((d0) this.c).g);
    }

    @Override
    public int S(com.bumptech.glide.load.h options) {
        return 2;
    }

    @Override
    public boolean N(Object resource, File file, com.bumptech.glide.load.h options) {
        // The drawable's bitmap is wrapped together with b_3, and encoding is delegated to c.
        return ((com.bumptech.glide.load.resource.bitmap.b) this.c).N(new com.bumptech.glide.load.resource.bitmap.c(((BitmapDrawable) ((com.bumptech.glide.load.engine.z) resource).get()).getBitmap(), (com.bumptech.glide.load.engine.bitmap_recycle.b) this.b_3), file, options);
    }

    @Override
    public Object get() {
        Object context = ((androidx.activity.result.contract.a) this.b_3).a;
        Object client = ((com.bumptech.glide.load.model.r) this.c).get();
        return new com.google.android.datatransport.runtime.backends.d((Context) context, (com.google.android.gms.internal.appset.e) client);
    }

    public void a(TrafficProfileErrorType errorType) {
        ArrayList results = (ArrayList) this.b_3;
        TrafficProfileMeasurer measurer = (TrafficProfileMeasurer) this.c;
        TrafficProfile trafficProfile = measurer.p;
        // The measurer's error set is copied, so adding this error affects only this result.
        HashSet errors = new HashSet(measurer.s);
        errors.add(errorType);
        TrafficProfileResult trafficProfileResult = new TrafficProfileResult(0);
        trafficProfileResult.a = trafficProfile.b;
        trafficProfileResult.x = errors.toString();
        results.add(trafficProfileResult);
        // Either the next profile runs or the latch is counted down. A waiter is never left
        // blocked after an error.
        if (!measurer.f.isEmpty()) {
            TrafficProfileMeasurer.a(measurer);
        } else {
            measurer.q.countDown();
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        int i = this.a_4;
        if (i != 7) {
            if (i == 16) {
                int ignoredValue = SendPingDetailsReportWorker.l;
                Objects.toString(error);
                // Failures trigger the follow-up only with more than 10 queued entries. Otherwise
                // they are dropped here.
                if (((List) this.b_3).size() > 10) {
                    ((SendPingDetailsReportWorker) this.c).k.a();
                    return;
                }
                return;
            }
            if (i != 17) {
                try {
                    ((SentDeviceInfoWorker) this.c).n.shutdownNow();
                    ThreadPoolProvider.c.a(new androidx.work.impl.b(this, error, (List) this.b_3, 11));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            try {
                ((SendTtiMetricsWorker) this.c).n.shutdownNow();
                ThreadPoolProvider.c.a(new com.obrazo.sdk.trafficprofile.a(this, error, (List) this.b_3, 8));
                return;
            } catch (OutOfMemoryError | Exception ignored) {
                return;
            }
        }
        ((ActivityStreamPlayer) this.c).channelLoadingBar.setVisibility(8);
    }

    public void h(Object value, String name) {
        int length = name.length();
        String valueOf = String.valueOf(value);
        int length2 = valueOf.length();
        // The capacity is the exact result length. For example, name "id" with value 42 gives
        // "id=42", length 5.
        String entry = androidx.privacysandbox.ads.adservices.java.internal.a.q(new StringBuilder(length + 1 + length2), name, "=", valueOf);
        ((ArrayList) this.b_3).add(entry);
    }

    public void r(boolean adsStatus, String adType, String backupAds, String admobPublisherId, String admobAppId, String admobBannerUnitId, String admobInterstitialUnitId, String admobNativeUnitId, String admobAppOpenAdUnitId, String adManagerBannerUnitId, String adManagerInterstitialUnitId, String adManagerNativeUnitId, String adManagerAppOpenAdUnitId, String fanBannerUnitId, String fanInterstitialUnitId, String fanNativeUnitId, String startappAppId, String unityGameId, String unityBannerPlacementId, String unityInterstitialPlacementId, String applovinBannerAdUnitId, String applovinInterstitialAdUnitId, String applovinNativeAdManualUnitId, String applovinAppOpenAdUnitId, String applovinBannerZoneId, String applovinBannerMrecZoneId, String applovinInterstitialZoneId, String ironsourceAppKey, String ironsourceBannerId, String ironsourceInterstitialId, String wortiseAppId, String wortiseBannerId, String wortiseInterstitialId, String wortiseNativeId, String wortiseAppOpenId, int interstitialAdInterval, int nativeAdInterval, int nativeAdIndex, String dateTime) {
        // All values are written through one editor and applied once, so readers see the whole set
        // change together.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.c;
        editor.putBoolean("ads_status", adsStatus);
        editor.putString("ad_type", adType);
        editor.putString("backup_ads", backupAds);
        editor.putString("admob_publisher_id", admobPublisherId);
        editor.putString("admob_app_id", admobAppId);
        editor.putString("admob_banner_unit_id", admobBannerUnitId);
        editor.putString("admob_interstitial_unit_id", admobInterstitialUnitId);
        editor.putString("admob_native_unit_id", admobNativeUnitId);
        editor.putString("admob_app_open_ad_unit_id", admobAppOpenAdUnitId);
        editor.putString("ad_manager_banner_unit_id", adManagerBannerUnitId);
        editor.putString("ad_manager_interstitial_unit_id", adManagerInterstitialUnitId);
        editor.putString("ad_manager_native_unit_id", adManagerNativeUnitId);
        editor.putString("ad_manager_app_open_ad_unit_id", adManagerAppOpenAdUnitId);
        editor.putString("fan_banner_unit_id", fanBannerUnitId);
        editor.putString("fan_interstitial_unit_id", fanInterstitialUnitId);
        editor.putString("fan_native_unit_id", fanNativeUnitId);
        editor.putString("startapp_app_id", startappAppId);
        editor.putString("unity_game_id", unityGameId);
        editor.putString("unity_banner_placement_id", unityBannerPlacementId);
        editor.putString("unity_interstitial_placement_id", unityInterstitialPlacementId);
        editor.putString("applovin_banner_ad_unit_id", applovinBannerAdUnitId);
        editor.putString("applovin_interstitial_ad_unit_id", applovinInterstitialAdUnitId);
        editor.putString("applovin_native_ad_manual_unit_id", applovinNativeAdManualUnitId);
        editor.putString("applovin_app_open_ad_unit_id", applovinAppOpenAdUnitId);
        editor.putString("applovin_banner_zone_id", applovinBannerZoneId);
        editor.putString("applovin_banner_mrec_zone_id", applovinBannerMrecZoneId);
        editor.putString("applovin_interstitial_zone_id", applovinInterstitialZoneId);
        editor.putString("ironsource_app_key", ironsourceAppKey);
        editor.putString("ironsource_banner_id", ironsourceBannerId);
        editor.putString("ironsource_interstitial_id", ironsourceInterstitialId);
        editor.putString("wortise_app_id", wortiseAppId);
        editor.putString("wortise_banner_id", wortiseBannerId);
        editor.putString("wortise_interstitial_id", wortiseInterstitialId);
        editor.putString("wortise_native_id", wortiseNativeId);
        editor.putString("wortise_app_open_id", wortiseAppOpenId);
        editor.putInt("interstitial_ad_interval", interstitialAdInterval);
        editor.putInt("native_ad_interval", nativeAdInterval);
        editor.putInt("native_ad_index", nativeAdIndex);
        editor.putString("date_time", dateTime);
        editor.apply();
    }

    /**
     * When nothing is stored, ads count as enabled.
     */
    public boolean i() {
        return ((SharedPreferences) this.b_3).getBoolean("ads_status", true);
    }

    /**
     * When nothing is stored, the interval defaults to 3.
     */
    public int l() {
        return ((SharedPreferences) this.b_3).getInt("interstitial_ad_interval", 3);
    }

    public String j() {
        return ((SharedPreferences) this.b_3).getString("backup_ads", "none");
    }

    public String m() {
        return ((SharedPreferences) this.b_3).getString("ad_type", "0");
    }

    /**
     * This key is never written by the method above, so it keeps its default of true unless set
     * elsewhere.
     */
    public boolean k() {
        return ((SharedPreferences) this.b_3).getBoolean("box_ads_enabled", true);
    }

    public void o(Class firstClass, Class secondClass, Class thirdClass, List list) {
        androidx.collection.f cache = (androidx.collection.f) this.c;
        // Writes lock on the cache, because it can be shared across threads.
        synchronized (cache) {
            ((androidx.collection.f) this.c).put(new com.bumptech.glide.util.m(firstClass, secondClass, thirdClass), list);
        }
    }

    private void n(Task task) {
        o service = (o) this.b_3;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.c;
        // The completion source is removed under the service's lock, so the pending set is never
        // changed concurrently.
        synchronized (service.f) {
            service.e.remove(taskCompletionSource);
        }
    }

    @Override
    public l2 v(View view, l2 insets) {
        com.google.android.material.internal.m listener = (com.google.android.material.internal.m) this.b_3;
        vn0 initialPadding = (vn0) this.c;
        // The listener receives a copy, so any padding it changes leaves the stored initial values
        // untouched.
        vn0 paddingCopy = new vn0();
        paddingCopy.a = initialPadding.a;
        paddingCopy.b = initialPadding.b;
        paddingCopy.c = initialPadding.c;
        paddingCopy.d = initialPadding.d;
        return listener.a(view, insets, paddingCopy);
    }

    public void q(ViewPager viewPager, int prevSelectedPosition) {
        if (!AppUtils.isTelevision((MainActivity) this.b_3)) {
            return;
        }
        // This runs only on television devices, after a 200 ms delay.
        viewPager.postDelayed(new androidx.profileinstaller.b(this, viewPager, prevSelectedPosition, 1), 200L);
    }

    @Override
    public void onResponse(Call call, Response response) {
        int i = this.a_4;
        if (i == 7) {
            Category category = (Category) this.b_3;
            ActivityStreamPlayer activityStreamPlayer = (ActivityStreamPlayer) this.c;
            activityStreamPlayer.channelLoadingBar.setVisibility(8);
            CallbackDetailCategory callbackDetailCategory = (CallbackDetailCategory) response.body();
            if (callbackDetailCategory != null && callbackDetailCategory.status.equals("ok")) {
                List<Channel> list = callbackDetailCategory.posts;
                if (list != null) {
                    ArrayList channels = ActivityStreamPlayer.toChannelList(list);
                    // Channels are cached for the category even when the list is hidden, so
                    // opening it later needs no new request.
                    activityStreamPlayer.channelsByCategory.put(category.cid, channels);
                    if (activityStreamPlayer.channelListVisible) {
                        boolean isCurrentCategory = activityStreamPlayer.getCurrentCategoryId() == category.cid;
                        boolean isFocusedCategory = false;
                        ArrayList categories;
                        // The size check keeps the get in range when the focused index is stale
                        // after the category list changed.
                        if (activityStreamPlayer.listLevel == 0 && (categories = activityStreamPlayer.categoryList) != null && activityStreamPlayer.focusedCategoryIndex < categories.size() && ((Category) activityStreamPlayer.categoryList.get(activityStreamPlayer.focusedCategoryIndex)).cid == category.cid) {
                            isFocusedCategory = true;
                        }
                        if (isCurrentCategory || isFocusedCategory) {
                            activityStreamPlayer.channelList = channels;
                            // While selection is locked, the user's current choice is kept.
                            if (!activityStreamPlayer.channelSelectionLocked) {
                                // The current channel stays selected when reloading its own
                                // category; a negative index is clamped to 0. A newly focused
                                // category starts at its first channel.
                                activityStreamPlayer.selectedChannelIndex = isCurrentCategory ? Math.max(0, ActivityStreamPlayer.indexOfChannel(activityStreamPlayer.channelId, channels)) : 0;
                            }
                            activityStreamPlayer.setupChannelList();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Kinds other than 7 and 16 shut down the worker's executor and queue the response for
        // follow-up, ignoring any error.
        if (i != 16) {
            if (i != 17) {
                try {
                    ((SentDeviceInfoWorker) this.c).n.shutdownNow();
                    ThreadPoolProvider.c.a(new androidx.work.impl.b(this, response, (List) this.b_3, 10));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            try {
                ((SendTtiMetricsWorker) this.c).n.shutdownNow();
                ThreadPoolProvider.c.a(new androidx.work.impl.b(this, response, (List) this.b_3, 7));
                return;
            } catch (OutOfMemoryError | Exception ignored) {
                return;
            }
        }
        SendPingDetailsReportWorker sendPingDetailsReportWorker = (SendPingDetailsReportWorker) this.c;
        // A successful response always triggers the follow-up. A failed one triggers it only when
        // more than 10 entries are queued; for example, 11 entries trigger it and 10 do not.
        if (response.isSuccessful()) {
            int ignoredValue = SendPingDetailsReportWorker.l;
            response.body();
        } else {
            int ignoredValue = SendPingDetailsReportWorker.l;
            response.code();
            if (((List) this.b_3).size() <= 10) {
                return;
            }
        }
        sendPingDetailsReportWorker.k.a();
    }

    public void p(String safeKey) {
        com.bumptech.glide.load.engine.cache.b lock;
        synchronized (this) {
            HashMap locks = (HashMap) this.b_3;
            lock = (com.bumptech.glide.load.engine.cache.b) locks.get(safeKey);
            com.bumptech.glide.util.g.c(lock, "Argument must not be null");
            int count = lock.b;
            // Each holder must release exactly once. A count below 1 means more releases than
            // acquisitions for this key, so this throws rather than letting the count go negative.
            if (count < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + lock.b);
            }
            int remaining = count - 1;
            lock.b = remaining;
            // The entry is removed only when the last interested thread releases it. For example,
            // a count of 2 drops to 1 and the entry stays; a count of 1 drops to 0 and the entry
            // is removed from the map.
            if (remaining == 0) {
                com.bumptech.glide.load.engine.cache.b removed = (com.bumptech.glide.load.engine.cache.b) locks.remove(safeKey);
                // This checks that the map still held the same instance that was just decremented,
                // so a replaced entry is never handed on by mistake.
                if (!removed.equals(lock)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lock + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
                ((androidx.webkit.internal.j) this.c).q(removed);
            }
        }
        // The unlock happens after leaving the synchronized block, so the map's monitor is never
        // held while this lock is released. The entry was already decremented or removed above, so
        // a thread that looks up the same key next sees the new count.
        lock.a.unlock();
    }

    public int s(Context context, com.google.android.gms.common.api.g client) {
        SparseIntArray sparseIntArray = (SparseIntArray) this.b_3;
        a0.j(context);
        a0.j(client);
        if (!client.requiresGooglePlayServices()) {
            return 0;
        }
        int minApkVersion = client.getMinApkVersion();
        int cached = sparseIntArray.get(minApkVersion, -1);
        if (cached != -1) {
            return cached;
        }
        int result = -1;
        int index = 0;
        while (true) {
            if (index >= sparseIntArray.size()) {
                break;
            }
            int keyAt = sparseIntArray.keyAt(index);
            // A larger required version already answered 0 also satisfies this smaller one. With a
            // cached {12000000: 0}, asking for 11000000 returns 0 without another availability
            // check.
            if (keyAt > minApkVersion && sparseIntArray.get(keyAt) == 0) {
                result = 0;
                break;
            }
            index++;
        }
        if (result == -1) {
            result = ((com.google.android.gms.common.d) this.c).c(minApkVersion, context);
        }
        // Both computed and inferred results are cached per version. Clients that do not require
        // Play services return 0 earlier and are never cached.
        sparseIntArray.put(minApkVersion, result);
        return result;
    }

    @Override
    public void onComplete(Task task) {
        switch (this.a_4) {
            case 27:
                n(task);
                return;
            default:
                com.google.android.play.core.review.internal.i service = (com.google.android.play.core.review.internal.i) this.b_3;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.c;
                synchronized (service.f) {
                    service.e.remove(taskCompletionSource);
                }
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
