/*
 * Tracks the device's default network and tells registered listeners when its transport type
 * changes. start keeps the ConnectivityManager, reads the current type and, from API 24, registers
 * a callback; every callback event re-reads the type through getCurrentConnType and notifies only
 * when it differs from lastType. stop unregisters the callback and drops the ConnectivityManager,
 * after which every read returns NONE.
 */
package io.draderia.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the default network and tells its listeners each time its [ConnectionType] changes.
 */
object NetworkMonitor {
    /**
     * Copy-on-write, so a listener can be added while another thread is iterating the list to
     * notify.
     */
    private val listeners = CopyOnWriteArrayList<NetworkListener>()

    @Volatile
    private var connectivity: ConnectivityManager? = null

    @Volatile
    private var lastType: ConnectionType? = null

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = onChange()

        override fun onLost(network: Network) = onChange()

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = onChange()
    }

    fun start(context: Context) {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return
        connectivity = cm
        // Seeded here so that the first callback, which reports the network already present,
        // notifies nobody unless the type differs.
        lastType = getCurrentConnType()
        // The default network callback needs API 24; below it the type is still read on demand.
        if (Build.VERSION.SDK_INT >= 24) {
            runCatching { cm.registerDefaultNetworkCallback(callback) }
                .onFailure { DraderiaLog.w("NetworkMonitor: failed to register callback", it) }
        }
    }

    fun stop() {
        // Unregister failures are swallowed, such as when the callback was never registered below
        // API 24.
        connectivity?.let { cm -> runCatching { cm.unregisterNetworkCallback(callback) } }
        connectivity = null
    }

    fun addListener(listener: NetworkListener) {
        listeners.addIfAbsent(listener)
    }

    /** NONE before [start] and while there is no default network. */
    fun getCurrentConnType(): ConnectionType {
        val cm = connectivity ?: return ConnectionType.NONE
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork ?: return ConnectionType.NONE)
            ?: return ConnectionType.NONE
        return when {
            // Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports reports
            // WIFI.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.CELLULAR
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.ETHERNET
            else -> ConnectionType.OTHER
        }
    }

    private fun onChange() {
        val type = getCurrentConnType()
        if (type == lastType) return
        lastType = type
        DraderiaLog.d("NetworkMonitor: connection type $type")
        listeners.forEach { it.onNetworkChanged() }
    }
}
