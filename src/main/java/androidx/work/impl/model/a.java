package androidx.work.impl.model;

import android.app.ApplicationExitInfo;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.c;
import androidx.core.view.l2;
import androidx.core.view.z;
import androidx.work.impl.utils.PreferenceUtils;

import app.bralatra.live.activities.ActivityChannelDetail;
import app.bralatra.live.activities.ActivityNotificationDetail;
import app.bralatra.live.activities.ActivitySplash;
import app.bralatra.live.activities.ActivityYoutubePlayer;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.listener.ActionListener;
import app.bralatra.live.listener.CompleteListener;

import com.applovin.impl.h5;
import com.applovin.impl.k3;
import com.applovin.impl.sdk.l;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.syvarel.ads.listener.OnShowAdCompleteListener;

import j$.util.Objects;

import java.util.List;

/**
 * One class serves many listener roles; the int passed to the constructor picks which branch each
 * callback takes, so the same number must be used when creating and when relying on an instance.
 */
public final class a implements androidx.arch.core.util.a, ActionListener, OnShowAdCompleteListener, CompleteListener, OnFailureListener, OnCompleteListener<Object>, z, l.d {
    public final /* synthetic */ int a;

    public /* synthetic */ a(int i) {
        this.a = i;
    }

    /**
     * Returns null when the setting named has no value.
     */
    @Override // com.applovin.impl.sdk.l.d
    public String a(ContentResolver cr, String name) {
        return Settings.System.getString(cr, name);
    }

    /**
     * These static helpers touch platform members added in later API levels (minSdkVersion,
     * signingInfo, ApplicationExitInfo, cutout mode), so callers must check the SDK level before
     * calling them.
     */
    public static int b(ApplicationInfo applicationInfo) {
        return applicationInfo.minSdkVersion;
    }

    public static ApplicationExitInfo c(Object obj) {
        return (ApplicationExitInfo) obj;
    }

    public static SigningInfo d(PackageInfo packageInfo) {
        return packageInfo.signingInfo;
    }

    public static void e(WindowManager.LayoutParams lp, int cutoutMode) {
        lp.layoutInDisplayCutoutMode = cutoutMode;
    }

    /**
     * Never returns normally; always throws.
     */
    public static void f(String str) {
        throw new IllegalStateException(str);
    }

    /**
     * Message is str followed by the three parts in order, e.g. "bad: " + 1 + "/" + 2 gives "bad:
     * 1/2"; always throws.
     */
    public static void g(String str, Object obj, Object obj2, Object obj3) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        throw new RuntimeException(sb.toString());
    }

    /**
     * Appends to the caller's builder, so the builder is left changed, and then always throws.
     */
    public static void h(StringBuilder sb, Object obj, Object obj2, Object obj3) {
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        throw new IllegalStateException(sb.toString());
    }

    @Override // androidx.arch.core.util.a
    public Object apply(Object obj) {
        // Any selector other than 0, 2, 17 and 19 to 23 goes to the default branch, which casts
        // the input to h5; a non-h5 input there throws ClassCastException.
        switch (this.a) {
            case 0:
                return WorkSpec.a((List) obj);
            case 2:
                return PreferenceUtils.a((Long) obj);
            case 17:
                return k3.h((h5) obj);
            case 19:
                return com.applovin.impl.sdk.ad.b.J((h5) obj);
            case 20:
                return com.applovin.impl.sdk.ad.b.t((h5) obj);
            case 21:
                return com.applovin.impl.sdk.ad.b.z((h5) obj);
            case 22:
                return com.applovin.impl.sdk.ad.b.N((h5) obj);
            case 23:
                return com.applovin.impl.sdk.ad.b.D((h5) obj);
            default:
                return com.applovin.impl.sdk.ad.b.u((h5) obj);
        }
    }

    @Override // com.syvarel.ads.listener.OnShowAdCompleteListener
    public void onShowAdComplete() {
        switch (this.a) {
            case 5:
                int i = ActivitySplash.DEFAULT_FLAG;
                return;
            default:
                int i2 = MainActivity.DEFAULT_STATE;
                return;
        }
    }

    @Override // app.bralatra.live.listener.CompleteListener
    public void onComplete() {
        switch (this.a) {
            case 3:
                int i = ActivityChannelDetail.ZERO;
                return;
            default:
                int i2 = ActivityNotificationDetail.ZERO;
                return;
        }
    }

    @Override // androidx.core.view.z
    public l2 v(View view, l2 insets) {
        // Only the bottom padding follows these insets; left, top and right keep the view's
        // current padding.
        c imeInsets = insets.a.f(8);
        insets.a.f(7);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), imeInsets.d);
        // Returns the shared l2.b, not the insets passed in.
        return l2.b;
    }

    @Override // app.bralatra.live.listener.ActionListener
    public void onAction() {
        int i = ActivityYoutubePlayer.DEFAULT_FLAG;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception e) {
        switch (this.a) {
            case 7:
                int i = MainActivity.DEFAULT_STATE;
                Objects.toString(e);
                return;
            default:
                int i2 = MainActivity.DEFAULT_STATE;
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task<Object> it) {
        int i = MainActivity.DEFAULT_STATE;
    }
}
