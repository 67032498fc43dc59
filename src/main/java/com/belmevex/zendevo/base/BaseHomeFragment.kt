/*
 * Drives the placeholder area of a search home screen and a rotating carousel of learning tips.
 * The hint, no-result, loading and no-internet states each switch the same set of nullable views:
 * the placeholder, the result list, the tips block, the top trends, the history tags and the
 * "more" tags. Every view access is null-safe, so a view field that was never assigned is simply
 * skipped. The tips carousel shares currentTipsPosition and timer between the next/previous
 * buttons, a 10-second auto-advance timer and a pause/play button. That button flips a preference
 * and posts EVENT_AUTO_TIPS, and onEventBus then restarts or stops the timer and updates the icon.
 */
package com.belmevex.zendevo.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.util.MalformedJsonException
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.model.TopTrends
import com.belmevex.zendevo.custom.MyCenteredTagView
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.fragment.HomeFragment
import com.belmevex.zendevo.fragment.dialog.sections_word.TipsBSDF
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.model.TipsLearning
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

abstract class BaseHomeFragment : BaseFragment() {

    /**
     * Receives history rows from the history database and fills tag_view_history with a shortened
     * label per row. A click maps the tag position back to the full word at the same index in
     * list.
     */
    private val observerTagsHistory: (ArrayList<History>) -> Unit = { list ->
        if (isSafe()) {
            tag_view_history?.let { tagView ->
                val tags: MutableList<String> = mutableListOf()
                for (history in list) {
                    var wordString = history.word
                    // long words are shortened so the tag stays compact
                    if (wordString.length > 10) {
                        // Example: "abcdefghijk" has 11 characters and becomes "abcdefghi...". A
                        // word of exactly 10 characters stays as it is.
                        wordString = wordString.substring(0, 9) + "..."
                    }
                    tags.add(wordString)
                }
                tagView.tags = tags
            }

            // When no history tags were produced, neither the click listener nor the visibility is
            // touched, so whatever state the section was in stays.
            if (tag_view_history?.tags?.isNotEmpty() == true) {
                tag_view_history?.setOnTagPositionClickListener { i: Int ->
                    if (parentFragment is HomeFragment) {
                        (parentFragment as HomeFragment).setTextForSearchView(
                            list[i].word,
                            true
                        )
                    }
                }
                // History appears only when layout_loading is GONE. showHintPlaceHolder sets that
                // state, while the no-result, loading and no-internet states set it to VISIBLE.
                showHideHistory(layout_loading?.visibility == View.GONE)
            }
        }
    }

    /**
     * Callback for the top-trend list. The tags show shortened text, but a click sends the
     * untruncated content at the same index to the parent HomeFragment's search view.
     */
    protected val onGetTopTrends: AnyCallback = object : AnyCallback {
        override fun execute(topTrends: Any) {
            if (isSafe()) {
                // The argument is cast to a list of TopTrends, so the caller must pass that type.
                val listTopTrend = topTrends as MutableList<TopTrends>
                // Full texts are kept in the same order as displayTags, so a clicked position
                // indexes both lists alike.
                val tags = listTopTrend.map { it.content }
                // long entries are shortened for display, clicks use the full text
                val displayTags = topTrends.map {
                    var wordString = it.content
                    if (wordString.length > 10) {
                        wordString = wordString.substring(0, 9) + "..."
                    }
                    wordString
                }.toMutableList()
                tag_view?.run {
                    this.tags = displayTags
                    if (this.tags?.isNotEmpty() == true) {
                        this.setOnTagPositionClickListener { i: Int ->
                            if (tag_view?.tags?.isNotEmpty() == true) {
                                if (parentFragment is HomeFragment) {
                                    (parentFragment as HomeFragment).setTextForSearchView(
                                        tags[i],
                                        true
                                    )
                                }
                            }
                        }

                        // Unlike history, top trends are shown whenever the loading layout is not
                        // VISIBLE, which includes INVISIBLE.
                        if (layout_loading?.visibility != View.VISIBLE) {
                            showHideTopTrends(true)
                        }
                    }
                }
            }
        }

    }

