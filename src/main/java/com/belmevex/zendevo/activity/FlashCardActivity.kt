/*
 * Shows a list of entries as swipeable flash cards in a ViewPager, with one FlashCardFragment per
 * entry, previous and next buttons, a go-to-page dialog and a link to the entry's detail screen.
 * The entries come from one of three sources, chosen in onCreate and setupData: a JSON list in the
 * ENTRIES extra, the entries stored under the category named by the CATEGORY extra, or the
 * database result for SettingAdapter.learningValue when no category name is given. The category
 * path runs through callback, which filters the entries by the displayFlashcard preference off the
 * main thread and then builds the pager on the main thread; the other paths go through
 * setupEntries. listEntry is the shared list that every path rebuilds, and page indexes everywhere
 * are indexes into it, so it must stay in step with the adapter's fragment list. For a category,
 * the current page is saved under the category date on each page change and restored after each
 * rebuild.
 */
package com.belmevex.zendevo.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.util.MalformedJsonException
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.MyPagerAdapter
import com.belmevex.zendevo.adapter.settings.SettingAdapter
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.fragment.FlashCardFragment
import com.belmevex.zendevo.fragment.dialog.SimpleEditTextDF
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.lockscreen.util.EntrySimpleObject
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.app.AudioHelper
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_flash_card.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Implements View.OnClickListener so that one onClick handles every button registered in initUI.
 */
class FlashCardActivity : BaseAppCompatActivity(), View.OnClickListener {
    private var mPagerAdapter: MyPagerAdapter? = null
    private var historyDatabase: HistorySQLiteDatabase? = null
    /**
     * Set only by callback's category lookup. It stays null on the learning-type and handed-list
     * paths, so position saving and the adapter-change restore do nothing there.
     */
    private var category: Category? = null
    private var categoryName: String? = null
    private var speakTextHelper: SpeakTextHelper? = null
    private var audioHelper: AudioHelper? = null
    /**
     * Entries backing the pager, in page order. It is cleared and refilled on every rebuild, so
     * page i shows listEntry[i] and the adapter's i-th fragment.
     */
    private val listEntry: MutableList<Entry> = mutableListOf()
    private var adsInterval: AdsInterval? = null

