/*
 * Turns the platform's CellInfo list into CellInformation records for the cells serving one SIM.
 * getCellInformation keeps registered cells and picks a branch by radio type. Each branch copies
 * identity and signal fields and passes integers through toValidInteger, so the platform's
 * "unavailable" markers become null. The MCC/MNC helpers read the string getters on API 28+ and
 * the int getters below that. Records whose mcc or mnc differ from the SIM's are dropped, and
 * repeats of the same type, area code and cell ID are collapsed.
 */
package sdk.network

import android.os.Build
import android.telephony.CellIdentityCdma
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityNr
import android.telephony.CellIdentityTdscdma
import android.telephony.CellIdentityWcdma
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthNr
import android.telephony.CellSignalStrengthTdscdma
import android.telephony.CellSignalStrengthWcdma

import sdk.data.model.mobile.CellInformation
import sdk.data.model.mobile.SimCard

internal object CellInfoMapper {

    /**
     * Both Int.MAX_VALUE and -1 read as "no value": a tac of Int.MAX_VALUE maps to null, while
     * 12345 stays 12345. The WCDMA ecNo and the CDMA latitude and longitude use a MAX_VALUE-only
     * check instead, so -1 survives there.
     */
    private fun Int.toValidInteger() = takeIf { it != Int.MAX_VALUE && it != -1 }

    /** The same check for callers outside this mapper (MobileCollector's signal updates). */
    @JvmName("validIntegerOf")
    fun toValidInteger(value: Int): Int? = value.toValidInteger()

