/*
 * Sets tvHSK6 to GONE when invoked, which hides that title but leaves rvHSK6's visibility
 * untouched.
 */
package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk6Hider(private val binding: FragmentHskBinding) : () -> Unit {
    override fun invoke() {
        binding.tvHSK6.visibility = View.GONE
    }
}
