/*
 * Sets tvHSK4 to GONE when invoked, which hides that title but leaves rvHSK4's visibility
 * untouched.
 */
package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk4Hider(private val binding: FragmentHskBinding) : () -> Unit {
    override fun invoke() {
        binding.tvHSK4.visibility = View.GONE
    }

}