    /**
     * Scoped to the activity through ViewModelProvider, so fragments of the same activity get the
     * same SearchViewModel instance. It stays null if onCreate ran without an activity.
     */
    var searchViewModel: SearchViewModel? = null
        protected set
    var tv_top_trends: TextView? = null

    var tv_history: TextView? = null

    var tag_view: MyCenteredTagView? = null

    var tag_view_history: MyCenteredTagView? = null

    var tag_view_more: MyCenteredTagView? = null

    var tvMore: TextView? = null

    var historyDatabase: HistorySQLiteDatabase? = null

    var topTrendOfflineDatabase: TopTrendOfflineDatabase? = null

    /**
     * Index of the tip on screen. It starts at 0 to match the first tip shown and is kept within 0
     * to size - 1 by nextTips.
     */
    private var currentTipsPosition = 0;
    /**
     * Auto-advance subscription. It is disposed, and sometimes set to null, whenever auto mode
     * stops or the view goes away.
     */
    var timer: Disposable? = null
    /**
     * Subclasses must put their tips here before onViewCreated of this class runs, or the carousel
     * is never set up.
     */
    protected var tipsLearning = ArrayList<TipsLearning>()

    var layout_tips: View? = null
    var layout_tips_control: View? = null
    var tvTipsTitle: TextView? = null
    var tvTipsDesc: TextView? = null
    var tvTipsAnswer: TextView? = null
    var tvTipsPage: TextView? = null
    var tvTipsNext: TextView? = null
    var tvTipsPrev: TextView? = null
    var btnPausePlay: ImageView? = null
    var tipsBSDF: TipsBSDF? = null
    /**
     * Selects the "more" section in showHideTagMore ("w", "k" or "g"; anything else hides it) and
     * is the type passed to the history query.
     */
    var type = "w"
        protected set


