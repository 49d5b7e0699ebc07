/*
 * Returns the WorkManager for the context, or null when getInstance throws for any reason, such as
 * WorkManager not being initialised, so callers check for null instead of catching.
 */
package io.draderia.sdk;

import android.content.Context;

import androidx.work.WorkManager;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class WorkManagerProvider {
    @Nullable
    public static final WorkManager getWorkManager(@NotNull Context context) {
        Object result;
        context.getClass();
        try {
            result = WorkManager.getInstance(context);
        } catch (Throwable e) {
            result = new Result.Failure(e);
        }
        if (result instanceof Result.Failure) {
            return null;
        }
        return (WorkManager) result;
    }
}
