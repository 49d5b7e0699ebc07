/*
 * On each broadcast, it ignores the intent's contents and asks for the capabilities of the
 * currently active network. The listener hears "connected" only when that network has the INTERNET
 * capability; in every other case it hears "disconnected". Every broadcast produces one call, even
 * if the state has not changed.
 */
package com.obrazo.sdk.youtube.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Tells its listener when the device gets or loses network access, for the connectivity
 * broadcasts it is registered for.
 */
public class NetworkReceiver extends BroadcastReceiver {

    public interface NetworkListener {
        void onNetworkConnected();

        void onNetworkDisconnected();
    }

    private final NetworkListener listener;

    public NetworkReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, no capabilities or no active network, the receiver ends in
        // the disconnected branch.
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            listener.onNetworkConnected();
        } else {
            listener.onNetworkDisconnected();
        }
    }
}
