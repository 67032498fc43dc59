/*
 * Inflates a layout holding a RecyclerView, a placeholder with an action view and a loading
 * indicator. Setting adapter moves one observer from the old adapter to the new one, so the
 * placeholder and the list swap visibility as items are inserted, removed or fully changed. The
 * loading indicator is hidden at init, and nothing in this class shows it again.
 */
package com.belmevex.zendevo.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.belmevex.zendevo.databinding.LayoutNewBaseRecyclerviewBinding

/**
 * A RecyclerView with its own empty state: while the adapter holds no item the placeholder and its
 * action show instead of the list.
 */
class NewBaseRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val binding = LayoutNewBaseRecyclerviewBinding.inflate(LayoutInflater.from(context), this, true)

    fun smoothScrollToPosition(position: Int) = binding.recyclerView.smoothScrollToPosition(position)
    /**
     * Only full changes, inserts and removals are watched. Moves and item updates leave the count
     * as it was, so they need no check.
     */
    private val emptyObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateEmptyState()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyState()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyState()
    }

    var onActionClickListener: (() -> Unit)? = null

    var adapter: RecyclerView.Adapter<*>?
        get() = binding.recyclerView.adapter
        set(value) {
            // Unregistering first stops the old adapter from toggling this view. It also means
            // setting the same adapter again does not register the observer twice.
            binding.recyclerView.adapter?.unregisterAdapterDataObserver(emptyObserver)
            binding.recyclerView.adapter = value
            value?.registerAdapterDataObserver(emptyObserver)
            // The new adapter may already hold items, so the state is checked now rather than on
            // the next notification.
            updateEmptyState()
        }

    var layoutManager: RecyclerView.LayoutManager?
        get() = binding.recyclerView.layoutManager
        set(value) {
            binding.recyclerView.layoutManager = value
        }

    init {
        binding.pgLoading.visibility = View.GONE
        binding.tvAction.setOnClickListener { onActionClickListener?.invoke() }
        // With no adapter yet the count is taken as 0, so the placeholder shows until an adapter
        // with items arrives.
        updateEmptyState()
    }

    fun setSnapHelper(snapHelper: SnapHelper) {
        snapHelper.attachToRecyclerView(binding.recyclerView)
    }

    private fun updateEmptyState() {
        val empty = (adapter?.itemCount ?: 0) == 0
        binding.placeHolder.visibility = if (empty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
    }
}
