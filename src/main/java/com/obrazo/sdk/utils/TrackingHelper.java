/*
 * Answers two questions that measurements ask: which transport the active network uses, read from
 * ConnectivityManager, and whether the SDK is started, read from PreferencesManager's preferences.
 * A single shared instance that keeps no state of its own.
 */
package com.obrazo.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.obrazo.sdk.database.ConnectionType;

/**
 * The device state measurements are tagged with.
 */
public final class TrackingHelper {
    private static final TrackingHelper INSTANCE = new TrackingHelper();

    private TrackingHelper() {
    }

    public static TrackingHelper getInstance() {
        return INSTANCE;
    }

    /** The transport of the active network. */
    public ConnectionType getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service, no active network, or no capabilities for it all end up as
        // NONE.
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return ConnectionType.NONE;
        }
        // The checks run in this order, so a network that reports both WiFi and cellular counts as
        // WIFI; a network with none of the three transports gives NONE.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return ConnectionType.WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return ConnectionType.CELLULAR;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return ConnectionType.ETHERNET;
        }
        return ConnectionType.NONE;
    }

    /** Whether the SDK is started, so that measurements may run. */
    public boolean isActive() {
        PreferencesManager manager = PreferencesManager.getInstance();
        // preferences is null until the SDK has been started, so the SDK reads as not active until
        // then.
        return manager.preferences != null && manager.preferences.sdkRunning;
    }
}
