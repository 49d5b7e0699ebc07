package io.draderia.sdk

/**
 * Told by [ConfigManager] each time a new config replaces the cached one; old is null when there
 * was none.
 */
interface ConfigListener {
    fun onConfigChanged(old: ConfigSnapshot?, new: ConfigSnapshot)
}
