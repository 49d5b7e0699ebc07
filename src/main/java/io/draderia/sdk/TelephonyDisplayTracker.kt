package io.draderia.sdk

import android.content.Context
import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Tracks [TelephonyDisplayInfo.getOverrideNetworkType] via a [TelephonyCallback]
 * registered on [TelephonyManager]. The callback fires whenever the display info
 * changes. Registration only happens on Android 12 (API 31) and above.
 */
internal object TelephonyDisplayTracker {

    /** Current override network type, or [TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE]. */
    @Volatile
    var overrideNetworkType: Int = TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE
        private set

    /** Single-thread executor on which [TelephonyCallback] callbacks run. */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /** Whether the callback has been registered successfully. */
    private var telephonyRegistered = false

    /** Manager and callback of the current registration, kept so [reset] can unregister it. */
    private var registeredManager: TelephonyManager? = null
    private var registeredCallback: Any? = null

    /**
     * Registers a [TelephonyCallback] on the context's [TelephonyManager].
     * Safe to call multiple times — only registers once.
     */
    fun register(context: Context) {
        // Returning before API 31 leaves the API-31-only callback class unused, so the override
        // type stays NONE.
        if (telephonyRegistered || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return

        // A missing service leaves the flag false, so a later register call tries again.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return
        val callback = DisplayInfoCallback()

        // The flag becomes true only on success, so a failed registration is retried on the next
        // call.
        telephonyRegistered = runCatching {
            tm.registerTelephonyCallback(executor, callback)
        }.onFailure { error ->
            DraderiaLog.w("TelephonyDisplayTracker: failed to register callback", error)
        }.onSuccess {
            registeredManager = tm
            registeredCallback = callback
            DraderiaLog.d("TelephonyDisplayTracker: started")
        }.isSuccess
    }

    /** Forces re-registration on the next [register] call. */
    fun reset() {
        // Clearing the flag lets register run again. The type reads NONE until the next
        // display-info callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (registeredCallback as? TelephonyCallback)?.let { cb ->
                runCatching { registeredManager?.unregisterTelephonyCallback(cb) }
            }
        }
        registeredManager = null
        registeredCallback = null
        telephonyRegistered = false
        overrideNetworkType = TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE
    }

    /**
     * Callback implementation. [onDisplayInfoChanged] fires whenever
     * [TelephonyDisplayInfo] changes, including override network type transitions.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    class DisplayInfoCallback : TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
        override fun onDisplayInfoChanged(displayInfo: TelephonyDisplayInfo) {
            // Runs on the single-thread executor. The @Volatile field makes the new value visible
            // to readers on other threads.
            overrideNetworkType = displayInfo.overrideNetworkType
            DraderiaLog.d(
                "TelephonyDisplayTracker: overrideNetworkType=$overrideNetworkType"
            )
        }
    }
}
