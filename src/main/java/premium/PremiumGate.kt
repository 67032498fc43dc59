package premium

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.utils_helper.app.AppPreferences

/** Where a premium-only feature is asked for: the premium sheet (PremiumBSDF) is offered. */
object PremiumGate {
    enum class Feature { NOTEBOOK_SYNC, NOTEBOOK_ADVANCED }

    fun showUpgrade(activity: FragmentActivity, feature: Feature) =
        PremiumBSDF.show(activity.supportFragmentManager)

    /**
     * Offers premium for [key]'s locked content and runs [onLocked] at once (what may be done
     * while it stays locked); [onUnlocked] runs when the sheet closes with the user premium.
     */
    fun requireUnlock(activity: FragmentActivity, feature: Feature, key: String, onUnlocked: () -> Unit, onLocked: () -> Unit) {
        val fm = activity.supportFragmentManager
        fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f !is PremiumBSDF) return
                fm.unregisterFragmentLifecycleCallbacks(this)
                if (AppPreferences(activity, "PREF_ZENDEVO").getProfile()?.isPremium() == true || PremiumFeatureChecker.isUnlocked(key))
                    onUnlocked()
            }
        }, false)
        showUpgrade(activity, feature)
        onLocked()
    }
}
