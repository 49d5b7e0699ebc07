package com.ixdatra.net.impl

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

/** The cellular side of the device: its operator and, from Android 9, the signal level (0 to 4). */
@Suppress("UNCHECKED_CAST")
public class NetworkDetails(context: Context) {
  private val telephonyManager: TelephonyManager? by lazy(ContextSupplier(context, 1) as () -> TelephonyManager?)

  /** The registered operator's MCC and MNC, or null without one. */
  public fun operator(): String? = telephonyManager?.networkOperator?.takeIf { it.isNotEmpty() }

  public fun operatorName(): String? = telephonyManager?.networkOperatorName?.takeIf { it.isNotEmpty() }

  public fun signalLevel(): Int? =
    if (Build.VERSION.SDK_INT >= 28) telephonyManager?.signalStrength?.level else null

  public companion object {
    @JvmStatic
    public fun getTelephonyManager(context: Context): TelephonyManager? =
      context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
  }
}
