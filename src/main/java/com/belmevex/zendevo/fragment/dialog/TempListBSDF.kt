/*
 * Shows a titled list in a full-screen bottom sheet, with a loading or empty placeholder, a search
 * box, a page selector, spoken auto play and a button that opens FlashCardActivity. After the view
 * is created, initView wires the listeners and shows the loading state, and then executeTask
 * starts loading on the IO scope. Search and auto play each launch their own job on that scope and
 * keep it, so the next call can cancel it. The scroll listener and the auto play methods share
 * canScroll, forcePosition, isAutoPlay and isRenew. The methods that use binding!! must run only
 * between onCreateView and onDestroyView, because binding is null outside that span.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.ItemPageAdapter
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databinding.BsdfMoreDictionaryBinding
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each optional callback controls a button: onSearching shows search, onDataSpeak shows auto play,
 * and either flash card supplier shows the flash card button.
 */
class TempListBSDF(
    val title: String,
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    val task: suspend () -> Int,
    val onCreateFlashCard: (suspend () -> MutableList<Entry>?)? = null,
    val onCreateFlashCardFull: (suspend () -> String?)? = null,
    val listLevel: (() -> MutableList<String>?)? = null,
    val comps: (() -> MutableList<String>?)? = null,
    val onDataSpeak: ((Int) -> String?)? = null,
    val onSearching: ((suspend (String) -> Int?)?) = null,
    val onDone: (Int, Int) -> Unit
) : BaseFullScreenBSDF() {

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    var binding: BsdfMoreDictionaryBinding? = null
    /**
     * Root of the placeholder layout, cached in initView; the show and hide methods change it only
     * when it was found.
     */
    private var place_holder: View? = null
    /**
     * Runs the loading, search, flash card and auto play work on the IO dispatcher, so UI work
     * started from it must switch to Main, as the flash card job does with withContext. It is
     * cancelled in onDestroy, and any launch on it after that is cancelled at once.
     */
    var scope = CoroutineScope(Dispatchers.IO)
    /**
     * Each new query cancels the previous search before it starts its own.
     */
    private var searchJob: Job? = null
    /** False only while the user drags the list: auto play neither scrolls nor goes on then. */
    var canScroll = true
    /**
     * The index where auto play resumes. moveToItem sets it for any index of 0 or more, and the
     * scroll listener sets it to the first visible item while the user drags.
     */
    var forcePosition = 0
    /**
     * True between autoPlay and stopAutoPlay. startAutoPlay toggles on it, and a finished drag
     * resumes reading only while it is true.
     */
    var isAutoPlay = false
    /** Set when the list shows a new page: auto play starts again from its first word. */
    var isRenew = false
    /**
     * hidePlaceHolder shows the page selector only when this is true and the search query is
     * empty.
     */
    var canShowSelectPage = false
    private var playEntryJob: Job? = null
    var itemPageAdapter: ItemPageAdapter? = null
    val DEFAULT_PAGE_LIMIT = 25
    /**
     * Created in onViewCreated after initView, and stays null if the fragment has no context at
     * that point.
     */
    var audioHelper: SpeakTextHelper? = null


    /**
     * Inflates the binding that every other view method reads; the root is returned unattached
     * because the fragment framework attaches it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsdfMoreDictionaryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * initView runs before executeTask, so the adapter is attached and the loading placeholder
     * shows before loading begins.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        audioHelper = context?.let { SpeakTextHelper.newInstance(it) }

        executeTask()
    }

    /** Loads the list and builds its pages, the page arrows and the page strip (ExecuteTaskCoroutine). */
    private fun executeTask() {
        scope.launch { executeTaskCoroutine() }
    }

    private fun initView() {
        // Without a context, no listener is wired and the layout keeps its inflated defaults.
        context ?: return

        place_holder = binding?.placeHolder?.root

        binding!!.tvTitle.text = title
        binding!!.rvData.adapter = adapter
        // onScrolled reads the first visible position through a cast to WrapLinearLayoutManager,
        // so with any other manager that position is never recorded.
        binding!!.rvData.layoutManager = WrapLinearLayoutManager(requireActivity())

        binding!!.imgClose.setOnClickListener {
            AnimationHelper.scaleAnimation(it, { dismiss() }, scale = 0.96f)
        }
        binding!!.imgSearch.setOnClickListener {
            AnimationHelper.scaleAnimation(
                it,
                { showSearch() },
                scale = 0.96f
            )
        }
        binding!!.searchView.setOnCloseListener {
            closeSearch()
            true
        }
        binding!!.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                search(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

        })
        binding!!.rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // newState 1 is RecyclerView.SCROLL_STATE_DRAGGING. For example, the states 1 and
                // then 2 make canScroll false and then give dragEnded true when the settling state
                // arrives.
                val dragEnded = !canScroll && newState != 1
                canScroll = newState != 1
                // Auto play, held while the user drags, goes on from the first word in view.
                if (dragEnded && isAutoPlay) moveToItem(-1)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only scrolls during a drag record a position; the fling that settles after
                // release leaves forcePosition at the last dragged value, because canScroll is
                // true again by then.
                if (canScroll) return
                (binding!!.rvData.layoutManager as? WrapLinearLayoutManager)?.let {
                    forcePosition = it.findFirstVisibleItemPosition()
                }
            }
        })
        binding!!.imgAutoPlay.setOnClickListener {
            AnimationHelper.scaleAnimation(it, { startAutoPlay() }, scale = 0.96f)
        }

        binding!!.imgFlashCard.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                val message = getString(R.string.loading)
                context?.let {
                    // The loading dialog closes only on Main, after the intent is built.
                    val dialog = SimpleAlert.showLoadingDialog(message, it)
                    scope.launch {
                        // The suppliers run one after another on the IO scope, and a missing
                        // supplier gives null. With a null or empty type, only CATEGORY and
                        // ENTRIES are sent.
                        val type = this@TempListBSDF.onCreateFlashCardFull?.let { supplier -> supplier() }
                        val entries = this@TempListBSDF.onCreateFlashCard?.let { supplier -> supplier() }
                        val listLevels = this@TempListBSDF.listLevel?.let { supplier -> supplier() }
                        val comps = this@TempListBSDF.comps?.let { supplier -> supplier() }
                        withContext(Dispatchers.Main) {
                            context?.let {
                                val intent = Intent(it, FlashCardActivity::class.java)
                                intent.putExtra("CATEGORY", title)
                                // The entry list is sent as JSON. With a type, colons are removed
                                // and the result trimmed, so "A: B " becomes "A B". COMPS then
                                // takes precedence over LIST_LEVEL.
                                intent.putExtra("ENTRIES", Gson().toJson(entries))
                                if (!type.isNullOrEmpty()) {
                                    intent.putExtra("TYPE", type.replace(":", "").trim())
                                    if (!comps.isNullOrEmpty()) {
                                        intent.putExtra("COMPS", Gson().toJson(comps))
                                    } else if (!listLevels.isNullOrEmpty()) {
                                        intent.putExtra("LIST_LEVEL", Gson().toJson(listLevels))
                                    }
                                }

                                dialog.dismiss()
                                startActivity(intent)
                            }
                         }
                    }
                }

            }, scale = 0.96f)
        }
        // The flash card button is also hidden when the title equals the popularity string.
        binding!!.imgSearch.visibility = if (onSearching != null) View.VISIBLE else View.GONE
        binding!!.imgAutoPlay.visibility = if (onDataSpeak != null) View.VISIBLE else View.GONE
        binding!!.imgFlashCard.visibility =
            if ((onCreateFlashCard != null || onCreateFlashCardFull != null) && title != getString(
                    R.string.popularity
                )
            )
                View.VISIBLE
            else View.GONE

        // The list stays hidden behind the loading placeholder until hidePlaceHolder or
        // showPlaceHolder is called.
        showLoading()

    }


    private fun search(query: String?) {
        searchJob?.cancel()
        binding!!.layoutSelectPage.visibility = if (!query.isNullOrEmpty()) View.VISIBLE else View.GONE
        showLoading()
        // The sheet is passed in so that the search coroutine can update the views and the state
        // of this instance.
        searchJob = scope.launch { SearchCoroutine(this@TempListBSDF, query).invokeSuspend() }
    }

    /**
     * Clears any earlier query and opens the search view expanded, with focus and the keyboard.
     * The title is INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    fun showSearch() {
        binding!!.searchView.visibility = View.VISIBLE
        binding!!.lnToolbar.visibility = View.GONE
        binding!!.tvTitle.visibility = View.INVISIBLE
        binding!!.searchView.setQuery("", false)
        binding!!.searchView.isIconified = false
        binding!!.searchView.requestFocusFromTouch()
        context?.let {
            ApplicationUtils.showSoftKeyboard(
                it,
                binding!!.searchView
            )
        }
    }

    /**
     * The close listener returns true, so SearchView's own close handling is skipped and the typed
     * query stays, together with the page selector rule that hidePlaceHolder applies to it.
     */
    private fun closeSearch() {
        binding!!.searchView.visibility = View.INVISIBLE
        binding!!.lnToolbar.visibility = View.VISIBLE
        binding!!.tvTitle.visibility = View.VISIBLE
    }


    /**
     * Loads the animated loading GIF into the placeholder and hides both the list and the page
     * selector.
     */
    private fun showLoading() {
        if (place_holder != null) place_holder!!.visibility = View.VISIBLE
        binding?.placeHolder?.let {
            context?.let {
                Glide.with(it).asGif().load(R.drawable.loading).placeholder(R.drawable.loading)
                    .into(binding!!.placeHolder.ivPlaceHolder)
            }
            binding!!.placeHolder.tvPlaceHolder.text = getString(R.string.loading)
        }
        binding!!.layoutSelectPage.visibility = View.GONE
        binding!!.rvData.visibility = View.GONE
    }

    fun hidePlaceHolder() {
        if (place_holder != null) place_holder!!.visibility = View.GONE
        binding!!.rvData.visibility = View.VISIBLE

        // The page selector is only shown while no search query is active
        binding!!.layoutSelectPage.visibility =
            if (binding!!.searchView.query.isNullOrEmpty() && canShowSelectPage) View.VISIBLE else View.GONE
    }

    /**
     * Shows the empty GIF and the no-data text, and hides the list and the page selector.
     */
    fun showPlaceHolder() {
        if (place_holder != null) place_holder!!.visibility = View.VISIBLE
        binding?.placeHolder?.let {
            context?.let {
                Glide.with(it).asGif().load(R.drawable.empty).placeholder(R.drawable.empty)
                    .into(binding!!.placeHolder.ivPlaceHolder)
            }
            binding!!.placeHolder.tvPlaceHolder.text = getString(R.string.no_data)
        }
        binding!!.rvData.visibility = View.GONE
        binding!!.layoutSelectPage.visibility = View.GONE

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every job on the scope together; the scope field is never recreated.
        scope.cancel()
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            // A handwriting practice request closes the sheet, and all other events are ignored.
            EventState.EVENT_REQUEST_HAND_WRITE_PRACTICE -> dismiss()
            else -> {}
        }
    }

    /**
     * The single button toggles: it pauses reading if it is playing, and otherwise starts it.
     */
    fun startAutoPlay() {
        if (isAutoPlay) {
            stopAutoPlay()
        } else {
            autoPlay()
        }

    }

    fun autoPlay() {
        isAutoPlay = true
        binding?.let {
            it.imgAutoPlay.setImageResource(R.drawable.ic_baseline_pause_24)
        }
        // A new page is read from its first word, else from the word where reading stopped or
        // where the user dragged the list.
        moveToItem(if (isRenew) 0 else forcePosition)
        // Cleared after the first start, so later starts resume at forcePosition.
        isRenew = false
    }

    fun stopAutoPlay() {
        isAutoPlay = false
        binding?.let {
            it.imgAutoPlay.setImageResource(R.drawable.ic_baseline_play_arrow_24)
        }
        // Cancelling the item job stops the pending playback, while forcePosition keeps its index,
        // so the next autoPlay resumes there unless isRenew was set in the meantime.
        playEntryJob?.cancel()

    }

    /**
     * Reads word [i] of the shown page (-1: the first one in view), then the next (MoveToItemCoroutine).
     * Each call cancels the previous item job, so only one delayed playback is pending at a time.
     */
    fun moveToItem(i: Int = forcePosition) {
        playEntryJob?.cancel()
        // With -1, forcePosition keeps its value, for example the first visible index that
        // onScrolled recorded during a drag.
        if (i >= 0) forcePosition = i
        playEntryJob = scope.launch { MoveToItemCoroutine(this@TempListBSDF, i).invokeSuspend() }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The list lets the adapter go with the sheet (a word adapter's content thread ends with it);
        // each sheet is given a new adapter.
        binding?.rvData?.adapter = null
        // Drops the view binding, so no binding!! call may run after this point.
        binding = null
    }

}
