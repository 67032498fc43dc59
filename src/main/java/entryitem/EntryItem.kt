/*
 * Binds a Groupie row for one notebook FlashCard: the word followed by its pinyin, then the
 * meaning. The row tap calls the two-argument onItemClick. The search button passes the word to
 * the search listener, and the speaker button asks appHelper to read the word aloud.
 */
package entryitem

import android.content.Context
import android.view.View
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils_helper.app.AppHelper
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import listener.OnItemClickListener
import listener.OnItemSearchListener

/** A notebook entry row: word and pinyin, meaning; a tap opens it, its search button looks it up, its speaker reads it. */
class EntryItem(
    private val context: Context,
    val entry: FlashCard,
    private val clickListener: OnItemClickListener,
    private val searchListener: OnItemSearchListener,
    private val appHelper: AppHelper?,
    private val database: HistorySQLiteDatabase?,
    private val wordDb: DictionaryDatabase?
) : Item() {
    override fun getLayout(): Int = R.layout.item_search_entry

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        // The markup puts the pinyin in small grey square brackets right after the word.
        view.findViewById<TextView>(R.id.tvEntryWord).text = StringHelper.formatSpanned(
            entry.word + " <font color =\"#9e9e9e\"><small>[" + entry.pinyin + "]</small></font>"
        )
        view.findViewById<TextView>(R.id.tvEntryMean).text = entry.mean
        // The position is read from the holder at tap time, so it follows later moves of the row.
        view.setOnClickListener { clickListener.onItemClick(this, viewHolder.adapterPosition) }
        view.findViewById<View>(R.id.btnEntrySearch).setOnClickListener {
            searchListener.onItemSearch(this, viewHolder.adapterPosition, entry.word)
        }
        val speaker = view.findViewById<android.widget.ImageView>(R.id.btnEntrySpeak)
        // With no appHelper the speaker does nothing; the button view is passed along with the
        // word.
        speaker.setOnClickListener { appHelper?.speak(entry.word, speaker) }
    }
}
