/*
 * Sets tvHSK5 to GONE when invoked, which hides that title but leaves rvHSK5's visibility
 * untouched.
 */
package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk5Hider(private val binding: FragmentHskBinding) : () -> Unit {
    override fun invoke() {
        binding.tvHSK5.visibility = View.GONE
    }
}
