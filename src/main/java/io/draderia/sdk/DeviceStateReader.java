/*
 * Gathers a client snapshot from several readers: whether the lifecycle observer reports
 * foreground, the foreground duration in seconds it reports, the location permission features, and
 * the host app's version name and code. When the package lookup returns null, both version fields
 * stay null while the rest is still filled.
 */
package io.draderia.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.jetbrains.annotations.NotNull;

public final class DeviceStateReader {
    public static final DeviceStateReader INSTANCE = new DeviceStateReader();

    private DeviceStateReader() {
    }

    @NotNull
    public final ClientInfo readDeviceState(@NotNull Context context) {
        context.getClass();
        String versionName;
        PackageInfo info = SafePackageInfo.getPackageInfoSafe(context, 0);
        AppLifecycleObserver observer = AppLifecycleObserver.INSTANCE;
        AppState state = observer.isInForeground() ? AppState.FOREGROUND : AppState.BACKGROUND;
        ClientFeatures features = LocationStateReader.INSTANCE.readLocationState(context);
        Long versionCode = null;
        if (info != null) {
            versionName = info.versionName;
        } else {
            versionName = null;
        }
        if (info != null) {
            versionCode = Long.valueOf(PackageVersionReader.getVersionCode(info));
        }
        return new ClientInfo(features, observer.getForegroundDurationSeconds(), state, versionCode, versionName);
    }
}
