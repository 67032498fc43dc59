/*
 * Hosts a reward-history list with a drag handle and fills the list from a shared rewards view
 * model. setupViewModel finds the view model through the view tree and re-binds the list on each
 * history update, and bindRewardsHistory rebuilds the rows from scratch. Touches on the drag area
 * become movement deltas for dragChangeListener. Touches on the list report through
 * onBottomSheetDrag once configureRecyclerView has attached its listener.
 */
package com.belmevex.zendevo.view.lucky_view

import databinding.ViewHistoryWheelBinding
import viewmodel.RewardsViewModel
import com.belmevex.zendevo.base.data.UserSpinRewardHistoryResponse
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.base.BaseCustomView
import adapter.ExampleAdapter
import items.EmptyHistoryRow
import items.HistoryRow
import common.AppLauncher

@SuppressLint("ClickableViewAccessibility")
class ViewHistoryWheel(context: Context, attrs: AttributeSet?) : BaseCustomView(context, attrs) {

    private val binding =
        ViewHistoryWheelBinding.inflate(AppLauncher.layoutInflater(getContext()), this, true)

    private var adapter: ExampleAdapter = ExampleAdapter()

    var onBottomSheetDrag: ((Boolean) -> Unit)? = null

    /**
     * Raw screen coordinates of the previous MOVE event; reset on DOWN so a new gesture does not
     * jump from the old point.
     */
    private var lastTouchPoint: Pair<Float, Float>? = null

    private var dragChangeListener: ((Float, Float) -> Unit)? = null

    fun setOnDragChangeListener(listener: (Float, Float) -> Unit) {
        dragChangeListener = listener
    }

    override fun setupViewModel() {
        findViewTreeViewModelStoreOwner()?.let {
            viewModel = ViewModelProvider(it).get(RewardsViewModel::class.java)

            // Dropping this view's earlier observers first keeps a repeated setupViewModel call
            // from binding twice per update.
            viewModel?.rewardsHistory()?.removeObservers(this)

            viewModel?.rewardsHistory()?.observe(this, ::onUserSpinRewardsHistory)
        }
    }

    private var viewModel: RewardsViewModel? = null

    init {
        binding.dragArea.setOnTouchListener(this::onDragTouch)
    }

    // Reports the movement since the previous MOVE event to the drag listener.
    private fun onDragTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // The first MOVE after DOWN only stores its point, so deltas start from the second
            // MOVE.
            MotionEvent.ACTION_DOWN -> lastTouchPoint = null
            MotionEvent.ACTION_MOVE -> {
                val currentX = event.rawX
                val currentY = event.rawY
                lastTouchPoint?.let { last ->
                    val dx = last.first - currentX
                    val dy = last.second - currentY
                    dragChangeListener?.invoke(dx, dy)
                }
                lastTouchPoint = currentX to currentY
            }
        }
        // Returning true keeps the rest of the gesture coming to this listener.
        return true
    }

    private fun onUserSpinRewardsHistory(it: UserSpinRewardHistoryResponse?) {
        bindRewardsHistory(it)
    }

    private fun onBottomSheetTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // DOWN reports false and UP or CANCEL report true; returning false lets the list still
            // handle the touch itself.
            MotionEvent.ACTION_DOWN -> onBottomSheetDrag?.invoke(false)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onBottomSheetDrag?.invoke(true)
        }
        return false
    }

    fun bindRewardsHistory(
        rewards: UserSpinRewardHistoryResponse?
    ) {
        adapter.clearItems()
        // A null response, null data or an empty list all show a single EmptyHistoryRow.
        if (rewards?.data?.items.isNullOrEmpty()) {
            adapter.addItem(
                EmptyHistoryRow()
            )
        } else {
            // The last row is flagged so it can be drawn differently.
            rewards?.data?.items!!.forEachIndexed { index, data ->
                adapter.addItem(HistoryRow(data, index == rewards.data?.items?.lastIndex))
            }
        }
    }

    fun configureRecyclerView() = with(binding.recyclerView) {
        isNestedScrollingEnabled = false
        layoutManager = LinearLayoutManager(context)
        adapter = this@ViewHistoryWheel.adapter
        setOnTouchListener(this@ViewHistoryWheel::onBottomSheetTouch)
    }

    fun setupRecyclerView() = configureRecyclerView()

}
