package io.draderia.sdk

import android.content.Context

/**
 * Reads the privacy strings a consent platform stores for the app, under the IAB keys, in the
 * app's default shared preferences: the TCF consent string and the US privacy string.
 */
object OperatorReader {
    private const val KEY_TC_STRING = "IABTCF_TCString"
    private const val KEY_USP_STRING = "IABUSPrivacy_String"

    fun getTcString(context: Context): String? = defaultPrefs(context).getString(KEY_TC_STRING, null)

    fun getUspString(context: Context): String? = defaultPrefs(context).getString(KEY_USP_STRING, null)

    private fun defaultPrefs(context: Context) =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
