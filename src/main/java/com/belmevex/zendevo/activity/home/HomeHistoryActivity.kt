/*
 * Shows the saved lookup history as a paged list grouped under date headers, with buttons to clear
 * it or open it as flash cards. The view model sends each page as a Resource state, and the
 * observer appends it through buildSections. That method uses lastDate and lastGroup to carry the
 * last date section across pages. A loading row sits in the footer section while more pages
 * remain, and scrolling near the end asks for the next page after setupData requests page 0.
 * Clearing deletes the stored rows, resets the list state and posts an update event, while ads
 * load only for non-premium settings.
 */
package com.belmevex.zendevo.activity.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import android.content.Intent
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.databinding.ActivityHomeHistoryBinding
import com.belmevex.zendevo.listener.DialogClickListener
import com.belmevex.zendevo.view.dialog.DialogHelper
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.extensions.click
import com.belmevex.zendevo.extensions.isNearEnd
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.adapter.history.HistoryHeaderItem
import com.belmevex.zendevo.adapter.history.HistoryItem
import com.belmevex.zendevo.adapter.history.getDateLabel
import com.belmevex.zendevo.adapter.history.query
import com.belmevex.zendevo.adapter.LoadingAdapter
import com.belmevex.zendevo.databases.history_database.model.History
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.state.Resource
import com.belmevex.zendevo.databases.dictionary.TopicRepository
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.viewmodel.HistoryViewModel

class HomeHistoryActivity : BaseActivity<ActivityHomeHistoryBinding>(), View.OnClickListener {
    private val viewModel: HistoryViewModel by viewModels()
    private val adapter = GroupieAdapter()
    private val historyItems = Section()
    private val footerItems = Section()
    private val footerRow = LoadingAdapter()
    /**
     * Kept across pages together with lastGroup, so rows on a later page that share the previous
     * page's last label join that section instead of getting a second header.
     */
    private var lastDate: String = ""
    /**
     * Section the next matching row is added to; it is null before the first page and after
     * clearing, which makes buildSections open a new section.
     */
    var lastGroup: Section? = null
    /**
     * Row click callback given to every HistoryItem; it ignores non-History items and the Int
     * argument, and opens the search detail for the entry's query, passing 0.
     */
    private val itemClickHandler: (Any, Int) -> Unit = { item, _ ->
        if (item is History) {
            DetailSearchActivity.launch(this, item.query, 0)
        }
    }
    var dataHelper: HistoryDb? = null
    var appHelper: SpeakTextHelper? = null

    /**
     * Read again on each access rather than cached; its getWordHelper may be null when handed to a
     * HistoryItem.
     */
    private val currentUser
        get() = TopicRepository.getShared()

    override fun getViewBinding(): ActivityHomeHistoryBinding {
        return ActivityHomeHistoryBinding.inflate(layoutInflater)
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.getHistoryLiveData().observe(this) {
            when (it) {
                is Resource.Loading -> setLoading(true)

                is Resource.Success -> {
                    val items = it.data as List<History>
                    // Each Success holds a single page, so its sections are appended to those
                    // already shown instead of replacing them.
                    historyItems.addAll(buildSections(items))
                    if (viewModel.isLastPage()) {
                        // Updating with an empty list removes the loading row once the view model
                        // reports the last page.
                        footerItems.update(listOf())
                    } else {
                        footerItems.update(listOf(footerRow))
                    }
                    // Only page 0 hides the spinner and decides the placeholder; for example, an
                    // empty first page shows the empty message and hides the delete and flashcard
                    // buttons.
                    if (viewModel.getPage() == 0) {
                        setLoading(false)
                        showPlaceholder(show = items.isEmpty())
                    }
                }

                is Resource.Error -> {
                    setLoading(false)
                    // An error after rows have loaded leaves the list as it is; the error message
                    // shows only when nothing is listed.
                    if (historyItems.getItemCount() == 0) {
                        showPlaceholder(getString(StringRes.errorMessage), true)
                    }
                }
            }
        }
    }

