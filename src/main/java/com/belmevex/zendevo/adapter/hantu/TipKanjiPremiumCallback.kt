/*
 * Opens the premium bottom sheet in its full form; the adapter's context is cast to
 * FragmentActivity to reach its fragment manager, so it must be one.
 */
package com.belmevex.zendevo.adapter.hantu

import androidx.fragment.app.FragmentActivity
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.listener.VoidCallback

class TipKanjiPremiumCallback(private val adapter: HanTuAdapter) : VoidCallback {

    override fun execute() {
        PremiumBSDF.newInstance().apply {
            showFull = true
            show(
                (adapter.context as FragmentActivity).supportFragmentManager,
                this.tag
            )
        }
    }
}
