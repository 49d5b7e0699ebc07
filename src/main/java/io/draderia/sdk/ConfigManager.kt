package io.draderia.sdk

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the config the server last sent, kept in the SDK's preferences so that it outlives the
 * process, and tells the listeners when a new one replaces it.
 */
object ConfigManager {
    private const val PREFS_NAME = "io.draderia.sdk"
    private const val KEY_CONFIG = "config"

    private val gson = Gson()
    private val listeners = CopyOnWriteArrayList<ConfigListener>()

    @Volatile
    private var cachedConfig: ConfigSnapshot? = null

    /** Loads the stored config; an unreadable one counts as none. */
    fun init(context: Context) {
        val json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CONFIG, null)
        cachedConfig = runCatching { gson.fromJson(json, ConfigSnapshot::class.java) }.getOrNull()
    }

    fun getCachedConfig(): ConfigSnapshot? = cachedConfig

    fun addListener(listener: ConfigListener) {
        listeners.addIfAbsent(listener)
    }

    fun update(context: Context, config: ConfigSnapshot) {
        val old = cachedConfig
        cachedConfig = config
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit {
            putString(KEY_CONFIG, gson.toJson(config))
        }
        DraderiaLog.d("ConfigManager: config updated")
        listeners.forEach { it.onConfigChanged(old, config) }
    }
}
