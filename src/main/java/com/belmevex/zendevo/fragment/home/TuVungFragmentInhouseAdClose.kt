/*
 * Close callback for an in-house promotion that records a per-package show count in preferences,
 * then always hides the promotion, clears the fragment's promotion flag and cancels the ad timer.
 */
package com.belmevex.zendevo.fragment.home

import android.view.View
import com.belmevex.zendevo.api.model.AdsInHouse
import com.belmevex.zendevo.databinding.LayoutPromotionBinding
import com.belmevex.zendevo.listener.VoidCallback

class TuVungFragmentInhouseAdClose(
    private val ads: AdsInHouse.TopAndroid,
    private val layout: LayoutPromotionBinding,
    private val fragment: TuVungFragment
) : VoidCallback {
    override fun execute() {
        ads.packageField?.let { pkg ->
            fragment.pref?.let { pref ->
                val newCount = if (fragment.pref?.profile?.isSuperr == true) {
                    3
                } else {
                    (fragment.pref?.getShowAppAds(pkg) ?: 0) + 1
                }
                pref.setShowAppAds(pkg, newCount)
            }
        }
        layout.root.visibility = View.GONE
        fragment.isShowPromotion = false
        fragment.timerAds?.cancel()
    }
}
