package sdk.data.model.wifi

import sdk.data.enums.wifi.WiFiStandard
import sdk.data.model.WiFiConnectionInfo

/**
 * Wi-Fi state: connectionInfo is null when Wi-Fi is not the connected network.
 */
data class WiFiSnapshot(
    val isWifiEnabled: Boolean,
    val connectionInfo: WiFiConnectionInfo?,
    val standard: WiFiStandard
)
