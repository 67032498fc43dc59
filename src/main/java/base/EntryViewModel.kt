package base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import model.NotebookStatistics

/**
 * The entries a notebook screen lists when another screen has handed them over ([source] set);
 * with no source the screen reads its entries from the notebook database itself.
 */
class EntryViewModel : ViewModel() {
    var source: Any? = null

    val entriesLiveData = MutableLiveData<List<FlashCard>>()

    /** The card id of the special filter (a level's or topic's cards) a list is opened with. */
    var specialFilter: String? = null

    fun hasSpecialFilter() = specialFilter != null

    fun specialFilterValue() = specialFilter

    /** The remember levels of the entries a list shows (its statistics view). */
    val statistics = MutableLiveData<NotebookStatistics>()

    fun setEntries(entries: List<FlashCard>) {
        entriesLiveData.value = entries
        statistics.value = NotebookStatistics(entries)
    }
}
