package sdk.data.model.network

import sdk.data.model.ConnectivityInfo

/**
 * The active network a test ran over: its connectivity and the addresses of its link.
 */
data class NetworkInfo(
    val connectivity: ConnectivityInfo,
    val ipAddresses: List<String>
)
