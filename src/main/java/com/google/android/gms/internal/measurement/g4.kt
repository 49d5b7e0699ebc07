package com.google.android.gms.internal.measurement

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.telephony.TelephonyManager
import sdk.data.model.mobile.MobileDataState
import sdk.network.repository.collectors.mobile.MobileCollector

/**
 * The measurement SDK's observer of the global "mobile_data" setting (MobileCollector): when the
 * user turns mobile data on or off, the SIM card's data state is read again.
 */
class g4(private val context: Context, handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        MobileCollector.simCard = MobileCollector.simCard.copy(
            isDataEnabled = try { telephonyManager.isDataEnabled } catch (e: Exception) { null },
            dataState = MobileDataState.fromInt(telephonyManager.dataState)
        )
    }
}
