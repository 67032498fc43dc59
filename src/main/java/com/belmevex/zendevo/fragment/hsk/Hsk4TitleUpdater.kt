/*
 * Titles the tvHSK4 section from the tab index and the item count, then shows tvHSK4 and rvHSK4
 * together only if listAdapter holds at least four adapters.
 */
package com.belmevex.zendevo.fragment.hsk

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.hsk_exam.HSKPackageAdapter
import com.belmevex.zendevo.databinding.FragmentHskBinding

class Hsk4TitleUpdater(
    private val tabIndex: Int,
    private val fragment: HSKFragment,
    private val binding: FragmentHskBinding,
    private val listAdapter: ArrayList<HSKPackageAdapter>
) : (List<*>) -> Unit {
    override fun invoke(items: List<*>) {
        // There is no case for tab 3 here, so tab 3, like every index other than 0 and 1, gets the
        // fixed text with no count.
        binding.tvHSK4.text = when (tabIndex) {
            0 -> "${fragment.getString(R.string.hsk_exam)} 4: (${items.size})"
            1 -> "TOCFL Band C: (${items.size})"
            else -> "Tốt nghiệp THPT"
        }
        binding.tvHSK4.visibility = if (listAdapter.size >= 4) View.VISIBLE else View.GONE
        binding.rvHSK4.visibility = binding.tvHSK4.visibility
    }
}
