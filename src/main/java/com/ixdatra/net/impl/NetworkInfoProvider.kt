/*
 * Keeps the current network's capabilities in an atomic reference that the connectivity callback
 * overwrites, so readers on any thread get the latest snapshot without locking. start registers
 * the callback and stop unregisters it; connectionType and isMetered only read the snapshot.
 */
package com.ixdatra.net.impl

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import java.util.concurrent.atomic.AtomicReference

/**
 * The device's current network, as read when it starts and then kept by the connectivity callback
 * until it stops: how it connects and whether it is metered.
 */
@Suppress("UNCHECKED_CAST")
public class NetworkInfoProvider(context: Context) {
  private val connectivityManager: ConnectivityManager? by lazy(ContextSupplier(context, 0) as () -> ConnectivityManager?)

  private val state: AtomicReference<NetworkCapabilities?> by lazy(NetworkSupplier(this, 0) as () -> AtomicReference<NetworkCapabilities?>)

  private val callback: ConnectivityManager.NetworkCallback by lazy(NetworkSupplier(this, 1) as () -> ConnectivityManager.NetworkCallback)

  /**
   * Without a connectivity manager nothing is registered, and the snapshot is never updated after
   * it is first read.
   */
  public fun start() {
    val manager = connectivityManager ?: return
    if (Build.VERSION.SDK_INT >= 24) {
      // From API 24 the callback follows only the default network, so each update describes the
      // network the app actually uses.
      manager.registerDefaultNetworkCallback(callback)
    } else {
      // Before 24 an empty request matches every network, so updates for other networks arrive
      // too; the callback therefore re-reads the active network instead of trusting its argument.
      manager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
    }
  }

  public fun stop() {
    // stop needs a matching start, since unregistering a callback that was never registered
    // throws.
    connectivityManager?.unregisterNetworkCallback(callback)
  }

  /** wifi, cellular, ethernet, other, or none when there is no network. */
  public fun connectionType(): String {
    val capabilities = state.get() ?: return "none"
    return when {
      // Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports is reported as
      // wifi.
      capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
      capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
      capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
      else -> "other"
    }
  }

  /**
   * Null without a snapshot; otherwise true unless the network has the not-metered capability, so
   * a typical mobile data network gives true.
   */
  public fun isMetered(): Boolean? =
    state.get()?.let { !it.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) }

  public companion object {
    @JvmStatic
    public fun getConnectivityManager(context: Context): ConnectivityManager? =
      context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    @JvmStatic
    public fun initState(provider: NetworkInfoProvider): AtomicReference<NetworkCapabilities?> {
      val manager = provider.connectivityManager
      return AtomicReference(manager?.getNetworkCapabilities(manager.activeNetwork))
    }

    @JvmStatic
    public fun initCallback(provider: NetworkInfoProvider): ConnectivityManager.NetworkCallback =
      object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
          if (Build.VERSION.SDK_INT >= 24) {
            provider.state.set(capabilities)
          } else {
            val manager = provider.connectivityManager
            provider.state.set(manager?.getNetworkCapabilities(manager.activeNetwork))
          }
        }

        override fun onLost(network: Network) {
          // On the default-network callback a lost network leaves no default until the next
          // capabilities update, so the snapshot is cleared to null and connectionType reports
          // none.
          if (Build.VERSION.SDK_INT >= 24) {
            provider.state.set(null)
          } else {
            val manager = provider.connectivityManager
            provider.state.set(manager?.getNetworkCapabilities(manager.activeNetwork))
          }
        }
      }
  }
}
