/*
 * Shows a horizontal row of tab titles that can be reordered by long-press drag, with an animated
 * bar under the selected tab. Titles live in tabTitles, which the adapter displays; addTab appends
 * to the list, and a drag moves an entry within it while keeping selectedTabIndex on the same
 * title. The owner feeds page changes into onPageSelected, which by default calls selectTab to
 * restyle the tabs, scroll, and slide the indicator. Taps go out through onTabChange and reorders
 * through onTabSwap. moveIndicator changes indicatorX, and TabIndicatorDecoration reads it on
 * every draw.
 */
package com.belmevex.zendevo.view.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.TabTitleAdapter
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.extensions.AppLauncher
import com.belmevex.zendevo.utils.DensityUtils

class DraggableTabLayout(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    /**
     * Adapter position of the selected tab; selectTab and the drag callback change it.
     */
    var selectedTabIndex = 0
    private var draggedView: View? = null
    private var indicatorX = 0f
    private val indicatorMargin =
        DensityUtils.dimenConverter.dpToPx(2f, context)
    private val indicatorWidth =
        DensityUtils.dimenConverter.dpToPx(20f, context) // Width of the indicator
    private val cornerRadius = DensityUtils.dimenConverter.dpToPx(1f, context) // Rounded corners
    private val indicatorPaint = Paint().apply {
        color = context.resources.getColor(R.color.tab_selected)
        style = Paint.Style.FILL
    }
    private var indicatorAnimator: ValueAnimator? = null

    val tabTitles: MutableList<String> = ArrayList()
    var onTabChange: (Int) -> Unit = {}
    var onTabSwap: (Int, Int, Int) -> Unit = { _, _, _ -> }
    /**
     * Default handler that selects the given tab. A replacement handler must call selectTab
     * itself, or the selection stops updating.
     */
    var onPageSelected: (Int) -> Unit = { selectTab(it) }
    /**
     * A tap only forwards its position to onTabChange; it does not change selectedTabIndex itself.
     */
    private val onTabClick: (Int) -> Unit = { onTabChange(it) }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter starts with the initial selection of 0; later selections reach it through
        // setSelectedPosition.
        adapter = TabTitleAdapter(selectedTabIndex, tabTitles, onTabClick)
        addItemDecoration(TabIndicatorDecoration())

        // Setup ItemTouchHelper for drag and drop
        val itemTouchHelperCallback =
            object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                }

                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Moves the title and remaps the selection. Example: titles A,B,C with B
                    // selected at 1; dragging A from 0 to 1 gives B,A,C, and since the selection
                    // sat on the target it becomes 0, so B stays selected.
                    val fromPosition = viewHolder.adapterPosition
                    val toPosition = target.adapterPosition
                    val title = tabTitles.removeAt(fromPosition)
                    tabTitles.add(toPosition, title)
                    adapter?.notifyItemMoved(fromPosition, toPosition)
                    if (selectedTabIndex == fromPosition) selectedTabIndex = toPosition
                    else if (selectedTabIndex == toPosition) selectedTabIndex = fromPosition
                    val movedAdapter = adapter
                    if (movedAdapter is TabTitleAdapter) movedAdapter.setSelectedPosition(selectedTabIndex)

                    onTabSwap(selectedTabIndex, fromPosition, toPosition)

                    // Deferred with post, so the selected view is measured on a later pass rather
                    // than in the middle of the move.
                    post {
                        moveIndicator(true)
                    }
                    return true
                }

                override fun isLongPressDragEnabled(): Boolean {
                    return true
                }

                // Drag start fades the held tab to 70% opacity and sets every attached tab
                // jiggling; returning to idle restores the opacity and stops the jiggle.
                override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                    super.onSelectedChanged(viewHolder, actionState)
                    when (actionState) {
                        ItemTouchHelper.ACTION_STATE_DRAG -> {
                            startChildJiggle()
                            viewHolder?.itemView?.let {
                                draggedView = it
                                draggedView?.alpha = 0.7f
                                startChildJiggle()
                            }
                        }

                        ItemTouchHelper.ACTION_STATE_IDLE -> {
                            draggedView?.alpha = 1.0f // Reset when dragging stops
                            draggedView = null
                            stopChildJiggle()
                        }
                    }
                }
            }

        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        val activity = AppLauncher.findActivity(context)
        // Reordering is only attached when the hosting activity is MainActivity; anywhere else a
        // long press does not start a drag.
        if (activity is MainActivity) {
            itemTouchHelper.attachToRecyclerView(this@DraggableTabLayout)
        }

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // During scrolling the indicator jumps to the selected tab without animation,
                // which also cancels any slide in progress.
                moveIndicator(false)
            }
        })
    }

    private fun selectTab(index: Int) {
        // Out-of-range indexes are ignored, and so is any index when there is no adapter.
        if (index < 0 || index >= adapter?.itemCount ?: 0) {
            return
        }
        val previousIndex = selectedTabIndex
        selectedTabIndex = index
        val curAdapter = adapter
        if (curAdapter is TabTitleAdapter) {
            curAdapter.setSelectedPosition(selectedTabIndex)
        }
        // Update tab styling
        updateTabStyle(previousIndex)
        updateTabStyle(selectedTabIndex)

        // update position
        smoothScrollToPosition(selectedTabIndex)

        post {
            moveIndicator(true)
        }
    }

    fun addTab(title: String) {
        tabTitles.add(title)
        adapter?.notifyItemInserted(tabTitles.size - 1)
    }

    inner class TabIndicatorDecoration : RecyclerView.ItemDecoration() {
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Draws nothing when the selected tab has no view, for example when it is scrolled off
            // screen.
            val selectedView = findTabView(parent, selectedTabIndex) ?: return
            // Initialize indicatorX if not set
            if (indicatorX == 0f) {
                indicatorX =
                    selectedView.left.toFloat() + selectedView.width / 2 - indicatorWidth / 2
            }

            // The bar is indicatorWidth wide and indicatorMargin tall, and it rests on the bottom
            // edge of the selected tab.
            val indicatorRect = RectF(
                indicatorX,
                selectedView.bottom.toFloat() - indicatorMargin,
                indicatorX + indicatorWidth,
                selectedView.bottom.toFloat()
            )

            canvas.drawRoundRect(
                indicatorRect,
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                indicatorPaint
            )
        }
    }

    // Update indicator position, animated or immediately
    private fun moveIndicator(animated: Boolean) {
        val selectedView = findTabView(this, selectedTabIndex) ?: return
        // This left edge centres the indicator under the tab's midpoint.
        val targetX = selectedView.left.toFloat() + selectedView.width / 2 - indicatorWidth / 2

        indicatorAnimator?.cancel()
        if (animated) {
            // The slide starts from the indicator's current position, so a cancelled slide carries
            // on from where it stopped.
            indicatorAnimator = ValueAnimator.ofFloat(indicatorX, targetX).apply {
                duration = 200 // Animation duration in ms
                addUpdateListener { animator ->
                    indicatorX = animator.animatedValue as Float
                    invalidate() // Redraw to update indicator
                }
                start()
            }
        } else {
            indicatorX = targetX
            invalidate()
        }
    }

    private fun updateTabStyle(position: Int) {
        // The method compares against selectedTabIndex, so that field must already hold the new
        // selection when it is called.
        val tabView = findTabView(this, position) ?: return

        val tabText = tabView.findViewById<CustomTextView>(R.id.tv_name)

        if (position == selectedTabIndex) {
            // Selected tab styling
            tabText.setTextSize(16f)
            tabText.setTextColor(context.resources.getColor(R.color.tab_selected))
            tabText.setTextFont("1")
        } else {
            // Unselected tab styling
            tabText.setTextSize(15f)
            tabText.setTextColor(context.resources.getColor(R.color.tab_unselected))
            tabText.setTextFont("0")
        }
    }

    fun findTabView(recyclerView: RecyclerView, position: Int): View? {
        // Returns null for positions without a bound view holder, such as tabs outside the visible
        // range.
        return recyclerView.findViewHolderForAdapterPosition(position)?.itemView
    }

    // Function to create a jiggle animation for each child
    fun createJiggleAnimation(): Animation {
        // Rocks between -1 and 1 degrees around the view's centre. CycleInterpolator(5f) gives
        // five back-and-forth swings per 600 ms, repeated without end.
        return RotateAnimation(
            -1f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 600
            interpolator = CycleInterpolator(5f)
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
    }

    // Function to apply jiggle animation to all child items
    private fun startChildJiggle() {
        // Only children attached at this moment get the animation; views bound later do not
        // jiggle.
        for (i in 0 until childCount) {
            getChildAt(i)?.startAnimation(createJiggleAnimation())
        }
    }

    // Function to stop jiggle animation for all child items
    private fun stopChildJiggle() {
        for (i in 0 until childCount) {
            getChildAt(i)?.clearAnimation()
        }
    }
}