    /**
     * Rebuilds the pager from the current source. It runs at start for a named category, from
     * onChanged, and is also handed to the flash card settings sheet.
     */
    val callback: VoidCallback = object : VoidCallback {
        override fun execute() {
            if (listEntry.isNotEmpty() && (categoryName.isNullOrEmpty() || intent?.hasExtra("ENTRIES") == true)) {
                // Passes a copy because setupEntries clears listEntry before adding the given
                // entries; passing listEntry itself would leave the pager empty. When entries were
                // handed in or there is no category, the category is not read.
                setupEntries(ArrayList(listEntry))
                return
            }
            // Loads the named category and parses its entry field as a JSON array of
            // EntrySimpleObject. Null items are dropped, and the rest are resolved to full Entry
            // rows before filtering. A category with no entry field leaves the pager as it was.
            historyDatabase?.handleCategory?.getAllEntryInCategory(categoryName ?: "") { category ->
                this@FlashCardActivity.category = category
                val gson = Gson()
                category?.entry?.let {
                    val listJson = gson.fromJson<Array<EntrySimpleObject?>>(
                        it, Array<EntrySimpleObject?>::class.java
                    )
                    historyDatabase?.handleEntry?.getEntryByEntrySimpleList(ArrayList(listJson.filterNotNull())) { entries ->
                        listEntry.clear()

                        historyDatabase?.scope?.launch {
                            // Filtering runs on the IO dispatcher, and the pager is built
                            // afterwards on Main, because views may only be touched on the main
                            // thread.
                            withContext(Dispatchers.IO) {
                                // displayFlashcard picks which entries are shown. 4 keeps all of
                                // them; 0 keeps remember 0 or 1; 1 keeps remember 2; 2 keeps
                                // remember 3; and 3 keeps entries with a nonzero favorite. Any
                                // other value, or no preferences at all, keeps none. For example,
                                // with value 1, entries with remember 0, 2, 2 and 3 leave two
                                // cards.
                                if (getPref()?.displayFlashcard == 4) {
                                    listEntry.addAll(entries)
                                } else {
                                    entries.forEach { entry ->
                                        when (getPref()?.displayFlashcard) {
                                            0 -> {
                                                if (entry.remember == 1 || entry.remember == 0) {
                                                    listEntry.add(entry)
                                                }

                                            }
                                            1 -> {
                                                if (entry.remember == 2) {
                                                    listEntry.add(entry)
                                                }
                                            }
                                            2 -> {
                                                if (entry.remember == 3) {
                                                    listEntry.add(entry)
                                                }
                                            }
                                            3 -> {
                                                if (entry.favorite != 0)
                                                    listEntry.add(entry)
                                            }
                                        }

                                    }
                                }
                            }
                            withContext(Dispatchers.Main) {
                                if (listEntry.isNotEmpty()) {
                                    // Shuffling happens before the fragments are built, so the
                                    // card numbers follow the shuffled order.
                                    if (getPref()?.isRandom == true) listEntry.shuffle()
                                    mPagerAdapter = MyPagerAdapter(
                                        applicationContext, supportFragmentManager
                                    )
                                    if (listEntry.isNotEmpty()) {
                                        for ((index, entry) in listEntry.withIndex()) {
                                            mPagerAdapter?.addFragment(
                                                FlashCardFragment.newInstance(
                                                    index + 1,
                                                    listEntry.size,
                                                    entry.id,
                                                    entry.type,
                                                    null,
                                                    null,
                                                    speakTextHelper
                                                ) { position ->
                                                    if (position == vp_flashcard.currentItem && getPref()?.isAutoNextFlashCard != false) {
                                                        // The fragment calls this lambda with its own page.
                                                        // The card auto-advances only when that page is
                                                        // visible and isAutoNextFlashCard is true or there
                                                        // are no preferences. The wait is
                                                        // autoNextFlashCardSpeed seconds, so a speed of 3
                                                        // gives 3000 ms, or 2000 ms without preferences.
                                                        historyDatabase?.scope?.launch {
                                                            delay(
                                                                ((getPref()?.autoNextFlashCardSpeed?.times(
                                                                    1000
                                                                )
                                                                    ?: 2000).toLong())
                                                            )
                                                            withContext(Dispatchers.Main) {
                                                                // The page is checked again after the wait, so a
                                                                // user who swiped away in the meantime is not moved
                                                                // on from the new page.
                                                                if (position != vp_flashcard.currentItem) return@withContext
                                                                // Clicking tv_next reuses onClick's next handling,
                                                                // so an auto-advance follows the same path as a tap.
                                                                tv_next.performClick()
                                                            }
                                                        }
                                                    }
                                                })
                                        }
                                    }
                                    layout_bottom.isVisible = listEntry.isNotEmpty()
                                    layout_empty.isVisible = listEntry.isEmpty()
                                    vp_flashcard.adapter = mPagerAdapter
                                    layout_empty.isVisible = false
                                    vp_flashcard.isVisible = true
                                    layout_bottom.isVisible = true

                                } else {
                                    layout_bottom.isVisible = false
                                    layout_empty.isVisible = true
                                    vp_flashcard.isVisible = false
                                    // The empty state shows an animated placeholder and the
                                    // empty-flashcard message instead of the pager.
                                    Glide.with(this@FlashCardActivity).asGif().load(R.drawable.empty)
                                        .into(iv_place_holder)
                                    tv_place_holder.text = getString(R.string.empty_flashcard)
                                }
                                // Restores the page saved for this category's date. This runs for
                                // empty results too, and without preferences the pager starts at
                                // page 0.
                                vp_flashcard.currentItem = getPref()?.getFlashCardPositionData(
                                    listEntry,
                                    category?.date ?: 0
                                ) ?: 0

                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash_card)
        speakTextHelper = SpeakTextHelper(this)
        audioHelper = AudioHelper(this)
        historyDatabase = HistorySQLiteDatabase(this)

        categoryName = intent?.getStringExtra("CATEGORY")
        // A missing ENTRIES extra becomes an empty JSON array, so nothing is added.
        val entries = intent?.getStringExtra("ENTRIES") ?: "[]"
        // Malformed JSON is ignored and leaves listEntry empty. The list is filled before
        // setupData because callback reads listEntry to decide whether to query the category.
        try {
            val typeToken = object : TypeToken<List<Entry>>() {}.type
            listEntry.addAll(Gson().fromJson(entries, typeToken))
        } catch (e: JsonSyntaxException) {
        } catch (e: MalformedJsonException) {
        }
        setupData()
        initUI()
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.createBanner(adsView, false)
        adsInterval = AdsInterval(this)
        adsInterval?.showIntervalAds()

    }

    private fun initUI() {
        Glide.with(this).load(R.drawable.loading).placeholder(R.drawable.loading)
            .into(iv_place_holder)
        tv_detail.setOnClickListener(this)
        tv_next.setOnClickListener(this)
        tv_prev.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        iv_settings.setOnClickListener(this)
        iv_skip.setOnClickListener(this)
        vp_flashcard.offscreenPageLimit = 0
        vp_flashcard.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                onPageChange(position)
            }
        })
        // Setting the adapter when the pager is already at page 0 selects no new page, so
        // onPageSelected does not fire. When the category's saved page is 0, this calls
        // onPageChange(0) so the first card is spoken, the buttons are set and the position is
        // saved.
        vp_flashcard.addOnAdapterChangeListener { viewPager, oldAdapter, newAdapter ->
            getPref()?.run {
                val category = this@FlashCardActivity.category
                if (category != null && getFlashCardPositionData(
                        listEntry, category.date
                    ) == 0
                ) onPageChange(0)
            }
        }

    }

    /** A card's setting changed (the writing switch): the cards are built again, on the same page. */
    fun onChanged() {
        val page = vp_flashcard.currentItem
        callback.execute()
        vp_flashcard.currentItem = page
    }

    /**
     * Without a category name, the learning-type query's result goes to setupEntries, which
     * replaces any list parsed from ENTRIES. With a name, the name becomes the label and callback
     * loads the category.
     */
    private fun setupData() {
        if (categoryName.isNullOrEmpty()) {
            historyDatabase?.handleEntry?.getEntriesByLearningType(
                SettingAdapter.learningValue
            ) {
                setupEntries(it)
            }
        } else {
            tv_label.text = categoryName
            callback.execute()
        }
    }

    /**
     * Replaces listEntry with the given entries and builds one fragment per entry, passing the
     * Entry itself and whether the category name equals the history label. Unlike callback, it
     * applies no displayFlashcard filter, no shuffle and no saved-page restore.
     */
    fun setupEntries(entries: ArrayList<Entry>) {
        val isHistory = categoryName == getString(R.string.history)
        listEntry.clear()
        listEntry.addAll(entries)
        mPagerAdapter = MyPagerAdapter(this, supportFragmentManager)
        if (listEntry.isNotEmpty()) {
            for ((index, entry) in listEntry.withIndex()) {
                mPagerAdapter?.addFragment(
                    FlashCardFragment.newInstance(
                        index + 1,
                        listEntry.size,
                        entry.id,
                        entry.type,
                        entry,
                        isHistory,
                        speakTextHelper
                    ) { position ->
                        if (position == vp_flashcard.currentItem && getPref()?.isAutoNextFlashCard == true) {
                            // Here auto-advance needs isAutoNextFlashCard to be true. The delay
                            // rule matches callback's, so a speed of 5 waits 5000 ms.
                            historyDatabase?.scope?.launch {
                                delay(
                                    ((getPref()?.autoNextFlashCardSpeed?.times(1000)
                                        ?: 2000).toLong())
                                )
                                withContext(Dispatchers.Main) {
                                    if (position != vp_flashcard.currentItem) return@withContext
                                    tv_next.performClick()
                                }
                            }
                        }

                    })
            }
        }
        // With no entries, the bottom bar is hidden and the empty layout is shown, while the pager
        // still receives an adapter with no pages.
        layout_bottom.isVisible = listEntry.isNotEmpty()
        layout_empty.isVisible = listEntry.isEmpty()
        vp_flashcard.adapter = mPagerAdapter
        // The history label and a handed list's title stay as set by setupData. Otherwise
        // learningValue 1–3 maps to its label, and any other value shows favorite.
        if (categoryName != getString(R.string.history) && intent?.hasExtra("ENTRIES") != true) {
            tv_label.text = when (SettingAdapter.learningValue) {
                1 -> getString(R.string.dont_know)
                2 -> getString(R.string.not_sure)
                3 -> getString(R.string.remember)
                else -> getString(R.string.favorite)
            }
        }

    }

    private fun onPageChange(currentPage: Int) {
        // Returns early on an empty list, so listEntry[currentPage] is never read when there are
        // no cards.
        if (listEntry.isEmpty()) return
        // The as? cast skips the speak call for a fragment of another type. Page 0 hides previous
        // and the last page hides next; with 5 cards, that is page 4.
        mPagerAdapter?.mFragmentList?.let { fragmentList ->
            (fragmentList[currentPage] as? FlashCardFragment)?.autoSpeakText()

            //Previous button
            if (currentPage == 0) tv_prev.isGone = true
            else tv_prev.isVisible = true

            //Next button
            if (currentPage == listEntry.size - 1) tv_next.isGone = true
            else tv_next.isVisible = true

            //Save current page position
            val category = category
            // The position is stored as the entry's word under the category date, so it is saved
            // only on the category path.
            if (category != null) {
                getPref()
                    ?.setFlashCardPosition(category.date, listEntry[currentPage].word)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_next -> {
                // ViewPager keeps the index within the adapter's range, so pressing next on the
                // last card leaves the pager where it is.
                vp_flashcard.currentItem = vp_flashcard.currentItem + 1
            }
            R.id.tv_prev -> {
                vp_flashcard.currentItem = vp_flashcard.currentItem - 1
            }
            R.id.iv_settings -> {
                // The settings sheet receives callback, which rebuilds the cards from the current
                // source.
                BottomSheetHelper.showSettingsFlashcard(this, callback)
            }
            R.id.iv_skip -> {
                val df = SimpleEditTextDF.newInstance(this)
                df.setDialogTitle(SpannableString(getString(R.string.go_to_page)))
                df.setDoneClickListener { str: String ->
                    try {
                        // Converts the 1-based page the user typed into an index. "5" gives 4; "0"
                        // gives -1, which is raised to 0; and with 10 cards, "15" becomes 9. Text
                        // that is not an integer, such as "2.5", throws and is ignored.
                        var position = str.toInt() - 1
                        if (position > mPagerAdapter?.count ?: 0) {
                            position = (mPagerAdapter?.count ?: 0) - 1
                        }
                        if (position < 0) position = 0
                        vp_flashcard.currentItem = position
                    } catch (e: NumberFormatException) {
                    }
                    true
                }
                df.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                // The field starts with the current page, 1-based.
                df.setEditText((vp_flashcard.currentItem + 1).toString())
                df.show()
            }
            R.id.tv_detail -> {
                // Opens the detail screen for the visible card. It passes the card's word as QUERY
                // and, as PAGE, the position of its type in GlobalHelper.historyTypeVi, or in
                // historyTypeEn when dbLanguage is en. indexOf gives -1 for a type not in the
                // list.
                val entry = listEntry[vp_flashcard.currentItem]
                val intent = Intent(this, DetailSearchActivity::class.java)
                intent.putExtra("QUERY", entry.word)
                intent.putExtra(
                    "PAGE",
                    if (getPref()?.dbLanguage != "en") GlobalHelper.historyTypeVi.indexOf(
                        entry.type
                    )
                    else GlobalHelper.historyTypeEn.indexOf(entry.type)
                )
                startActivity(intent)
            }
            R.id.iv_back -> {
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        // Posts EVENT_UPDATE_ENTRY to the default EventBus subscribers, then releases the
        // database, speech and audio helpers before the base teardown.
        EventBus.getDefault().post(EventState.EVENT_UPDATE_ENTRY)
        adsInterval?.showIntervalAds()
        historyDatabase?.closeDB()
        speakTextHelper?.shutdown()
        audioHelper?.releaseSpeech()
        super.onDestroy()
    }
}
