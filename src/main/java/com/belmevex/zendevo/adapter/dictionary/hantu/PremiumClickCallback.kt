/*
 * On execute, opens the premium bottom sheet with showFull enabled, attached to the hosting
 * activity's fragment manager.
 */
package com.belmevex.zendevo.adapter.dictionary.hantu

import androidx.fragment.app.FragmentActivity

import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.listener.VoidCallback

class PremiumClickCallback(private val adapter: HanTuAdapter) : VoidCallback {
    override fun execute() {
        val bsdf = PremiumBSDF.newInstance().apply {
            showFull = true
        }
        // Requires the adapter's context to be a FragmentActivity; any other context makes this
        // cast throw.
        bsdf.show((adapter.context as FragmentActivity).supportFragmentManager, bsdf.tag)
    }

}