    var recycler_view: RecyclerView? = null
    var place_holder: View? = null
    var iv_place_holder: ImageView? = null
    var tv_place_holder: TextView? = null
    var tv_holder_hint: TextView? = null
    var layout_loading: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // If activity is null here, the view model and both database fields stay null and the
            // later calls on them are skipped.
            searchViewModel = ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it.application))[SearchViewModel::class.java]
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
            topTrendOfflineDatabase = TopTrendOfflineDatabase(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tips are wired after the view exists because setupTipsLearning writes into the tip views
        // and attaches their listeners.
        setupTipsLearning()
    }

    private fun setupTipsLearning() {
        // The first existing tip is shown before the asset tips are appended, so it always stays
        // at index 0.
        if (tipsLearning.isNotEmpty()) {
            setDataTips(tipsLearning[0])

            // Extra tips come from the bundled tip_learning.json only when the database language
            // is "vi".
            if (pref?.getDBLanguage() == "vi") {
                try {
                    val json = context?.assets?.open("tip_learning.json")?.bufferedReader()?.use { it.readText() }
                    // A parse failure of the two caught kinds leaves tipsLearning unchanged and
                    // shows no page counter or controls.
                    val otherTips = Gson().fromJson(json ?: "", Array<TipsLearning>::class.java)
                    otherTips?.let { data ->
                        if (data.isNotEmpty()) {
                            // Only the asset tips are shuffled, and they are appended after the
                            // tips that were already in the list.
                            data.shuffle()
                            tipsLearning.addAll(data)

                            // In auto mode autoNextTips writes the page counter itself. Otherwise
                            // it is written here, e.g. "1/8" for 1 existing tip plus 7 from the
                            // asset.
                            if (pref?.getAutoNextTips() == true) {
                                autoNextTips()
                            } else {
                                tvTipsPage?.text = "${currentTipsPosition + 1}/${tipsLearning.size}"
                            }

                            // The navigation controls and the tap-to-open sheet are enabled only
                            // when asset tips were added.
                            layout_tips_control?.visibility = View.VISIBLE
                            tvTipsTitle?.setOnClickListener { showTipsBSDF() }
                            tvTipsDesc?.setOnClickListener { showTipsBSDF() }
                        }
                    }

                } catch (ignored: JsonSyntaxException) {

                } catch (ignored: MalformedJsonException) {

                }
            }
        }

        // In auto mode a manual step restarts the 10-second countdown, so the tip picked by hand
        // stays a full interval.
        tvTipsNext?.setOnClickListener {
            if (pref?.getAutoNextTips() == true) {
                autoNextTips()
            }
            nextTips(true)
        }

        tvTipsPrev?.setOnClickListener {
            if (pref?.getAutoNextTips() == true) {
                autoNextTips()
            }
            nextTips(false)
        }

        updateIconPausePlay()
        // The icon is not changed here. It follows the flipped preference once EVENT_AUTO_TIPS
        // comes back through onEventBus.
        btnPausePlay?.setOnClickListener {
            pref?.setAutoNextTips(pref?.getAutoNextTips() != true)
            EventBus.getDefault().post(EventState.EVENT_AUTO_TIPS)
        }
    }

    /**
     * Replaces any open tips sheet with a new one that gets the same tipsLearning list.
     */
    private fun showTipsBSDF() {
        tipsBSDF?.dismiss()
        tipsBSDF = TipsBSDF.newInstance()
        tipsBSDF?.tipsLearning = tipsLearning
        try {
            // An IllegalStateException from show is caught and ignored, so the tap then has no
            // effect.
            if (isSafe() && tipsBSDF?.dialog?.isShowing != true) tipsBSDF?.show(
                childFragmentManager, "tips_learning"
            )
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Nothing happens unless both the placeholder and the result list views are set.
     */
    protected fun showHintPlaceHolder() {
        if (place_holder == null || recycler_view == null) {
            return
        }
        showHidePlaceHolder(true, true)
        showHideTipsLearning(true)
        // Top trends reappear only if onGetTopTrends has already filled tag_view.
        showHideTopTrends(tag_view?.tags?.isNotEmpty() == true)
        // Loads up to 10 history entries for the current type. observerTagsHistory decides whether
        // history becomes visible.
        historyDatabase?.handleHistory?.getTags(type, 10, observerTagsHistory)
        showHideTagMore(type, true)
        // Setting GONE last is what lets observerTagsHistory and onGetTopTrends show their
        // sections in the hint state.
        layout_loading?.visibility = View.GONE
    }

    /**
     * Hides every hint section and shows the empty image with a not-found message.
     */
    protected fun showNoResultPlaceHolder() {
        if (!isSafe()) return
        showHidePlaceHolder(true, false)
        showHideTipsLearning(false)
        showHideTopTrends(false)
        showHideHistory(false)
        showHideTagMore(type, false)
        layout_loading?.visibility = View.VISIBLE
        iv_place_holder?.let {
            Glide.with(this)
                .load(R.drawable.empty)
                .into(it)
        }
        tv_place_holder?.let {
            // An empty search text gives the generic message. Otherwise the text is formatted into
            // the result_not_found string.
            it.text = if (searchViewModel!!.searchText.isEmpty()) {
                resources.getString(R.string.result_not_found_2)
            } else {
                String.format(resources.getString(R.string.result_not_found), searchViewModel!!.searchText)
            }
        }
        tv_holder_hint?.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    open fun showLoadingPlaceHolder() {
        if (!isSafe()) return
        if (searchViewModel?.searchText.isNullOrEmpty()) {
            return
        }
        showHidePlaceHolder(true, false)
        showHideTipsLearning(false)
        showHideTopTrends(false)
        showHideHistory(false)
        showHideTagMore(type, false)
        layout_loading?.visibility = View.VISIBLE
        iv_place_holder?.let {
            Glide.with(this)
                .asGif()
                .load(R.drawable.loading)
                .placeholder(R.drawable.loading)
                .into(it)
        }
        tv_place_holder?.text = getString(R.string.searching)
        tv_holder_hint?.visibility = View.GONE
    }

    /**
     * Same layout as the no-result state, but with the no-internet GIF and message.
     */
    protected fun showNoInternetPlaceHolder() {
        showHidePlaceHolder(true, false)
        showHideTipsLearning(false)
        showHideTopTrends(false)
        showHideHistory(false)
        showHideTagMore(type, false)
        layout_loading?.visibility = View.VISIBLE
        iv_place_holder?.let {
            Glide.with(this)
                .asGif()
                .load(R.drawable.nointernet)
                .into(it)
        }
        tv_place_holder?.text = resources.getString(R.string.no_internet_connection)
        tv_holder_hint?.visibility = View.GONE
    }

    @CallSuper
    open fun showHidePlaceHolder(isShow: Boolean, promotion: Boolean = false) {
        if (!isSafe()) return
        place_holder?.visibility = if (isShow) View.VISIBLE else View.GONE
        recycler_view?.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
    }

    private fun showHideTipsLearning(isShow: Boolean) {
        if (layout_tips == null || layout_tips == null) return
        layout_tips?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setDataTips(item: TipsLearning) {
        // Without the title or description views the timer is disposed, so later ticks stop
        // calling in here.
        if (tvTipsTitle == null || tvTipsDesc == null) {
            timer?.dispose()
            return
        }
        // Builds the title from a fixed prefix, the topic and " - level" when a level is set.
        // Example: topic "Verbs" with level "HSK2" gives the prefix followed by "Verbs - HSK2".
        tvTipsTitle?.text = StringBuilder()
            .append("\uD83C\uDF8B ")
            .append(item.topic)
            .append(if (item.level.isNullOrEmpty()) "" else " - ${item.level}")
            .toString()
        tvTipsDesc?.text = item.tip
        if (item.answer?.isNotEmpty() == true) {
            setupAnswerText(item)
            tvTipsAnswer?.setOnClickListener {
                // The flag is stored on the item, so a tip shown again keeps its answer state.
                // null counts as hidden, so the first tap reveals the answer.
                item.isShowAnswer = item.isShowAnswer != true
                setupAnswerText(item)
            }
            tvTipsAnswer?.visibility = View.VISIBLE
        } else {
            tvTipsAnswer?.visibility = View.GONE
        }
        // The counter is 1-based: index 2 of 7 tips reads "3/7".
        tvTipsPage?.text = "${currentTipsPosition + 1}/${tipsLearning.size}"
    }

    /**
     * Shows the answer text when isShowAnswer is true, and an underlined show-answer prompt
     * otherwise.
     */
    private fun setupAnswerText(item: TipsLearning) {
        if (item.isShowAnswer == true) {
            tvTipsAnswer?.text = getString(R.string.tips_answer, item.answer)
        } else {
            tvTipsAnswer?.text = Html.fromHtml("<u>${getString(R.string.tips_show_answer)}</u>")
        }
    }

    override fun onDestroyView() {
        // The tips timer belongs to the view; a tick after it would reach a detached fragment.
        timer?.dispose()
        super.onDestroyView()
    }

    private fun autoNextTips() {
        // Disposing first keeps a single timer running, and each call restarts the countdown from
        // zero.
        timer?.dispose()
        // moves to the next tip every 10 seconds
        timer = Observable.timer(10000, TimeUnit.MILLISECONDS).repeat()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                nextTips(true)
            }
        tvTipsPage?.text = "${currentTipsPosition + 1}/${tipsLearning.size}"
    }

    /**
     * The buttons call this with true or false, and the timer calls it with true.
     */
    private fun nextTips(isNext: Boolean) {
        if (tipsLearning.isEmpty()) return
        if (isNext) {
            // Wraps around at both ends. With 5 tips, next from index 4 goes to 0 and previous
            // from 0 goes to 4. Does nothing when tipsLearning is empty.
            currentTipsPosition++
        } else {
            currentTipsPosition--
        }
        if (currentTipsPosition >= tipsLearning.size) {
            currentTipsPosition = 0
        } else if (currentTipsPosition < 0) {
            currentTipsPosition = tipsLearning.size - 1
        }
        setDataTips(tipsLearning[currentTipsPosition])
    }

    /**
     * Reached only from onEventBus after the pause/play button flips the preference.
     */
    private fun playPauseTips() {
        // The timer and the icon both follow the preference flipped by the button.
        if (pref?.getAutoNextTips() != true) {
            timer?.dispose()
            timer = null
        } else {
            autoNextTips()
        }
        updateIconPausePlay()
    }

    private fun updateIconPausePlay() {
        if (pref?.getAutoNextTips() == true) {
            btnPausePlay?.setImageResource(R.drawable.ic_baseline_pause_24)
        } else {
            btnPausePlay?.setImageResource(R.drawable.ic_play_filled)
        }
    }

    /**
     * Open so subclasses can add their own views to the top-trends section.
     */
    open fun showHideTopTrends(isShow: Boolean) {
        tv_top_trends?.visibility = if (isShow) View.VISIBLE else View.GONE
        tag_view?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun showHideHistory(isShow: Boolean) {
        tv_history?.visibility = if (isShow) View.VISIBLE else View.GONE
        tag_view_history?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun showHideTagMore(type: String, isShow: Boolean) {
        // && binds tighter than ||, so the section is hidden when isShow is false or when type is
        // none of "w", "g" and "k".
        if (!isShow || type != "w" && type != "g" && type != "k") {
            tag_view_more?.visibility = View.GONE
            tvMore?.visibility = View.GONE
        } else {
            tag_view_more?.visibility = View.VISIBLE
            tvMore?.visibility = View.VISIBLE

            // Each type sets its own heading and fixed tag list. Type "k" gives 17 stroke-count
            // tags plus one radicals tag.
            when (type) {
                "w" -> {
                    tvMore?.text = "\uD83D\uDCDA ${getString(R.string.hsk_vocabulary)}"
                    tag_view_more?.tags = mutableListOf("HSK 1", "HSK 2", "HSK 3", "HSK 4", "HSK 5", "HSK 6", "HSK 7-9")
                }

                "k" -> {
                    tvMore?.text = "\uD83D\uDCDA ${getString(R.string.chinese_character_in_sets)}"
                    tag_view_more?.tags =
                        mutableListOf(
                            "1 ${getString(R.string.label_stroke)}",
                            "2 ${getString(R.string.label_strokes)}",
                            "3 ${getString(R.string.label_strokes)}",
                            "4 ${getString(R.string.label_strokes)}",
                            "5 ${getString(R.string.label_strokes)}",
                            "6 ${getString(R.string.label_strokes)}",
                            "7 ${getString(R.string.label_strokes)}",
                            "8 ${getString(R.string.label_strokes)}",
                            "9 ${getString(R.string.label_strokes)}",
                            "10 ${getString(R.string.label_strokes)}",
                            "11 ${getString(R.string.label_strokes)}",
                            "12 ${getString(R.string.label_strokes)}",
                            "13 ${getString(R.string.label_strokes)}",
                            "14 ${getString(R.string.label_strokes)}",
                            "15 ${getString(R.string.label_strokes)}",
                            "16 ${getString(R.string.label_strokes)}",
                            "17 ${getString(R.string.label_strokes)}",
                            "214 ${getString(R.string.radicals)}",
                        )
                }

                "g" -> {
                    tvMore?.text = "\uD83D\uDCDA ${getString(R.string.grammar_by_level)}"
                    val list = mutableListOf(
                        "HSK1",
                        "HSK2",
                        "HSK3",
                        "HSK4",
                        "HSK5",
                        "HSK6"
                    )
                    // Three more grammar tags are appended only for the "vi" database language.
                    if (pref?.getDBLanguage() == "vi") {
                        list.add("HSK7-9")
                        list.add("Dịch")
                        list.add("Li hợp")
                    }
                    tag_view_more?.tags = list
                }
            }
        }
    }

    /**
     * Base handling runs first. Only EVENT_AUTO_TIPS reaches the tips logic.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        if(event == EventState.EVENT_AUTO_TIPS) {
            playPauseTips()
        }
    }

    fun clearFocusEditTextRecyclerView() {
        // When a row is recycled, its focus is cleared and the keyboard is hidden if its
        // et_comment field was focused. This keeps the keyboard from staying tied to a row that is
        // about to be reused.
        recycler_view?.setRecyclerListener {
            if (it.itemView == null) {
                return@setRecyclerListener
            }
            if (it.itemView.hasFocus()) {
                it.itemView.clearFocus()
            }

            val edtView = it.itemView.findViewById<EditText>(R.id.et_comment)
            if (edtView != null && edtView.hasFocus()) {
                ApplicationUtils.hideKeyboardFrom(edtView.context, edtView)
            }
        }
    }
}
