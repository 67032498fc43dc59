package com.belmevex.zendevo.activity.settings

/**
 * The settings that only take effect after a restart: each key's value when the screen opened and
 * its value now; there are changes while any of them differ.
 */
class SettingsChangeTracker {
    private val initial = mutableMapOf<String, Any?>()
    private val current = mutableMapOf<String, Any?>()

    @Synchronized
    fun register(key: String, initialValue: Any?, currentValue: Any?) {
        initial[key] = initialValue
        current[key] = currentValue
    }

    /** A key that was never registered is left out (its start value is unknown). */
    @Synchronized
    fun update(key: String, value: Any?) {
        if (key in initial) current[key] = value
    }

    @Synchronized
    fun hasChanges(): Boolean = initial.any { (key, value) -> current[key] != value }
}
