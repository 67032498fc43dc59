/*
 * Binds one dictionary hit into a Groupie row: the headword with its pinyin in small grey
 * brackets, then the short meaning below it. A click anywhere on the row hands the bound word to
 * onPick.
 */
package searchresult

import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils_helper.app.AppHelper
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A dictionary word found for the query: the word with its pinyin and short meaning; a tap picks it. */
class SearchResultItem(
    private val query: String,
    val word: Word,
    private val onPick: (Word) -> Unit,
    private val appHelper: AppHelper?
) : Item() {
    override fun getLayout(): Int = R.layout.item_search_result

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        // A null pinyin still shows the brackets, empty, so 好 with no pinyin reads "好 []".
        view.findViewById<TextView>(R.id.tvSearchWord).text = StringHelper.formatSpanned(
            word.word + " <font color =\"#9e9e9e\"><small>[" + word.pinyin.orEmpty() + "]</small></font>"
        )
        view.findViewById<TextView>(R.id.tvSearchMean).text = word.getShortMeanLimit()
        // The listener is set again at each bind, so a recycled row picks the word it now shows.
        view.setOnClickListener { onPick(word) }
    }
}
