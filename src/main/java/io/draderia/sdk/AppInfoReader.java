/*
 * Assembles app metadata from the context's package name, a fixed version string and a uuid value.
 * PreferenceReader.getOrCreate fetches that value from a private preferences file named
 * io.draderia.sdk, with the consent info provider as its third argument.
 */
package io.draderia.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class AppInfoReader {
    public static final AppInfoReader INSTANCE = new AppInfoReader();

    private AppInfoReader() {
    }

    @NotNull
    public final AppMeta readAppInfo(@NotNull Context context) {
        context.getClass();
        String packageName = context.getPackageName();
        packageName.getClass();
        SharedPreferences prefs = context.getSharedPreferences("io.draderia.sdk", 0);
        prefs.getClass();
        String uuid = PreferenceReader.getOrCreate(prefs, "uuid", ConsentInfoProvider.INSTANCE);
        return new AppMeta(packageName, uuid, null, "1.1.0", 4, null);
    }
}
