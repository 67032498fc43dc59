/*
 * Titles tvHSK6 with the resource string, " 6: " and the item count, whatever the tab, and shows
 * tvHSK6 and rvHSK6 together only when listAdapter holds six or more adapters.
 */
package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.hsk_exam.HSKPackageAdapter
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk6TitleUpdater(
    private val binding: FragmentHskBinding,
    private val fragment: HSKFragment,
    private val listAdapter: ArrayList<HSKPackageAdapter>
) : (List<*>) -> Unit {
    override fun invoke(items: List<*>) {
        binding.tvHSK6.text = "${fragment.getString(R.string.hsk_exam)} 6: (${items.size})"
        // With five adapters, 5 >= 6 is false, so both views become GONE.
        binding.tvHSK6.visibility = if (listAdapter.size >= 6) View.VISIBLE else View.GONE
        binding.rvHSK6.visibility = binding.tvHSK6.visibility
    }
}
