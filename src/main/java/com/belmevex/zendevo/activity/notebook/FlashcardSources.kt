package com.belmevex.zendevo.activity.notebook

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belmevex.zendevo.databases.dictionary.model.Grammar
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetGrammarHelper
import com.belmevex.zendevo.databases.dictionary.utils.GetSVGHelper
import com.belmevex.zendevo.databases.dictionary.utils.GetWordHelper
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_database.util.HandleEntry
import com.belmevex.zendevo.databases.history_database.util.HandleHistory
import com.belmevex.zendevo.lockscreen.util.EntrySimpleObject
import com.belmevex.zendevo.store.UserStats
import com.belmevex.zendevo.store.UserStore
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.WordLevelHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.belmevex.zendevo.viewmodel.WordViewModel
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.EventBus
import java.util.UUID

// The card-stack flash cards' names for the notebook database, the dictionary and the intent
// extras they are started with (FlashcardActivity).

/** Where a looked-up word came from, as the history keeps it. */
enum class HistorySource { FLASH_CARD }

/** Posted when a card's remember level changes: 1 don't know, 2 not sure, 3 remembered. */
data class FlashcardRemember(val id: Int, val note: String?, val remember: Int)

/** The cards another screen hands to the flash cards (the notebook it shows, its entries). */
class NotebookViewModel(application: Application) : AndroidViewModel(application) {
    val flashcardEntries = MutableLiveData<ArrayList<FlashCard>>()
    var currentNotebook: CardCategory? = null

    private val db get() = HistoryDb.getInstance(getApplication<Application>())

    /** A notebook's number: its row in the notebooks' table. */
    fun getNotebookNumber(category: CardCategory): Int? =
        db.read().rawQuery("SELECT rowid FROM category WHERE name = ?", arrayOf(category.name)).use {
            if (it.moveToFirst()) it.getInt(0) else null
        }

    fun getNotebookName(number: Int): String =
        db.read().rawQuery("SELECT name FROM category WHERE rowid = ?", arrayOf(number.toString())).use {
            if (it.moveToFirst()) it.getString(0) else ""
        }

    /** The cards of the notebooks of these numbers. */
    fun getWordFromNotebookList(numbers: MutableList<Int>): List<FlashCard> = numbers.flatMap { number ->
        val name = getNotebookName(number)
        val category = db.handleCategory.getCategoryByName(name) ?: return@flatMap emptyList()
        db.handleEntry.getEntryByEntrySimpleListForPractice(category.entriesSimpleObjectList.toTypedArray())
    }

    /** The cards on the forgetting curve. */
    fun getWordFromNotebookForgetCurve(): List<FlashCard> = ForgetCurve.dates.keys.mapNotNull { id ->
        db.read().rawQuery("SELECT * FROM entry WHERE id = ?", arrayOf(id.toString())).use {
            if (it.moveToFirst()) db.handleEntry.getEntryByCursor(it) else null
        }
    }
}

/** A card's remember level: 0 new, 1 don't know, 2 not sure, 3 remembered. */
var FlashCard.rememberStatus: Int
    get() = remember
    set(value) { remember = value }

/** A notebook is known by its name. */
val CardCategory.id: String get() = name

/** Keeps a card that was shown in the lookup history. */
@Suppress("UNUSED_PARAMETER")
fun WordViewModel.saveHistory(card: FlashCard, source: HistorySource) =
    HistoryDb.getInstance(getApplication()).historyDao().insertHistory(History(card.word, System.currentTimeMillis(), card.type, card.mean, card.pinyin))

/** Tells the notebook screens that a card's remember level changed. */
fun WordViewModel.reloadNotebook() = EventBus.getDefault().post(EventState.EVENT_FLASHCARD_REMEMBER)

/** The notebook's entries as ids and kinds. */
val CardCategory.items: ArrayList<EntrySimpleObject>? get() = entriesList

fun HandleEntry.getByIds(items: ArrayList<EntrySimpleObject>, onResult: (ArrayList<Entry>) -> Unit) =
    getEntryByEntrySimpleList(items, onResult)

fun HandleEntry.getByRememberType(type: Int, onResult: (Int, ArrayList<Entry>) -> Unit) =
    getEntriesByLearningType(type) { onResult(type, it) }

/** Writes one part of the card (HandleEntry.updateEntry's kinds: 2 the remember level). */
fun HandleEntry.updateFlashcard(card: FlashCard, kind: Int) = updateEntry(card, kind)

fun HandleHistory.getHistory(limit: Int, onResult: (ArrayList<History>) -> Unit) = getAllHistories(limit, onResult)

/** The flash card achievement's count, raised once a card screen is opened. */
val UserStore.dailyProgress: UserStats get() = getUserStats()

fun UserStats.increase(point: Int) = updateFlashcard(point)

val SearchViewModel.wordDatabase: GetWordHelper? get() = getWordHelper
val SearchViewModel.grammarDatabase: GetGrammarHelper? get() = getGrammarHelper
val SearchViewModel.hanziDatabase: GetSVGHelper? get() = getSvgHelper

fun GetWordHelper.getPopularWords(onResult: (ArrayList<Word>) -> Unit) = onResult(getWordTopRanking())

fun GetGrammarHelper.search(query: String, offset: Int, limit: Int): ArrayList<Grammar> = ArrayList(
    if (query.any { StringHelper.isChinese(it) }) getGrammarByChineseObservable(query, offset, limit).blockingFirst()
    else getGrammarByLatinObservable(query, offset, limit).blockingFirst()
)

/** The characters of a Kangxi radical, by its number (1 to 214). */
fun GetSVGHelper.getByRadical(number: Int): ArrayList<Svg> =
    ArrayList(getByRadical(com.belmevex.zendevo.activity.listword.WordListActivity.radicals.getOrNull(number - 1)))

fun GetSVGHelper.getByList(list: List<String>): ArrayList<Svg> = ArrayList(getSvgByWordStringArr(ArrayList(list)))

fun GetSVGHelper.search(query: String): ArrayList<Svg> = ArrayList(getSVGByWord(query))

fun Word.toFlashcard(): FlashCard = entryConverted
fun Svg.toFlashcard(): FlashCard = entryConverted
fun Grammar.toFlashcard(): FlashCard = Entry(id, System.currentTimeMillis(), use, "", level, 0, 0, "g", title)

/** A looked-up word as a card: the dictionary's entry when it has one. */
fun History.toFlashcard(wordDatabase: GetWordHelper?): FlashCard =
    wordDatabase?.getWordEntry(word) ?: Entry(-1, date, mean ?: "", "", pinyin ?: "", 0, 0, type, word)

object TopicWordLoader {
    suspend fun getWords(topicId: Int, searchViewModel: SearchViewModel): ArrayList<Word> =
        ArrayList(searchViewModel.getWordHelper.getWordsByTopicId(topicId.toString()))
}

object LevelWordLoader {
    fun getLevelWords(exam: String, context: android.content.Context, levels: MutableList<String>, searchViewModel: SearchViewModel): ArrayList<Word> =
        ArrayList(WordLevelHelper.getListData(exam, context, levels, searchViewModel))
}

/** Objects handed to a screen in this process: the intent carries only their key. */
private val extraData = HashMap<String, Map<String, Any?>>()

fun Intent.putExtraData(data: Map<String, Any?>) {
    val key = UUID.randomUUID().toString()
    extraData[key] = data
    putExtra("EXTRA_DATA_KEY", key)
}

fun Intent.getExtraData(name: String): Any? = extraData[getStringExtra("EXTRA_DATA_KEY")]?.get(name)
