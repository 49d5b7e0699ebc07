/*
 * Bundles small static helpers with one listener object that implements several callback
 * interfaces at once. The static methods each read one platform field, cast a value, set one
 * layout field, or build a message and throw. An instance carries an int chosen at construction.
 * The ad-complete, completion and failure callbacks switch on that int, while the action,
 * task-complete and insets callbacks ignore it. The insets callback is the only one that changes a
 * view.
 */
package androidx.work.impl.model;

import android.app.ApplicationExitInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.bralatra.live.activities.ActivityChannelDetail;
import app.bralatra.live.activities.ActivityNotificationDetail;
import app.bralatra.live.activities.ActivitySplash;
import app.bralatra.live.activities.ActivityYoutubePlayer;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.listener.ActionListener;
import app.bralatra.live.listener.CompleteListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.syvarel.ads.listener.OnShowAdCompleteListener;

import java.util.Objects;

public final class a implements ActionListener, OnShowAdCompleteListener, CompleteListener, OnFailureListener, OnCompleteListener<Object>, OnApplyWindowInsetsListener {
    /**
     * Selector fixed at construction. The switches test only the values 5, 3 and 7, and every
     * other value falls to the default branch.
     */
    public final /* synthetic */ int a;

    public /* synthetic */ a(int i) {
        this.a = i;
    }

    /**
     * ApplicationInfo.minSdkVersion exists only from API level 24, so callers need to check the
     * running SDK level first.
     */
    public static int b(ApplicationInfo applicationInfo) {
        return applicationInfo.minSdkVersion;
    }

    /**
     * Unchecked cast: a non-null object of another type throws ClassCastException, while null
     * comes back as null.
     */
    public static ApplicationExitInfo c(Object obj) {
        return (ApplicationExitInfo) obj;
    }

    public static SigningInfo d(PackageInfo packageInfo) {
        return packageInfo.signingInfo;
    }

    /**
     * Only assigns the field on the params object passed in; nothing is sent to the window here.
     */
    public static void e(WindowManager.LayoutParams lp, int cutoutMode) {
        lp.layoutInDisplayCutoutMode = cutoutMode;
    }

    /**
     * Never returns normally; the string becomes the exception message unchanged.
     */
    public static void f(String str) {
        throw new IllegalStateException(str);
    }

    /**
     * Never returns normally. The three objects are appended to the prefix in order, so g("x=", 1,
     * ",", 2) throws a RuntimeException with the message x=1,2.
     */
    public static void g(String str, Object obj, Object obj2, Object obj3) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        throw new RuntimeException(sb.toString());
    }

    /**
     * Appends into the caller's builder before throwing, so that builder still holds the three
     * values afterwards. The exception is always IllegalStateException.
     */
    public static void h(StringBuilder sb, Object obj, Object obj2, Object obj3) {
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        throw new IllegalStateException(sb.toString());
    }

    @Override // com.syvarel.ads.listener.OnShowAdCompleteListener
    public void onShowAdComplete() {
        // Selector 5 takes the first branch; any other value takes the default.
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

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Only the bottom IME inset is applied. Left, top and right padding are kept, and the
        // bottom padding is replaced rather than added to: a 900 px keyboard gives 900 px bottom
        // padding, and a hidden keyboard gives 0.
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
        insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), imeInsets.bottom);
        // Returns the shared CONSUMED, not the insets passed in.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override // app.bralatra.live.listener.ActionListener
    public void onAction() {
        int i = ActivityYoutubePlayer.DEFAULT_FLAG;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception e) {
        // Selector 7 also turns the exception into text, which gives "null" for a null exception.
        // Every other value takes only the default branch.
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
        // Ignores both the task and the selector, so every instance behaves the same here.
        int i = MainActivity.DEFAULT_STATE;
    }
}
