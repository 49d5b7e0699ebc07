package sdk.network

import android.os.Build
import android.telephony.CellInfo
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import androidx.annotation.RequiresApi
import sdk.network.repository.collectors.mobile.MobileCollector

/**
 * The TelephonyCallback MobileCollector registers from API 31: each event updates its SIM card.
 */
@RequiresApi(Build.VERSION_CODES.S)
internal class TelephonyCallbackListener :
    TelephonyCallback(),
    TelephonyCallback.SignalStrengthsListener,
    TelephonyCallback.ServiceStateListener,
    TelephonyCallback.DataConnectionStateListener,
    TelephonyCallback.CellInfoListener,
    TelephonyCallback.DisplayInfoListener {

    override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
        MobileCollector.updateSignal(signalStrength)
    }

    override fun onServiceStateChanged(serviceState: ServiceState) {
        MobileCollector.updateSimCardServiceMetadata(serviceState)
    }

    override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
        MobileCollector.updateSimCardNetworkType(networkType, state)
    }

    override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>) {
        MobileCollector.updateSimCardCells(cellInfo)
    }

    override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
        MobileCollector.updateSimCardDisplayInfo(telephonyDisplayInfo)
    }
}
