/*
 * A home-screen card showing words added this week. It gathers entry ids from every category
 * returned by getAllCategorySync(0), loads the entries added within DateUtils.weekRange, and shows
 * their non-empty words as tags with a "+count" label. The card hides itself when no word remains,
 * and tapping it opens EntryActivity with the loaded entries. refreshThisWeekWords runs once
 * during construction and may be called again, and initialized turns true a second after
 * construction.
 */
package com.belmevex.zendevo.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.adapter.TagAdapter
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.extensions.onClick
import com.belmevex.zendevo.utils.DateUtils
import com.belmevex.zendevo.utils.SpaceItemDecoration
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.databinding.NotebookHomeBinding

@SuppressLint("SetTextI18n")
class ViewNotebookHome(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val binding: NotebookHomeBinding
    private val historyDb by lazy { HistorySQLiteDatabase.getInstance(context) }

    var initialized = false

    var wordList = listOf<Entry>()

    init {
        val inflater = LayoutInflater.from(context)
        // Inflated without attaching so the returned view is the layout itself, which is then
        // added and bound.
        val content = inflater.inflate(R.layout.view_notebook_home, this, false)

        addView(content)

        binding = NotebookHomeBinding.bind(content)

        refreshThisWeekWords()
        postDelayed({
            initialized = true
        }, 1000)
    }

    fun refreshThisWeekWords() {
        val (startDate,endDate) = DateUtils.weekRange()

        // An entry id listed in two categories appears twice here.
        val listWordIds = arrayListOf<Int>().apply {
            historyDb.handleCategory.getAllCategorySync(0).forEach {
                addAll(it.entriesIdList)
            }
        }

        // May include entries with empty words, so EntryActivity can receive more entries than the
        // count shows.
        wordList = historyDb.handleEntry.getEntriesAddedBetween(listWordIds,startDate, endDate)

        // Set again on every refresh; the click reads wordList when it happens.
        binding.layoutWordThisWeek.onClick {
            EntryActivity.start(context,
                entryName = context.getString(R.string.vocabulary_this_week),
                list = wordList
            )
        }

        val arrWords = arrayListOf<String?>().apply {
            wordList.forEach {
                if (!it.word.isNullOrEmpty()) {
                    this.add(it.word)
                }
            }
        }

        val adapter = TagAdapter(context = context, items = arrWords)
        binding.tagViewWords.apply {
            this.adapter = adapter
            // The check stops repeated refreshes from stacking 8dp spacing decorations.
            if (this.itemDecorationCount == 0) this.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(8f, context)))
        }

        // For example, three non-empty words show "+3".
        binding.tvWordCount.text = "+${arrWords.size}"

        visibility = when (arrWords.isEmpty()) {
            true -> View.GONE
            else -> View.VISIBLE
        }
    }
}
