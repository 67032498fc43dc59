/*
 * Wraps a RecyclerView and a RelativeLayout placeholder, both sized to fill this layout, and shows
 * only one of them at a time. Which one is shown depends on whether the list passed to setData is
 * empty. setData also keeps that list in data, and two other parts read it. The scroll listener
 * uses it to decide when to raise onLoadMore, and search filters it into the adapter. Set the
 * layout manager and adapter first: setData hands items to the adapter only when one is attached.
 */
package com.belmevex.zendevo.view.custom

import com.belmevex.zendevo.base.BaseAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

class MyRecyclerView : LinearLayout {

    /**
     * Created in setupViews, which runs from the constructor, so this and placeholderLayout are
     * non-null once construction ends.
     */
    private var recyclerView: RecyclerView? = null
    private var placeholderLayout: RelativeLayout? = null
    private var onShowPlaceHolder: ((RelativeLayout) -> Unit)? = null
    /**
     * Holds the last list given to setData, including an empty one; the scroll listener and search
     * read it.
     */
    private var data: Any? = null

    var layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView?.layoutManager
        set(value) {
            recyclerView?.layoutManager = value
        }
    /**
     * The getter casts whatever adapter the RecyclerView holds, so an adapter set through
     * applyProps must also be a BaseAdapter.
     */
    var adapter: BaseAdapter<*, *>?
        get() = recyclerView?.adapter as BaseAdapter<*, *>?
        set(value) {
            recyclerView?.adapter = value
        }

    var onEmpty: (() -> Unit)? = null
    var onHaveData: ((List<*>) -> Unit)? = null
    var onLoadMore: (() -> Unit)? = null
    var onScrollStateChange: ((Int) -> Unit)? = null

    /**
     * Only this two-argument constructor exists, so the view must be created with an AttributeSet,
     * as XML inflation does.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        recyclerView = RecyclerView(context).apply {
            layoutParams = params
        }

        val placeholderParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        placeholderLayout = RelativeLayout(context).apply {
            layoutParams = placeholderParams
        }

        addView(recyclerView)
        addView(placeholderLayout)

        // The placeholder shows until the first setData call with a non-empty list.
        recyclerView?.visibility = GONE
        placeholderLayout?.visibility = VISIBLE

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onScrollStateChange?.invoke(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = layoutManager
                // Load-more only works with a WrapLinearLayoutManager. It compares the last
                // visible position with data's last index: with 20 items, lastIndex is 19, and
                // onLoadMore fires once position 19 is visible. It fires again on every later
                // scroll callback while that item stays visible.
                if (manager is WrapLinearLayoutManager && data is MutableList<*>) {
                    val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                    val totalItemCount = (data as MutableList<*>).lastIndex
                    if (lastVisibleItemPosition == totalItemCount) {
                        onLoadMore?.invoke()
                    }
                }

                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    fun setData(list: List<*>) {
        // In the empty case the adapter is not updated, so it keeps its old items behind the
        // hidden RecyclerView.
        if (list.isEmpty()) {
            recyclerView?.visibility = GONE
            placeholderLayout?.visibility = VISIBLE

            // If placeholderLayout were null, this return would skip both onEmpty and the data
            // assignment below.
            onShowPlaceHolder?.invoke(placeholderLayout ?: return)

            onEmpty?.invoke()
        } else {
            placeholderLayout?.visibility = GONE
            recyclerView?.visibility = VISIBLE

            adapter?.replaceData(list)

            onHaveData?.invoke(list)
        }

        this.data = list
    }

    fun replaceData(list: List<*>) = setData(list)

    fun applyProps(props: (RecyclerView) -> Unit) {
        recyclerView?.let(props)
    }

    /**
     * Java sees this method as setLoadMoreListener. The name is needed because the onLoadMore
     * property already generates a setOnLoadMore setter with the same JVM signature.
     */
    @JvmName("setLoadMoreListener")
    fun setOnLoadMore(onLoadMore: () -> Unit) {
        this.onLoadMore = onLoadMore
    }

    fun setOnShowPlaceHolder(onShowPlaceHolder: (RelativeLayout) -> Unit) {
        this.onShowPlaceHolder = onShowPlaceHolder
    }

    /**
     * Shows the last list passed to [setData] through [filter] (a search); the full list is kept, so
     * a later search starts from it again.
     */
    fun search(filter: (List<*>) -> List<*>) {
        // Does nothing until setData has run. The filtered result is copied into a new ArrayList.
        // Visibility is not switched here, so an empty result shows an empty list rather than the
        // placeholder.
        val full = data as? List<*> ?: return
        adapter?.replaceData(ArrayList(filter(full)))
    }
}
