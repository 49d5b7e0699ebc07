package com.ixdatra.config

import android.content.Context
import com.ixdatra.utils.UuidGenerator

/**
 * The hub's configuration: the app id given to Ixdatra.initialize and this install's id, made once.
 * Kept in the hub's preferences, so that the ping finds them in a later process too.
 */
internal class a(context: Context) {
  private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

  val appId: String?
    get() = prefs.getString(KEY_APP_ID, null)

  val installId: String
    get() = prefs.getString(KEY_INSTALL_ID, null)
      ?: UuidGenerator.generateUuid().also { prefs.edit().putString(KEY_INSTALL_ID, it).apply() }

  fun save(appId: String) {
    prefs.edit().putString(KEY_APP_ID, appId).apply()
  }

  private companion object {
    const val PREFS = "com.ixdatra.config"
    const val KEY_APP_ID = "app_id"
    const val KEY_INSTALL_ID = "install_id"
  }
}
