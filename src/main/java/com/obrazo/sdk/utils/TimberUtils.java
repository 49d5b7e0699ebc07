/*
 * Writes SDK errors to the Android log at error level under tag ObrazoSDK, together with the
 * throwable's stack trace.
 */
package com.obrazo.sdk.utils;

import android.util.Log;

/** The SDK's error log. */
public final class TimberUtils {
    private static final String TAG = "ObrazoSDK";

    private TimberUtils() {
    }

    public static void logException(Throwable error) {
        // String.valueOf gives the text "null" for a null error instead of throwing.
        Log.e(TAG, String.valueOf(error), error);
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
