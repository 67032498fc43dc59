/*
 * Titles the tvHSK1 section from the tab index and the item count, then shows tvHSK1 and rvHSK1
 * together only if listAdapter holds at least one adapter.
 */
package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.hsk_exam.HSKPackageAdapter
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk1TitleUpdater(
    private val tabIndex: Int,
    private val fragment: HSKFragment,
    private val binding: FragmentHskBinding,
    private val listAdapter: ArrayList<HSKPackageAdapter>
) : (List<*>) -> Unit {
    override fun invoke(items: List<*>) {
        // For tab 0 with 12 items, the text is the resource string plus " 1: (12)"; every index
        // other than 0, 1 and 3 gets fixed text with no count.
        binding.tvHSK1.text = when (tabIndex) {
            0 -> "${fragment.getString(R.string.hsk_exam)} 1: (${items.size})"
            1 -> "TOCFL Novice: (${items.size})"
            3 -> "HSKK Sơ cấp: (${items.size})"
            else -> "Tốt nghiệp THPT"
        }
        binding.tvHSK1.visibility = if (listAdapter.size >= 1) View.VISIBLE else View.GONE
        binding.rvHSK1.visibility = binding.tvHSK1.visibility
    }
}
