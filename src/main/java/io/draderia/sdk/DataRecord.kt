package io.draderia.sdk

import com.google.gson.annotations.SerializedName

/**
 * One heartbeat's readings, which the heartbeat encrypts and uploads. addresses are the device's
 * own addresses, masked; they and speedtest are sent only when the config allows them.
 */
internal data class DataRecord(
    @SerializedName("addresses") val addresses: List<String>?,
    @SerializedName("app") val app: AppMeta,
    @SerializedName("cellular") val cellular: CellularInfo?,
    @SerializedName("client") val client: ClientInfo,
    @SerializedName("connectionType") val connectionType: ConnectionType,
    @SerializedName("consent") val consent: ConsentInfo,
    @SerializedName("speedtest") val speedtest: SpeedtestResult?,
    @SerializedName("timestamp") val timestamp: Long,
)
