package base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belmevex.zendevo.databases.history_database.model.FlashCard

/**
 * The entries a notebook screen lists when another screen has handed them over ([source] set);
 * with no source the screen reads its entries from the notebook database itself.
 */
class EntryViewModel : ViewModel() {
    var source: Any? = null

    val entriesLiveData = MutableLiveData<List<FlashCard>>()
}
