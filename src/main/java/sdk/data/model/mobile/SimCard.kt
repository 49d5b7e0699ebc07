package sdk.data.model.mobile

import sdk.data.enums.mobile.DuplexMode
import sdk.data.enums.mobile.NetworkType
import sdk.data.enums.mobile.ServiceStatus

/**
 * One SIM's static attributes and the network state MobileCollector lays over them.
 */
data class SimCard(
    val sequence: Int,
    val slotId: Int,
    val operatorAlphaLong: String?,
    val mcc: String,
    val mnc: String,
    val spn: String?,
    val isProvisioned: Boolean,
    val countryIso: String?,
    val isDataRoamingEnabled: Boolean?,
    val networkType: NetworkType,
    val registeredCells: List<CellInformation>,
    val isRoaming: Boolean,
    val dataState: MobileDataState,
    val isDataEnabled: Boolean?,
    val simState: SimState,
    val serviceStatus: ServiceStatus = ServiceStatus.UNKNOWN,
    val duplexMode: DuplexMode = DuplexMode.UNKNOWN,
    val cellBandwidths: List<Int> = emptyList()
)
