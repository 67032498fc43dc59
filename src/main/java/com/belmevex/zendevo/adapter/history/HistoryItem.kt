package com.belmevex.zendevo.adapter.history

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.utils.GetWordHelper
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The word searched (HomeHistoryActivity opens it again). */
val History.query: String get() = word

/** The history screen's section of a search: today, yesterday or its date. */
fun History.getDateLabel(context: Context): String {
    val day = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    val today = Calendar.getInstance()
    val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
    return when (day.format(Date(date))) {
        day.format(today.time) -> context.getString(R.string.today)
        day.format(yesterday.time) -> context.getString(R.string.yesterday)
        else -> day.format(Date(date))
    }
}

/** A date section's title row of the history screen. */
class HistoryHeaderItem(private val label: String) : Item() {
    override fun getLayout() = R.layout.item_history_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tvDate).text = label
    }
}

/**
 * One search of the history screen: the word with its pinyin and meaning from the open
 * dictionary (kept on the History once looked up), a speaker, and a tap that opens it.
 */
class HistoryItem(
    private val entry: History,
    private val context: Context,
    private val onClick: (Any, Int) -> Unit,
    private val speaker: SpeakTextHelper?,
    private val database: HistorySQLiteDatabase?,
    private val wordHelper: GetWordHelper?
) : Item() {
    override fun getLayout() = R.layout.item_history_entry

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        if (entry.mean == null) {
            wordHelper?.getWordEntry(entry.word)?.let {
                entry.mean = it.mean
                entry.pinyin = it.pinyin
            }
        }
        view.findViewById<TextView>(R.id.tvWord).text = entry.word
        view.findViewById<TextView>(R.id.tvPinyin).text = entry.pinyin.orEmpty()
        view.findViewById<TextView>(R.id.tvMean).text = entry.mean.orEmpty()
        val btnSpeak = view.findViewById<ImageView>(R.id.btnSpeak)
        btnSpeak.setOnClickListener { speaker?.speakText(entry.word, null, btnSpeak, true) }
        view.setOnClickListener { onClick(entry, position) }
    }
}
