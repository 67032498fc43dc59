/*
 * A suggestion panel that lists search suggestions in a RecyclerView, or a single title item
 * carrying a message. Scrolling down hides the soft keyboard. Near the end of the list, scrolling
 * also asks the caller to load more. On its first attach the view registers with KeyboardObserver.
 * When the reported size crosses zero, the stored message is rebuilt with the new hasItems flag.
 * showSuggestions clears that message, so later observer callbacks leave the list alone.
 */
package com.belmevex.zendevo.feature.chat.ui.chat_home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.ForumChatSearchSuggestBinding
import he.d_2
import item.SuggestionItem
import item.SuggestionTitleItem
import keyboard.KeyboardObserver
import loadmore.LoadMoreItem
import model.Suggestion

class ForumChatSearchSuggestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: ForumChatSearchSuggestBinding =
        ForumChatSearchSuggestBinding.inflate(LayoutInflater.from(context), this, true)

    private val groupAdapter by lazy { createGroupAdapter() }

    private fun createGroupAdapter() = d_2()

    /**
     * This flag is true when the last KeyboardObserver size was above zero. It is passed into
     * SuggestionTitleItem.
     */
    private var hasItems = false
    /**
     * The message is kept only while a message is on screen, so it can be re-rendered when
     * hasItems flips.
     */
    private var pendingMessage: String? = null
    private var loadMoreListener: (() -> Unit)? = null
    private var attached = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only downward scrolls count. Upward scrolls neither hide the keyboard nor trigger
            // loading.
            if (dy > 0) {
                hideKeyboard()
                // Any other layout manager skips the load-more check, although the keyboard has
                // already been hidden.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                val totalItems = layoutManager.itemCount
                // The threshold is the last three positions. With 20 items, a last visible
                // position of 17 or more triggers it. The check can fire on several consecutive
                // scroll events.
                if (lastVisible >= totalItems - 3) {
                    loadMoreListener?.invoke()
                }
            }
        }
    }

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = groupAdapter
        binding.recyclerView.addOnScrollListener(scrollListener)
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }

    fun showSuggestions(
        suggestions: List<Suggestion>,
        isLoadMore: Boolean = false,
        onItemClick: (Suggestion) -> Unit,
    ) {
        pendingMessage = null
        val items = suggestions.mapTo(mutableListOf<Any>()) { SuggestionItem(it, onItemClick) }
        if (isLoadMore) {
            // The load-more row goes after all suggestions, so it sits at the end of the list.
            items.add(LoadMoreItem())
        }
        groupAdapter.i0(items)
    }

    fun showMessage(message: String) {
        // The section title stays hidden until setSectionTitle makes it visible again.
        binding.sectionTitle.visibility = GONE
        pendingMessage = message
        showSuggestion(message)
    }

    fun setOnLoadMoreListener(listener: () -> Unit) {
        loadMoreListener = listener
    }

    fun setSectionTitle(text: String) {
        binding.sectionTitle.text = text
        binding.sectionTitle.visibility = VISIBLE
    }

    private fun showSuggestion(message: String) {
        groupAdapter.i0(listOf(SuggestionTitleItem(message, hasItems)))
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This guard registers the observer only once per view instance, even across
        // re-attachment.
        if (!attached){
            attached = true
            KeyboardObserver.observe(rootView) { size ->
                onSuggestionCountChanged(size)
            }
        }
    }

    private fun onSuggestionCountChanged(size: Int) {
        val hasNow = size > 0
        // The title is rebuilt only on a transition, not on every callback.
        if (hasItems != hasNow) {
            hasItems = hasNow
            pendingMessage?.let { showSuggestion(it) }
        }
    }
}
