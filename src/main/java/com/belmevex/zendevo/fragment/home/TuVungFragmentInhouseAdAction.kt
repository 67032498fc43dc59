/*
 * Click callback for an in-house promotion that passes the ad, its group, ad and banner ids and
 * the fragment's child fragment manager to the fragment's helper. It hides the promotion layout,
 * clears the fragment's promotion flag and cancels its ad timer.
 */
package com.belmevex.zendevo.fragment.home

import android.view.View
import com.belmevex.zendevo.api.model.AdsInHouse
import com.belmevex.zendevo.databinding.LayoutPromotionBinding
import com.belmevex.zendevo.listener.VoidCallback

class TuVungFragmentInhouseAdAction(
    private val fragment: TuVungFragment,
    private val ads: AdsInHouse.TopAndroid,
    private val adGroupId: Int?,
    private val adId: Int?,
    private val bannerId: Int,
    private val layout: LayoutPromotionBinding
) : VoidCallback {
    override fun execute() {
        // A null helper or a false result leaves the promotion visible and the timer running.
        if (fragment.adsInHouseHelper?.actionInHouse(
                ads,
                adGroupId,
                adId,
                bannerId,
                fragment.childFragmentManager
            ) == true
        ) {
            layout.root.visibility = View.GONE
            fragment.isShowPromotion = false
            fragment.timerAds?.cancel()
        }
    }
}
