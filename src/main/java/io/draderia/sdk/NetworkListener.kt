package io.draderia.sdk

/**
 * Told by [NetworkMonitor] each time the default network's [ConnectionType] changes.
 */
interface NetworkListener {
    fun onNetworkChanged()
}
