@file:JvmName("PreferenceReader")

package io.draderia.sdk

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * The string stored under key, or, when there is none, a new one from create, stored for the next
 * call.
 */
fun SharedPreferences.getOrCreate(key: String, create: () -> String): String {
    getString(key, null)?.let { return it }
    val value = create()
    edit { putString(key, value) }
    return value
}
