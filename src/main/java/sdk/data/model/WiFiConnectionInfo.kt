package sdk.data.model

/**
 * Information about an active WiFi connection.
 *
 * @property ssid Network name (SSID)
 * @property bssid Access Point MAC address
 * @property rssi Signal strength in dBm
 * @property frequency Frequency in MHz
 * @property linkSpeed Link speed in Mbps
 */
data class WiFiConnectionInfo(
    val ssid: String?,
    val bssid: String?,
    val rssi: Int,
    val frequency: Int,
    val linkSpeed: Int
)
