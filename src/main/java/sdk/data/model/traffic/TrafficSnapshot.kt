/*
 * Holds byte counters received and sent, in total and split by mobile and Wi-Fi.
 */
package sdk.data.model.traffic

data class TrafficSnapshot(
    val totalRxBytes : Long,
    val totalTxBytes : Long,
    val mobileRxBytes : Long,
    val mobileTxBytes : Long,
    val wifiRxBytes : Long,
    val wifiTxBytes : Long,
)
