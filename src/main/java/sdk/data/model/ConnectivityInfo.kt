/*
 * Pairs a connection type with optional mobile or WiFi details; both default to null and the VPN
 * flag defaults to false.
 */
package sdk.data.model

data class ConnectivityInfo(
        val type: ConnectivityType,
        val mobileInfo: MobileConnectionInfo? = null,
        val wifiInfo: WiFiConnectionInfo? = null,
        val isVpnActive: Boolean = false
)
