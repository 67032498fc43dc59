/*
 * Drives the year review's story pages inside a ViewPager2, and their timeline bars.
 * ReviewPagerAdapter receives touches through a PlaybackListener bound to each page and turns them
 * into PagerListener calls. It turns the pager's scroll states into drag start and finish, and it
 * moves the pager itself for side taps. ReviewListAdapter draws one ProgressBar per ReviewItem and
 * lets each item push progress into its bar through onProgress. Both adapters read the ReviewItems
 * given to submitItems; the pager adapter reports nothing until setListener is called.
 */
package com.belmevex.zendevo.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.ItemReviewPageBinding
import com.belmevex.zendevo.listener.PlaybackListener
import com.belmevex.zendevo.model.ItemId
import com.belmevex.zendevo.model.ReviewItem

/** What the year review's pages report to their screen. */
interface PagerListener {
    fun onPause()
    fun onResume()
    fun onDragStart()
    fun onDragEnd()
    fun onDragCancel()
    fun onDragFinished()
    fun onItemClick(id: ItemId, view: View)
}

/**
 * The year review's pages: a figure each, with its list and a share button. A tap on a side goes
 * back or on, a hold pauses (onDragEnd) until released (onDragCancel), a swipe is a drag, and a
 * tap on the figure opens its screen.
 */
class ReviewPagerAdapter : RecyclerView.Adapter<ReviewPagerAdapter.Holder>() {
    private var items: List<ReviewItem> = emptyList()
    private var listener: PagerListener? = null
    /**
     * Set when the adapter is attached. While it is null, side taps do not move the page.
     */
    private var pager: ViewPager2? = null
    /**
     * Position of the dimmed page, or -1 when no page is dimmed.
     */
    private var activePosition = -1

    class Holder(val binding: ItemReviewPageBinding) : RecyclerView.ViewHolder(binding.root)

    fun setListener(listener: PagerListener) {
        this.listener = listener
    }

    fun submitItems(items: List<ReviewItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /** The page left for its screen stays dimmed until the user comes back. */
    fun setActive(active: Boolean, position: Int) {
        val old = activePosition
        activePosition = if (active) position else -1
        // The old dimmed page is redrawn too, so at most one page stays dimmed. For example,
        // setActive(true, 3) followed by setActive(false, 3) sets -1, and old is 3, so page 3 is
        // redrawn at full alpha.
        if (old >= 0) notifyItemChanged(old)
        if (active) notifyItemChanged(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // ViewPager2 holds its RecyclerView as a direct child, which is how the pager is found
        // here. Inside any other parent no pager is kept and no drag states are reported.
        val pager = recyclerView.parent as? ViewPager2 ?: return
        this.pager = pager
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> listener?.onDragStart()
                    // Settling is ignored. Only the start of a user drag and the return to idle
                    // are reported.
                    ViewPager2.SCROLL_STATE_IDLE -> listener?.onDragFinished()
                }
            }
        })
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemReviewPageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        val context = binding.root.context
        binding.tvPageTitle.text = item.title
        binding.tvPageValue.text = item.value
        binding.tvPageCaption.text = item.caption
        // Views are reused, so the lines of the page last shown in this view are removed before
        // this page's lines are added.
        binding.layoutPageList.removeAllViews()
        item.list.forEach { line ->
            binding.layoutPageList.addView(TextView(context).apply {
                text = line
                textSize = 18f
                setTextColor(context.getColor(R.color.white))
            })
        }
        // The page set active by setActive is drawn at 0.6 alpha; every other page is fully
        // opaque.
        binding.root.alpha = if (position == activePosition) 0.6f else 1f
        binding.tvPageValue.setOnClickListener { listener?.onItemClick(item.id, it) }
        val playback = object : PlaybackListener {
            override fun onPrevious() {
                // Page changes stay within bounds. onPrevious does nothing on page 0, and with 5
                // pages onNext does nothing on page 4.
                pager?.let { if (it.currentItem > 0) it.currentItem = it.currentItem - 1 }
            }

            override fun onNext() {
                pager?.let { if (it.currentItem + 1 < itemCount) it.currentItem = it.currentItem + 1 }
            }

            override fun onHoldStart() {
                listener?.onDragEnd()
            }

            override fun onHoldEnd() {
                listener?.onDragCancel()
            }

            override fun onPause() {
                listener?.onPause()
            }

            override fun onResume() {
                listener?.onResume()
            }
        }
        // The page and its scroll view get the same listener and share button, so touches on
        // either reach the same callbacks.
        binding.root.bind(playback, binding.btnShare)
        binding.scrollPage.bind(playback, binding.btnShare)
        // Each bind resets the share button to unshared. It turns to shared only after the chooser
        // has been started.
        binding.btnShare.updateState(false)
        binding.btnShare.onShareClicked = {
            val text = context.getString(R.string.review_share_text, item.value, item.title)
            context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
            binding.btnShare.updateState(true)
        }
    }
}

/** The year review's timeline: a mark a page, filling as the page plays. */
class ReviewListAdapter : RecyclerView.Adapter<ReviewListAdapter.Holder>() {
    private var items: List<ReviewItem> = emptyList()

    class Holder(val bar: android.widget.ProgressBar) : RecyclerView.ViewHolder(bar)

    fun submitItems(items: List<ReviewItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val bar = LayoutInflater.from(parent.context).inflate(R.layout.item_review_timeline, parent, false) as android.widget.ProgressBar
        return Holder(bar)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // A set barWidth gives the bar a fixed width; null lets it wrap its content.
        holder.bar.layoutParams = holder.bar.layoutParams.apply { width = item.barWidth ?: ViewGroup.LayoutParams.WRAP_CONTENT }
        holder.bar.progress = item.progress
        // The tag records which item the bar shows now.
        holder.bar.tag = item
        // A recycled bar carries another item's tag, so an old item's callback no longer moves it.
        // For example, if a bar is bound to A and then to B, A's callback sees tag B and does
        // nothing.
        item.onProgress = { if (holder.bar.tag === item) holder.bar.progress = it }
    }
}
