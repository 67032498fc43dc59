/*
 * Callable action that hides the community section of the vocabulary screen when invoked.
 */
package com.belmevex.zendevo.fragment.home

import android.view.View
import com.belmevex.zendevo.databinding.FragmentTuVungBinding

internal class TuVungFragmentCommunityEmptyAction(private val binding: FragmentTuVungBinding) : () -> Unit {
    override fun invoke() {
        binding.layoutCommunity.visibility = View.GONE
    }
}
