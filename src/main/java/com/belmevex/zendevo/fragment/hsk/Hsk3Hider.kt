package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk3Hider(private val binsing: FragmentHskBinding) : () -> Unit {
    /**
     * Hides only the title; rvHSK3 keeps whatever visibility it had.
     */
    override fun invoke() {
        binsing.tvHSK3.visibility = View.GONE
    }
}
