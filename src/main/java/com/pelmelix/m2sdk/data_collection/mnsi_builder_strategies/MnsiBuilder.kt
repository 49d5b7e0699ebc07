package com.pelmelix.m2sdk.data_collection.mnsi_builder_strategies

import android.content.Context
import android.os.Build
import android.telephony.CellInfo
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.pelmelix.m2sdk.business.models.NetworkInfoSnapshot
import com.pelmelix.m2sdk.permissions.PermissionUtil

/**
 * Collects what the telephony services report for one subscription (its SIM in simSlot), which
 * the cell info strategies then turn into an MNSI record.
 */
class MnsiBuilder(private val context: Context, val subscriptionId: Int, val simSlot: Int) {

    @JvmField
    var serviceState: ServiceState? = null

    /** Every cell the modem reports, serving and neighbouring. */
    @JvmField
    var allCellInfo: List<CellInfo>? = null

    @JvmField
    var networkInfoSnapshot: NetworkInfoSnapshot? = null

    var signalStrength: SignalStrength? = null
        private set

    var subscriptionInfo: SubscriptionInfo? = null
        private set

    /** When collect() last ran. */
    var collectedAt: Long = 0L
        private set

    val description: String
        get() = "SubId $subscriptionId Slot $simSlot"

    val currentServiceState: ServiceState?
        get() = serviceState

    /** The registered (serving) cells of allCellInfo. */
    val cellInfoList: List<CellInfo>?
        get() = allCellInfo?.filter { it.isRegistered }

    /** The snapshot's fields need the phone-state grant they were read under. */
    fun isSnapshotUsable(): Boolean = PermissionUtil.hasPhoneStatePermission(context)

    /** A snapshot taken while the phone had no radio says nothing about this subscription. */
    fun matchesPhoneType(phoneType: Int): Boolean = phoneType != TelephonyManager.PHONE_TYPE_NONE

    /**
     * Reads the subscription's telephony state. Cell info and the service state need fine
     * location, the subscription info and service state the phone-state grant; what is not
     * granted stays null.
     */
    fun collect() {
        val telephony = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .createForSubscriptionId(subscriptionId)
        val phoneState = PermissionUtil.hasPhoneStatePermission(context)
        val fineLocation = PermissionUtil.hasFineLocationPermission(context)
        subscriptionInfo = if (phoneState) {
            (context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager)
                .getActiveSubscriptionInfo(subscriptionId)
        } else {
            null
        }
        allCellInfo = if (fineLocation) telephony.allCellInfo else null
        serviceState = if (phoneState && fineLocation) telephony.serviceState else null
        signalStrength = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) telephony.signalStrength else null
        val operator = telephony.networkOperator
        val hasOperator = operator != null && operator.length >= 5
        networkInfoSnapshot = NetworkInfoSnapshot(
            phoneType = telephony.phoneType,
            roaming = telephony.isNetworkRoaming,
            stateData = telephony.dataState,
            simState = telephony.simState,
            networkMcc = if (hasOperator) operator.substring(0, 3).toIntOrNull() else null,
            networkMnc = if (hasOperator) operator.substring(3).toIntOrNull() else null,
            networkOperatorName = telephony.networkOperatorName,
            networkCountryIso = telephony.networkCountryIso
        )
        collectedAt = System.currentTimeMillis()
    }
}
