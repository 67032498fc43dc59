/*
 * Lists rankings for one of four test tabs chosen in a RadioGroupTestHome. Setting ranking and
 * each radio selection both go through updateRankList, which fetches that tab's list from the
 * provider and replaces the adapter. updateRankList also hides the view whenever the provider is
 * null.
 */
package com.belmevex.zendevo.view.home

import com.belmevex.zendevo.utils.DensityUtils
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.adapter.mock_test.RankAdapter
import com.belmevex.zendevo.R
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.utils.SpaceItemDecoration

class ViewTestHome(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val rankRecycler: RecyclerView?

    var ranking: RankingProvider? = null
        set(value) {
            field = value
            // Assigning a provider, or clearing it to null, resets the shown list to the first
            // tab.
            updateRankList(defaultRank)
        }

    companion object {
        const val defaultRank = 0
    }

    init {
        inflate(context, R.layout.view_test_home, this)

        val tvTitle = findViewById<CustomTextView>(R.id.tv_title)
        val rgTestList = findViewById<RadioGroupTestHome>(R.id.radio_group_test)
        rankRecycler = findViewById(R.id.rv_test_rank)

        val lm = LinearLayoutManager(context)
        rankRecycler?.layoutManager = lm
        rankRecycler?.isNestedScrollingEnabled = false
        rankRecycler?.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(8f, context)))

        // The radio group passes the index of the chosen tab.
        rgTestList?.listener = { updateRankList(it) }
    }

    fun updateRankList(i: Int) {
        // Indices 1 to 3 pick the second to fourth tab. Index 0 and any other value fall back to
        // the first tab, and a null list becomes an empty one.
        val list = when (i) {
            1 -> ranking?.getSecondTabList()
            2 -> ranking?.getThirdTabList()
            3 -> ranking?.getFourthTabList()
            else -> ranking?.getFirstTabList()
        } ?: mutableListOf()
        val adapter = RankAdapter(context, list)
        // A new RankAdapter is built on every call instead of updating the old one.
        this.rankRecycler?.adapter = adapter
        this.visibility = if (ranking == null) View.GONE else View.VISIBLE
    }
}
