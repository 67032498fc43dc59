/*
 * Sets tvHSK1 to GONE when invoked, which hides that title but leaves rvHSK1's visibility
 * untouched.
 */
package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk1Hider(private val binding: FragmentHskBinding) : () -> Unit {
    override fun invoke() {
        binding.tvHSK1.visibility = View.GONE
    }
}
