/*
 * Titles tvHSK5 with the resource string, " 5: " and the item count, whatever the tab, and shows
 * tvHSK5 and rvHSK5 together only when listAdapter holds five or more adapters.
 */
package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.hsk_exam.HSKPackageAdapter
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk5TitleUpdater(
    private val binding: FragmentHskBinding,
    private val fragment: HSKFragment,
    private val listAdapter: ArrayList<HSKPackageAdapter>
) : (List<*>) -> Unit {
    override fun invoke(items: List<*>) {
        binding.tvHSK5.text = "${fragment.getString(R.string.hsk_exam)} 5: (${items.size})"
        // With four adapters, 4 >= 5 is false, so both views become GONE.
        binding.tvHSK5.visibility = if (listAdapter.size >= 5) View.VISIBLE else View.GONE
        binding.rvHSK5.visibility = binding.tvHSK5.visibility
    }
}
