package com.belmevex.zendevo.premium

import androidx.fragment.app.FragmentActivity
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF

/** Opens the premium offer for a feature that a free user reached. */
object PremiumNavigator {
    enum class Feature { TALK }

    fun open(activity: FragmentActivity, feature: Feature) {
        PremiumBSDF.show(activity.supportFragmentManager)
    }
}
