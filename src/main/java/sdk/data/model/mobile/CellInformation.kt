package sdk.data.model.mobile

/**
 * One registered cell as CellInfoMapper reads it. Fields a technology does not report stay null;
 * psc holds each technology's local cell code (PCI, PSC, BSIC or CPID).
 */
data class CellInformation(
    val type: String,
    val mcc: String? = null,
    val mnc: String? = null,
    val carrierBrandLong: String? = null,
    val carrierBrandShort: String? = null,
    val additionalMNCForVoWifi: List<String>? = null,
    val areaCode: Int? = null,
    val cellId: Long? = null,
    val psc: Int? = null,
    val arfcn: Int? = null,
    val bands: List<Int>? = null,
    val bandwidth: Int? = null,
    val rssi: Int? = null,
    val dbm: Int? = null,
    val rsrp: Int? = null,
    val rsrq: Int? = null,
    val snr: Int? = null,
    val rssnr: Int? = null,
    val cqi: Int? = null,
    val timingAdvance: Int? = null,
    val ssRsrp: Int? = null,
    val ssRsrq: Int? = null,
    val ssSinr: Int? = null,
    val channelQualityIndicator: Int? = null,
    val channelQualityIndicatorQuality: Int? = null,
    val channelQualityIndicatorSignalNoiseRatio: Int? = null,
    val ecno: Int? = null,
    val bitErrorRate: Int? = null,
    val cdmaEcio: Int? = null,
    val systemId: Int? = null,
    val networkId: Int? = null,
    val basestationId: Int? = null,
    val latitude: Double? = null,
    val longitude: Double? = null
)
