/*
 * Titles the tvHSK3 section from the tab index and the item count, then shows tvHSK3 and rvHSK3
 * together only if listAdapter holds at least three adapters.
 */
package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.hsk_exam.HSKPackageAdapter
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk3TitleUpdater(
    private val tabIndex: Int,
    private val fragment: HSKFragment,
    private val binding: FragmentHskBinding,
    private val listAdapter: ArrayList<HSKPackageAdapter>
) : (List<*>) -> Unit {
    override fun invoke(items: List<*>) {
        // For tab 0 with 5 items, the text is the resource string plus " 3: (5)"; every index
        // other than 0, 1 and 3 gets fixed text with no count.
        binding.tvHSK3.text = when (tabIndex) {
            0 -> "${fragment.getString(R.string.hsk_exam)} 3: (${items.size})"
            1 -> "TOCFL Band B: (${items.size})"
            3 -> "HSKK Cao cấp: (${items.size})"
            else -> "Tốt nghiệp THPT"
        }
        binding.tvHSK3.visibility = if (listAdapter.size >= 3) View.VISIBLE else View.GONE
        binding.rvHSK3.visibility = binding.tvHSK3.visibility
    }
}
