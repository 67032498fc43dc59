/*
 * Gets an item count from task(), then switches to the main thread and builds page navigation for
 * the TempListBSDF list. If the count is above zero, it creates an ItemPageAdapter sized to the
 * page count and attaches a listener that works out each page's item range, passes it to onDone
 * and updates the arrows. The listener is attached before the first changeToPage(1) call at the
 * end. When no context or adapter is available, the main-thread block stops early and leaves the
 * remaining views as they were.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import android.widget.RelativeLayout
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.ItemPageAdapter
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TempListBSDF.executeTaskCoroutine() {
    val size = task()
    withContext(Dispatchers.Main) {
        if (size > 0) {
            hidePlaceHolder()
            // number of pages needed to hold every item
            val totalPages = size / DEFAULT_PAGE_LIMIT + (if (size % DEFAULT_PAGE_LIMIT == 0) 0 else 1)
            // If the fragment has no context, the block returns here and the previous
            // itemPageAdapter value is kept.
            itemPageAdapter = context?.let { ItemPageAdapter(it, totalPages) } ?: return@withContext
            itemPageAdapter?.onPageChangeListener = (object : ItemPageAdapter.OnPageChangeListener {
                override fun pageChange(toPage: Int, totalPage: Int) {
                    // With a limit of 20 and size 45, page 3 gives _from 40, and because 60 is not
                    // below 45, _to is capped at 45.
                    val _from = (toPage - 1) * DEFAULT_PAGE_LIMIT
                    val _to = if (toPage * DEFAULT_PAGE_LIMIT < size) toPage * DEFAULT_PAGE_LIMIT else size
                    onDone(_from, _to)
                    view!!.findViewById<RecyclerView>(R.id.rvData).scrollToPosition(0)
                    // Next is hidden on the last page and Prev on the first, which replaces the
                    // more-than-five-pages rule applied at setup.
                    view!!.findViewById<AppCompatImageView>(R.id.tvNext).visibility = if (toPage == totalPage) View.GONE else View.VISIBLE
                    view!!.findViewById<AppCompatImageView>(R.id.tvPrev).visibility = if (toPage == 1) View.GONE else View.VISIBLE
                    // While auto-play is on, it is triggered again after every page change.
                    if (isAutoPlay) {
                        isRenew = true
                        autoPlay()
                    }
                }
            })
            // Elvis binds tighter than the comparison, so a null adapter ends the block instead of
            // hiding the arrows.
            view!!.findViewById<AppCompatImageView>(R.id.tvPrev).visibility = if (itemPageAdapter?.totalPage ?: return@withContext > 5) View.VISIBLE else View.GONE
            view!!.findViewById<AppCompatImageView>(R.id.tvNext).visibility = if (itemPageAdapter?.totalPage ?: return@withContext > 5) View.VISIBLE else View.GONE
            // The page selector appears only for two or more pages, using the same adapter as a
            // horizontal strip of page numbers.
            if (itemPageAdapter?.totalPage ?: return@withContext > 1) {
                canShowSelectPage = true
                view!!.findViewById<RelativeLayout>(R.id.layout_select_page).visibility = View.VISIBLE
                val rv_page_layout_manager = WrapLinearLayoutManager(context ?: return@withContext)
                rv_page_layout_manager.orientation = RecyclerView.HORIZONTAL
                view!!.findViewById<RecyclerView>(R.id.rvPage).layoutManager = rv_page_layout_manager
                view!!.findViewById<RecyclerView>(R.id.rvPage).adapter = itemPageAdapter
                view!!.findViewById<AppCompatImageView>(R.id.tvPrev).setOnClickListener {
                    itemPageAdapter?.previoisPage()
                }
                view!!.findViewById<AppCompatImageView>(R.id.tvNext).setOnClickListener {
                    itemPageAdapter?.nextPage()
                }
            } else {
                canShowSelectPage = false
                view!!.findViewById<RelativeLayout>(R.id.layout_select_page).visibility = View.GONE
            }
            itemPageAdapter?.changeToPage(1)
        } else {
            // A size of zero or less shows the placeholder and builds no adapter.
            showPlaceHolder()
        }
    }
}
