package com.ixdatra.consent

import android.content.Context
import com.ixdatra.IxdatraLog
import com.ixdatra.consent.models.ConsentData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The user's consent to the hub, kept in the hub's preferences so that it holds across launches.
 * Listeners hear each change; setting the value already kept changes nothing.
 */
internal object ConsentStore {
  private const val PREFS = "com.ixdatra.consent"
  private const val KEY_GRANTED = "granted"
  private const val KEY_UPDATED_AT = "updated_at"

  private val listeners = CopyOnWriteArrayList<(ConsentData) -> Any?>()

  fun addListener(listener: (ConsentData) -> Any?) {
    listeners += listener
  }

  /** The consent last given, or null when none was ever given. */
  fun get(context: Context): ConsentData? {
    val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    if (!prefs.contains(KEY_GRANTED)) return null
    return ConsentData(prefs.getBoolean(KEY_GRANTED, false), prefs.getLong(KEY_UPDATED_AT, 0L))
  }

  fun set(context: Context, granted: Boolean) {
    if (get(context)?.granted == granted) return
    val consent = ConsentData(granted, System.currentTimeMillis())
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
      .putBoolean(KEY_GRANTED, consent.granted)
      .putLong(KEY_UPDATED_AT, consent.updatedAt)
      .apply()
    IxdatraLog.i { if (granted) "Consent granted" else "Consent withdrawn" }
    listeners.forEach { listener -> listener(consent) }
  }
}
