/*
 * Reads airplane mode from global settings; an absent setting reads 0, meaning off.
 */
package io.draderia.sdk

import android.content.Context
import android.provider.Settings

object AirplaneModeDetector {
    fun isAirplaneModeOn(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
}
