/*
 * Returns the version code as a long, using the full long code from API 28 and widening the older
 * int field before that.
 */
package io.draderia.sdk;

import android.content.pm.PackageInfo;
import android.os.Build;

import org.jetbrains.annotations.NotNull;

public abstract class PackageVersionReader {
    public static final long getVersionCode(@NotNull PackageInfo packageInfo) {
        packageInfo.getClass();
        if (Build.VERSION.SDK_INT >= 28) {
            return packageInfo.getLongVersionCode();
        }
        return (long) packageInfo.versionCode;
    }
}
