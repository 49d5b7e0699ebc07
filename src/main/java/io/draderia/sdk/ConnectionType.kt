package io.draderia.sdk

/**
 * The transport of the default network, as [NetworkMonitor] reads it.
 */
enum class ConnectionType {
    CELLULAR,
    ETHERNET,
    NONE,
    OTHER,
    WIFI,
}
