package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk2Hider(private val binding: FragmentHskBinding) : () -> Unit{
    /**
     * Hides only the title; rvHSK2 keeps whatever visibility it had.
     */
    override fun invoke() {
        binding.tvHSK2.visibility = View.GONE
    }
}
