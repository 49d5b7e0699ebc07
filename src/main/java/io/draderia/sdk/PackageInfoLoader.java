/*
 * Fetches package info through whichever PackageManager overload the running API level offers:
 * from API 33 the flags are wrapped as a long PackageInfoFlags, and before that they are narrowed
 * to int. A missing package surfaces to the caller as NameNotFoundException.
 */
package io.draderia.sdk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.jetbrains.annotations.NotNull;

public abstract class PackageInfoLoader {
    @NotNull
    public static final PackageInfo getPackageInfoCompat(@NotNull PackageManager packageManager, @NotNull String packageName, @NotNull Number flags) throws PackageManager.NameNotFoundException {
        packageManager.getClass();
        packageName.getClass();
        flags.getClass();
        if (Build.VERSION.SDK_INT >= 33) {
            return packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.longValue()));
        }
        return packageManager.getPackageInfo(packageName, flags.intValue());
    }
}
