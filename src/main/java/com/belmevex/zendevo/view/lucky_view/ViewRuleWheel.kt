/*
 * Shows a scrolling rule list made of a header, a spacer, a second header, a nested group of rule
 * rows and an action item. The list is built once at construction around the shared items
 * collection. setupViewModel later refills that collection from the LuckyViewModel's rule data
 * each time it changes. Touches on the list report drag start and end through onBottomSheetDrag,
 * and the action item calls onWheelClickListener.
 */
package com.belmevex.zendevo.view.lucky_view

import D7.ViewRuleWheelBinding
import S8.LuckyViewModel
import com.belmevex.zendevo.R.string as StringRes
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.base.BaseCustomView
import he.ExampleAdapter
import he.ExampleItemList
import o6.AppLauncher
import p5.RuleAction
import p5.RuleHeader
import p5.RuleRow
import p5.Spacer

internal class ViewRuleWheel @JvmOverloads constructor(ctx: Context, att: AttributeSet? = null) :
    BaseCustomView(ctx, att) {
    private val binding = ViewRuleWheelBinding.inflate(AppLauncher.getLayoutInflater(ctx), this, true)
    private val adapter = ExampleAdapter()
    /**
     * Kept as a single instance because createItems nests it in the submitted list, and the
     * observer refills it in place.
     */
    private val items = ExampleItemList()

    var onWheelClickListener: (() -> Unit)? = null
    var onBottomSheetDrag: ((Boolean) -> Unit)? = null
    private var luckyViewModel: LuckyViewModel? = null

    init {
        setup()
    }

    private fun setup() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val rv = binding.recyclerView
        adapter.submitList(createItems())
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(rv.context)
        // A press sends false and a release or cancel sends true; returning false leaves the touch
        // to the RecyclerView so it still scrolls.
        rv.setOnTouchListener { _, e ->
            when (e.action) {
                MotionEvent.ACTION_DOWN -> onBottomSheetDrag?.invoke(false)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onBottomSheetDrag?.invoke(true)
            }
            false
        }
    }

    override fun setupViewModel() {
        // Returns here when no owner is found for this view, so nothing is observed.
        val owner = this.findViewTreeViewModelStoreOwner() ?: return
        luckyViewModel = ViewModelProvider(owner).get(LuckyViewModel::class.java)
        luckyViewModel?.ruleLiveData?.apply {
            // Removing earlier observers keeps repeated calls from stacking duplicate observers on
            // the same data.
            removeObservers(this@ViewRuleWheel)
            observe(this@ViewRuleWheel) {
                items.clear()
                // Group the rules into rows of three
                val rules = it?.data?.rules?.chunked(3) ?: emptyList()
                // Seven rules give rows of 3, 3 and 1, and only the first row gets true; null data
                // gives no rows.
                rules.forEachIndexed { i, rule -> items.add(RuleRow(rule, i == 0)) }
            }
        }
    }

    private fun createItems() = ExampleItemList().apply {
        add(RuleHeader("A", context.getString(StringRes.rule_header_a), true))
        add(Spacer(30))
        add(RuleHeader("B", context.getString(StringRes.rule_header_b)))
        add(items)
        // The listener is read at click time, so it can be set after construction.
        add(RuleAction { onWheelClickListener?.invoke() })
    }

    fun scrollToTop() {
        binding.recyclerView.F1(0)
    }
}
