/*
 * Sets tvHSK2 to GONE when invoked, which hides that title but leaves rvHSK2's visibility
 * untouched.
 */
package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk3Hider(private val binding: FragmentHskBinding) : () -> Unit {
    override fun invoke() {
        binding.tvHSK3.visibility = View.GONE
    }
}
