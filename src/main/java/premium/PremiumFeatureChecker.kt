package premium

import com.belmevex.zendevo.utils_helper.app.AppPreferences

/**
 * Content unlocked one key at a time (such as "notebook-<name>") apart from premium: the keys
 * stored under UNLOCKED_CONTENT. Nothing in the app unlocks a key yet, so premium alone opens
 * locked content.
 */
object PremiumFeatureChecker {
    val instance get() = this

    private val prefs get() = AppPreferences(com.belmevex.zendevo.utils_helper.app.Application.instance, "PREF_ZENDEVO")

    fun isUnlocked(key: String): Boolean =
        prefs.sharedPreferences.getStringSet("UNLOCKED_CONTENT", emptySet())?.contains(key) == true

    fun check(key: String): Boolean = isUnlocked(key)
}