    override fun ActivityHomeHistoryBinding.initConfig(savedInstanceState: Bundle?) {
        // The helpers are created before setupData requests page 0, because every HistoryItem
        // built from an arriving page receives appHelper and dataHelper.
        dataHelper = HistoryDb.getInstance(this@HomeHistoryActivity)
        appHelper = SpeakTextHelper.newInstance(this@HomeHistoryActivity)
        setupBlurView()
        setupData()
        setupClicks()
        // A null pref or null settings counts as not premium, so ads load.
        if (pref?.getPrefSettings()?.isPremium() == true) {

        } else initAds()
    }

    private fun initAds() {
        // Replaces any previous adsBanner and adsInterval, so each call from onEventBus builds
        // fresh instances.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.attach(binding.adsLayout.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    @Subscribe
    @SuppressLint("NotifyDataSetChanged")
    fun eventMessage(message: EventMessage) {
        // Notebook add, change and delete events rebind every row without reloading data; all
        // other events are ignored.
        when (message.event) {
            EventState.EVENT_ADD_NOTE_BOOK,
            EventState.EVENT_CHANGE_NOTEBOOK,
            EventState.EVENT_DELETE_NOTEBOOK -> adapter.notifyDataSetChanged()

            else -> {}
        }
    }

    /**
     * Turns one page into new sections to append, and adds leading rows that match the previous
     * day to lastGroup, which is already shown and so is not returned. Example: the last page
     * ended in a section labelled A, and a new page labelled A, A, B adds two rows to that section
     * and returns one new B section holding one row.
     */
    fun buildSections(items: List<History>): List<Section> {
        val sections = mutableListOf<Section>()
        var currentAdapter: Section? = lastGroup
        for (item in items) {
            val date = item.getDateLabel(this)
            val sameDate = lastDate == date
            // A new date section starts unless the entry has no real date
            if (!sameDate && !date.contains("1970") || currentAdapter == null) {
                lastDate = date
                currentAdapter = Section().apply {
                    setHeader(HistoryHeaderItem(lastDate))
                }
                sections.add(currentAdapter)
            }
            currentAdapter.add(
                HistoryItem(
                    item,
                    this,
                    itemClickHandler,
                    appHelper,
                    dataHelper,
                    currentUser?.getWordHelper
                )
            )
        }
        // Stored so that the next page keeps filling this section.
        lastGroup = currentAdapter
        return sections
    }

    private fun setupBlurView() {
        val decorView: View = window.decorView
        val rootView = decorView.rootView as ViewGroup
        val windowBackground = decorView.background
        // Blurs the window's root view behind blurView, clears each frame with the window
        // background, and keeps redrawing as the content changes.
        binding.blurView.setupWith(rootView, RenderScriptBlur(this)).setFrameClearDrawable(windowBackground).setBlurRadius(6f).setBlurAutoUpdate(true)
    }

    private fun setupClicks() {
        binding.btnBack.click(this)
        binding.btnDelete.click(this)
        binding.btnFlashcard.click(this)
    }

    private fun setLoading(loading: Boolean) {
        // Loading hides the delete and flashcard buttons, but ending it only hides the placeholder
        // and leaves restoring the buttons to showPlaceholder.
        if (loading) {
            binding.viewPlaceholder.setupView(ViewPlaceHolder.State.Loading)
            binding.viewPlaceholder.visibility = VISIBLE
            binding.btnDelete.visibility = GONE
            binding.btnFlashcard.visibility = GONE
        } else {
            binding.viewPlaceholder.visibility = GONE
        }
    }

    private fun setupData() {
        val recyclerView = binding.recyclerView
        // historyItems goes in before footerItems, so the loading row stays below every date
        // section.
        adapter.add(historyItems)
        adapter.add(footerItems)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (recyclerView.layoutManager)?.let { layoutManager ->
                    if (layoutManager.isNearEnd(24)) {
                        viewModel.loadPage(viewModel.getPage() + 1)
                    }
                }
            }
        })
        viewModel.loadPage(0)
    }

    /**
     * The default for show is evaluated at call time, so a call with no arguments shows the
     * placeholder only when no rows remain. The delete and flashcard buttons are hidden exactly
     * while the placeholder is shown, and a null message falls back to the empty-history text.
     */
    fun showPlaceholder(message: String? = null, show: Boolean = historyItems.getItemCount() == 0) {
        if (show) {
            binding.viewPlaceholder.setupView(
                ViewPlaceHolder.State.PlaceHolder(message ?: getString(StringRes.emptyMessage), imageRes = DrawableRes.placeholderImage)
            )
            binding.viewPlaceholder.visibility = VISIBLE
        } else {
            binding.viewPlaceholder.visibility = GONE
        }
        val recyclerVisibility = if (show) GONE else VISIBLE
        binding.btnDelete.visibility = recyclerVisibility
        binding.btnFlashcard.visibility = recyclerVisibility
    }

    override fun onClick(view: View?) {
        // The button action runs inside the callback passed to scaleAnimation, with 0.96f as the
        // scale argument.
        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                when (view?.id) {
                    IdRes.btnBack -> finish()
                    IdRes.btnDelete -> showClearDialog()
                    IdRes.btnFlashcard -> openFlashcard()
                }
            }
        }, 0.96f)
    }

    /** The latest 100 searches as flash cards (as the history sheet's flashcard button). */
    fun openFlashcard(): Unit {
        // Each word with its pinyin and meaning from the open dictionary, as the day's lookups.
        val dictionary = DictionaryDatabase.getShared()?.getWordHelper
        // Nothing happens when dataHelper is null. Otherwise the flashcard screen starts inside
        // the DAO callback, and each word is replaced by its dictionary entry when one is found,
        // falling back to its converted entry, before the list is sent as a JSON string extra.
        dataHelper?.getHistoryDao()?.getAllHistories(100) { list ->
            startActivity(Intent(this, FlashCardActivity::class.java)
                .putExtra("CATEGORY", getString(StringRes.history))
                .putExtra("ENTRIES", Gson().toJson(list.map { dictionary?.getWordEntry(it.word) ?: it.getEntryConverted() })))
        }
    }

    fun showClearDialog() {
        DialogHelper.showDialog(
            activity = this,
            title = getString(StringRes.deleteHistoryTitle),
            message = getString(StringRes.deleteHistoryMessage),
            positiveText = getString(StringRes.confirm),
            negativeText = getString(StringRes.cancel),
            iconRes = DrawableRes.deleteHistoryIcon,
            onPositive = object : DialogClickListener {
                override fun onClick() {
                    // Confirming clears the stored rows, the view model state and the shown
                    // sections. Resetting lastGroup makes the next loaded row start a fresh
                    // header, and the EventBus post tells other screens that the history changed.
                    dataHelper?.getHistoryDao()?.deleteAllHistories()
                    viewModel.clearHistory()
                    // The shown rows go too, so the placeholder shows.
                    historyItems.update(listOf())
                    lastGroup = null
                    showPlaceholder()
                    EventBus.getDefault().post(EventState.EVENT_UPDATE_HISTORY)
                }
            })
    }

    /**
     * On a profile event, premium settings hide the banner, and otherwise ads are set up again.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        if (event == EventState.EVENT_PROFILE) {
            if (pref?.getPrefSettings()?.isPremium() ?: false) {
                adsBanner?.hide()
            } else {
                initAds()
            }
        }
    }

    override fun onDestroy() {
        // The speech helper is shut down and released before the base class runs its teardown.
        appHelper?.shutdown()
        appHelper = null
        super.onDestroy()
    }
}
