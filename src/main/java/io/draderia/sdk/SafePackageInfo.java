/*
 * Looks up this app's own package info with the given flags and turns any thrown error, not only a
 * missing package, into null, so callers such as the device state reader need only a null check.
 */
package io.draderia.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SafePackageInfo {
    @Nullable
    public static final PackageInfo getPackageInfoSafe(@NotNull Context context, int flags) {
        Object result;
        context.getClass();
        try {
            result = PackageInfoLoader.getPackageInfoCompat(context.getPackageManager(), context.getPackageName(), flags);
        } catch (Throwable e) {
            result = new Result.Failure(e);
        }
        if (result instanceof Result.Failure) {
            return null;
        }
        return (PackageInfo) result;
    }
}