    /**
     * The receiver is Any, so one helper serves LTE, WCDMA and GSM identities, and any other type
     * yields null. On API 28+ it returns the platform's string MCC, which can itself be null.
     */
    private fun Any.getMccOrNull(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return when (this) {
                is CellIdentityLte -> mccString
                is CellIdentityWcdma -> mccString
                is CellIdentityGsm -> mccString
                else -> null
            }
        }
        // Below API 28 the int mcc is read. Unmatched types take Int.MAX_VALUE so that they fall
        // into the null case below.
        val mcc = when (this) {
            is CellIdentityLte -> mcc
            is CellIdentityWcdma -> mcc
            is CellIdentityGsm -> mcc
            else -> Int.MAX_VALUE
        }
        // Int.MAX_VALUE and 0 mean no MCC. Any other number becomes its decimal string, so 310
        // becomes "310".
        return mcc.takeIf { it != Int.MAX_VALUE && it != 0 }?.toString()
    }

    /**
     * Same lookup as getMccOrNull, applied to the MNC getters.
     */
    private fun Any.getMncOrNull(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return when (this) {
                is CellIdentityLte -> mncString
                is CellIdentityWcdma -> mncString
                is CellIdentityGsm -> mncString
                else -> null
            }
        }
        val mnc = when (this) {
            is CellIdentityLte -> mnc
            is CellIdentityWcdma -> mnc
            is CellIdentityGsm -> mnc
            else -> Int.MAX_VALUE
        }
        // As with the MCC, Int.MAX_VALUE and 0 give null, and a stored 260 becomes "260".
        return mnc.takeIf { it != Int.MAX_VALUE && it != 0 }?.toString()
    }

    /**
     * The output keeps input order and holds only records whose mcc and mnc equal the SIM's, with
     * at most one record per (type, areaCode, cellId). An empty input, or one with no registered
     * cell of a handled type, gives an empty list.
     */
    fun getCellInformation(simCard: SimCard, cellInfoList: List<CellInfo>): ArrayList<CellInformation> {
        // isRegistered marks cells the device is registered on, so neighbouring cells are dropped
        // before any mapping. Any cell that no branch matches maps to null, and mapNotNull
        // discards it.
        val listData = cellInfoList.filter { cell -> cell.isRegistered }
            .mapNotNull { cell ->
                when {
                    // The SDK test comes first, so the NR classes are only checked on API 29+,
                    // where they exist.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cell is CellInfoNr -> {
                        val cellNr = cell
                        // CellInfoNr returns its identity and signal as the general CellIdentity
                        // and CellSignalStrength types, so they are cast to the NR forms to reach
                        // fields such as nci and ssRsrp.
                        val identity = cellNr.cellIdentity as CellIdentityNr
                        val signal = cellNr.cellSignalStrength as CellSignalStrengthNr
                        // NR takes mcc/mnc straight from the string getters rather than the
                        // helpers. nci is a Long, so it gets its own Long.MAX_VALUE/-1 check.
                        // additionalPlmns and bands are read only on API 30+ and are null below
                        // that. Band entries equal to Int.MAX_VALUE are removed.
                        CellInformation(
                            type = "NR",
                            mcc = identity.mccString,
                            mnc = identity.mncString,
                            carrierBrandLong = identity.operatorAlphaLong?.toString(),
                            carrierBrandShort = identity.operatorAlphaShort?.toString(),
                            additionalMNCForVoWifi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) identity.additionalPlmns.toList() else null,
                            areaCode = identity.tac.toValidInteger(),
                            cellId = identity.nci.takeIf { it != Long.MAX_VALUE && it != -1L },
                            psc = identity.pci.toValidInteger(), // Physical Cell ID (similar to PSC)
                            arfcn = identity.nrarfcn.toValidInteger(), // NR Absolute RF Channel Number
                            bands = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                                identity.bands.filter { it != Int.MAX_VALUE } else null,
                            rssi = signal.dbm.toValidInteger(), // RSSI - Received Signal Strength Indicator
                            ssRsrp = signal.ssRsrp.toValidInteger(), // RSRP - Reference Signal Received Power
                            ssRsrq = signal.ssRsrq.toValidInteger(), // RSRQ - Reference Signal Received Quality
                            ssSinr = signal.ssSinr.toValidInteger(),
                            channelQualityIndicator = signal.csiRsrp.toValidInteger(),
                            channelQualityIndicatorQuality = signal.csiRsrq.toValidInteger(),
                            channelQualityIndicatorSignalNoiseRatio = signal.csiSinr.toValidInteger(),
                        )
                    }
                    // LTE reads mcc/mnc through the helpers, so devices below API 28 still get
                    // values from the int getters. Operator names and bandwidth are read on API
                    // 28+, and additionalPlmns and bands on API 30+; each is null below its level.
                    cell is CellInfoLte -> {
                        val identity = cell.cellIdentity as CellIdentityLte
                        val signal = cell.cellSignalStrength as CellSignalStrengthLte
                        // The int ci is widened to Long because cellId is shared with NR, whose
                        // nci is a Long.
                        CellInformation(
                            type = "LTE",
                            mcc = identity.getMccOrNull(),
                            mnc = identity.getMncOrNull(),
                            carrierBrandLong = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identity.operatorAlphaLong?.toString() else null,
                            carrierBrandShort = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identity.operatorAlphaShort?.toString() else null,
                            additionalMNCForVoWifi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) identity.additionalPlmns.toList() else null,
                            areaCode = identity.tac.toValidInteger(),
                            cellId = identity.ci.toValidInteger()?.toLong(),
                            psc = identity.pci.toValidInteger(), // Physical Cell ID (similar to PSC)
                            arfcn = identity.earfcn.toValidInteger(), // EARFCN (Absolute Radio Frequency Channel Number)
                            bands = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                                identity.bands.filter { it != Int.MAX_VALUE } else null,
                            bandwidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identity.bandwidth.toValidInteger() else null,
                            rssi = signal.dbm.toValidInteger(), // RSSI - Received Signal Strength Indicator
                            rsrp = signal.rsrp.toValidInteger(), // RSRP - Reference Signal Received Power
                            rsrq = signal.rsrq.toValidInteger(), // RSRQ - Reference Signal Received Quality
                            snr = signal.rssnr.toValidInteger(),
                            cqi = signal.cqi.toValidInteger(), // CQI (Channel Quality Indicator)
                            timingAdvance = signal.timingAdvance.toValidInteger(), // Timing Advance
                        )
                    }
                    // WCDMA maps lac and cid to the area code and cell ID. It has no band,
                    // bandwidth or additionalPlmns fields here. ecNo is read only on API 30+ and
                    // keeps -1, because only Int.MAX_VALUE is treated as missing.
                    cell is CellInfoWcdma -> {
                        val identity = cell.cellIdentity as CellIdentityWcdma
                        val signal = cell.cellSignalStrength as CellSignalStrengthWcdma
                        CellInformation(
                            type = "WCDMA",
                            mcc = identity.getMccOrNull(),
                            mnc = identity.getMncOrNull(),
                            carrierBrandLong = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identity.operatorAlphaLong?.toString() else null,
                            carrierBrandShort = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identity.operatorAlphaShort?.toString() else null,
                            areaCode = identity.lac.toValidInteger(),
                            cellId = identity.cid.toValidInteger()?.toLong(),
                            psc = identity.psc.toValidInteger(), // Primary Scrambling Code
                            arfcn = identity.uarfcn.toValidInteger(), // UMTS Absolute Radio Frequency Channel Number
                            rssi = signal.dbm.toValidInteger(), // RSSI - Received Signal Strength Indicator
                            ecno = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) signal.ecNo.takeIf { it != Int.MAX_VALUE } else null, // Ec/No (Energy per Chip to Noise Ratio)
                        )
                    }
                    // GSM has no scrambling code, so its BSIC is stored in psc. bitErrorRate is
                    // read only on API 29+ and goes through the usual MAX_VALUE/-1 check.
                    cell is CellInfoGsm -> {
                        val identity = cell.cellIdentity as CellIdentityGsm
                        val signal = cell.cellSignalStrength as CellSignalStrengthGsm
                        CellInformation(
                            type = "GSM",
                            mcc = identity.getMccOrNull(),
                            mnc = identity.getMncOrNull(),
                            carrierBrandLong = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identity.operatorAlphaLong?.toString() else null,
                            carrierBrandShort = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identity.operatorAlphaShort?.toString() else null,
                            areaCode = identity.lac.toValidInteger(),
                            cellId = identity.cid.toValidInteger()?.toLong(),
                            psc = identity.bsic.toValidInteger(), // BSIC (Base Station Identity Code)
                            arfcn = identity.arfcn.toValidInteger(), // GSM Absolute Radio Frequency Channel Number
                            rssi = signal.dbm.toValidInteger(), // RSSI (Received Signal Strength Indicator)
                            bitErrorRate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) signal.bitErrorRate.toValidInteger() else null, // Bit Error Rate
                        )
                    }
                    // CDMA passes no mcc or mnc. networkId fills both areaCode and networkId, and
                    // basestationId fills both cellId and basestationId.
                    cell is CellInfoCdma -> {
                        val identity = cell.cellIdentity as CellIdentityCdma
                        val signal = cell.cellSignalStrength as CellSignalStrengthCdma

                        // Latitude and longitude are given in quarter-seconds of arc, and 14400
                        // quarter-seconds (4 × 3600) make one degree. So 576000 gives 40.0 and
                        // -288000 gives -20.0, while Int.MAX_VALUE gives null.
                        CellInformation(
                            type = "CDMA",
                            carrierBrandLong = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identity.operatorAlphaLong?.toString() else null,
                            carrierBrandShort = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identity.operatorAlphaShort?.toString() else null,
                            areaCode = identity.networkId.toValidInteger(),
                            cellId = identity.basestationId.toValidInteger()?.toLong(),
                            rssi = signal.dbm.toValidInteger(), // RSSI - Received Signal Strength Indicator
                            cdmaEcio = signal.cdmaEcio.toValidInteger(),
                            systemId = identity.systemId.toValidInteger(),
                            networkId = identity.networkId.toValidInteger(),
                            basestationId = identity.basestationId.toValidInteger(),
                            latitude = if (identity.latitude != Int.MAX_VALUE) identity.latitude / 14400.0 else null,
                            longitude = if (identity.longitude != Int.MAX_VALUE) identity.longitude / 14400.0 else null,
                        )
                    }
                    // The TD-SCDMA types exist from API 29, so the version is tested before the
                    // type check. mcc and mnc come from the string getters, and the cell parameter
                    // ID is stored in psc.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cell is CellInfoTdscdma -> {
                        val identity = cell.cellIdentity as CellIdentityTdscdma
                        val signal = cell.cellSignalStrength as CellSignalStrengthTdscdma
                        CellInformation(
                            type = "TD-SCDMA",
                            mcc = identity.mccString,
                            mnc = identity.mncString,
                            carrierBrandLong = identity.operatorAlphaLong?.toString(),
                            carrierBrandShort = identity.operatorAlphaShort?.toString(),
                            areaCode = identity.lac.toValidInteger(),
                            cellId = identity.cid.toValidInteger()?.toLong(),
                            psc = identity.cpid.toValidInteger(), // CPID (Cell PID)
                            arfcn = identity.uarfcn.toValidInteger(), // Absolute RF Channel Number
                            rssi = signal.dbm.toValidInteger(), // RSSI - Received Signal Strength Indicator
                        )
                    }
                    else -> null
                }
            }.filter {
                // Cells whose mcc or mnc differ from the SIM card's are removed. Kotlin == on
                // nullable values makes a null mcc or mnc pass only when the SIM's value is null
                // too.
                it.mnc == simCard.mnc && it.mcc == simCard.mcc
            }
            .distinctBy { Triple(it.type, it.areaCode, it.cellId) }

        // distinctBy above keeps the first record for each (type, areaCode, cellId) triple. So two
        // records of the same type that both have a null areaCode and cellId collapse into one.
        // The list is copied into a new ArrayList to match the declared return type.
        return ArrayList(listData)
    }

}
