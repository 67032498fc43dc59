/*
 * Titles the tvHSK2 section from the tab index and the item count, then shows tvHSK2 and rvHSK2
 * together only if listAdapter holds at least two adapters.
 */
package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.hsk_exam.HSKPackageAdapter
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk2TitleUpdater(
    private val tabIndex: Int,
    private val fragment: HSKFragment,
    private val binding: FragmentHskBinding,
    private val listAdapter: ArrayList<HSKPackageAdapter>
) : (List<*>) -> Unit {
    override fun invoke(items: List<*>) {
        // For tab 0 with 7 items, the text is the resource string plus " 2: (7)"; every index
        // other than 0, 1 and 3 gets fixed text with no count.
        binding.tvHSK2.text = when (tabIndex) {
            0 -> "${fragment.getString(R.string.hsk_exam)} 2: (${items.size})"
            1 -> "TOCFL Band A: (${items.size})"
            3 -> "HSKK Trung cấp: (${items.size})"
            else -> "Tốt nghiệp THPT"
        }
        binding.tvHSK2.visibility = if (listAdapter.size >= 2) View.VISIBLE else View.GONE
        binding.rvHSK2.visibility = binding.tvHSK2.visibility
    }
}
