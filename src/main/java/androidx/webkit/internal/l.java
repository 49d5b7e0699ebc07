/*
 * Checks support for algorithmic darkening: the inherited feature-set lookup decides first, and
 * below API 29 a positive result also requires the installed WebView package's leading version
 * number to pass a threshold.
 */
package androidx.webkit.internal;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class l
extends c {
    /**
     * Matches the leading run of digits in versionName, e.g. "105.0.1" yields 105.
     */
    public final Pattern d = Pattern.compile("\\A\\d+");

    public l() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    @Override
    public final boolean b() {
        boolean supported = super.b();
        if (supported && Build.VERSION.SDK_INT < 29) {
            PackageInfo info;
            // API 26 and up read the package info through one helper; older levels use a
            // reflective one whose failures leave it null, which makes the result false.
            if (Build.VERSION.SDK_INT >= 26) {
                info = com.google.android.gms.common.wrappers.b.b();
            } else {
                info = null;
                try {
                    info = androidx.webkit.g.b();
                } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException exception) {}
            }
            boolean recentEnough = false;
            if (info == null) {
                return false;
            }
            // Older platforms need a WebView package whose major version is at least 105
            Matcher matcher = this.d.matcher(info.versionName);
            // A version name without leading digits fails find() and gives false.
            if (matcher.find() && Integer.parseInt(info.versionName.substring(matcher.start(), matcher.end())) >= 105) {
                recentEnough = true;
            }
            return recentEnough;
        }
        return supported;
    }

    @Override
    public final boolean a() {
        // The platform check holds from API 33.
        return Build.VERSION.SDK_INT >= 33;
    }
}
