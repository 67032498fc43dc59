package com.belmevex.zendevo.activity.notebook

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.utils.GetWordHelper
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.ErrorWordReport
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus

// The flash cards' review part (FlashcardActivity's options pop-up, study plan, export and
// forgetting curve), on the notebook database and preferences that the card stack uses.

/** A word of the flash cards: the card itself. */
typealias WordData = FlashCard

/** The word a study plan starts from. */
val WordData.char: String get() = word

/** The course a card was taken from; a notebook card comes from none, which is the first course. */
val WordData.resourceDefault: Int? get() = null

private val cardNotebooks = HashMap<Int, Int>()

/** The notebook (its number, as getNotebookName takes it) that a card was picked from. */
var WordData.typeNotebook: Int?
    get() = cardNotebooks[id]
    set(value) { if (value != null) cardNotebooks[id] = value else cardNotebooks.remove(id) }

/** When the forgetting curve shows the card again; 0 when it is not on the curve. */
val WordData.nextReviewDate: Long get() = ForgetCurve.dates[id] ?: 0L

/** A highlighted card is a favourite (the heart on the card). */
val WordData.isHighlight: Boolean get() = favorite != 0

object Define {
    @Suppress("ClassName")
    enum class NOTEBOOK_TYPE { ALL, LESSON_PLAN }

    const val KEY_FLASHCARD_CURRENT_START_POINT = "flashcard_current_start_point"
    const val MODE_REVIEW = "review"
}

object DefaultData {
    val CourseSelected = listOf("HSK 1", "HSK 2", "HSK 3", "HSK 4", "HSK 5", "HSK 6")
}

object DetailServices {
    enum class TopicType { FLASHCARD }
}

fun String.isNumberNotNull(): Boolean = toIntOrNull() != null

/** The notebook the cards were opened for: its number as tableName. */
class FlashcardPreData(val tableName: String?, val isEnableForum: Boolean = false)

/** What the screen's intent hands over, as the review part reads it. */
class MappingExtraData(intent: Intent, notebookNumber: (CardCategory) -> Int?) {
    private val category = intent.getExtraData("CATEGORY") as CardCategory?
    val flashcardPreData: FlashcardPreData? =
        category?.let { FlashcardPreData(notebookNumber(it)?.toString()) }
    val contentType: DetailServices.TopicType? = if (category != null) DetailServices.TopicType.FLASHCARD else null
    val isAutoPlay: Boolean = intent.getBooleanExtra("AUTO_PLAY", false)
    val topicId: Int = intent.getIntExtra("TOPIC_ID", 0)
}

/** The cards on the forgetting curve (card id to the next review's time), kept in the preferences. */
object ForgetCurve {
    val dates = HashMap<Int, Long>()
    private const val KEY = "flashcard_forget_curve"
    private const val DAY = 24 * 60 * 60 * 1000L

    fun load(pref: AppPreferences) {
        dates.clear()
        val json = pref.sharedPreferences.getString(KEY, null) ?: return
        dates.putAll(Gson().fromJson<Map<Int, Long>>(json, object : TypeToken<Map<Int, Long>>() {}.type))
    }

    fun add(pref: AppPreferences, cards: List<WordData>) {
        cards.forEach { dates[it.id] = System.currentTimeMillis() + DAY }
        pref.sharedPreferences.edit().putString(KEY, Gson().toJson(dates)).apply()
    }

    fun remove(pref: AppPreferences, cards: List<WordData>) {
        cards.forEach { dates.remove(it.id) }
        pref.sharedPreferences.edit().putString(KEY, Gson().toJson(dates)).apply()
    }
}

enum class StateForgetCurve { ADD, DELETE }

sealed class StateAudioStatus {
    object ERROR : StateAudioStatus()
}

const val NOTEBOOK_EVENT = "NOTEBOOK_EVENT"

class EventBusModel(val type: String, val data: Any)

/** Asks for the shown card's notebook picker. */
class FlashcardNotebookEvent

/** Cards to put on the forgetting curve; each with whether it came from a notebook's flash cards. */
class AddForgetCurveEvent(val cards: MutableList<Pair<Boolean, WordData>>)

/** The export's choices: the order of the words, the text column and the tags. */
data class OptionPrefer(
    val order: Int,
    var colText: String? = "word",
    var isExportTags: Boolean = true,
    var isOrderBeforeRandom: Boolean = false
) {
    @Suppress("ClassName")
    object EXPORT_DATA {
        val ORDER_RANDOM get() = OptionPrefer(1)
        val ORDER_BEFORE_RANDOM get() = OptionPrefer(2)
    }
}

fun <T> AppPreferences.getObject(key: String, type: Class<T>): T? =
    sharedPreferences.getString(key, null)?.let { Gson().fromJson(it, type) }

fun AppPreferences.putObject(key: String, value: Any?) =
    sharedPreferences.edit().putString(key, value?.let { Gson().toJson(it) }).apply()

/** The cards' background opacity, 1 or 0.2. */
var AppPreferences.storeOpacityBackgroundFlashcard: Float
    get() = sharedPreferences.getFloat("flashcard_background_opacity", 1f)
    set(value) = sharedPreferences.edit().putFloat("flashcard_background_opacity", value).apply()

/** The export's choices last used. */
var AppPreferences.prefExportData: OptionPrefer?
    get() = getObject("flashcard_export_data", OptionPrefer::class.java)
    set(value) = putObject("flashcard_export_data", value)

// The review part's work on the notebook database (SearchViewModel is what the screen holds).

private val SearchViewModel.historyDb get() = HistoryDb.getInstance(getApplication<Application>())

fun SearchViewModel.setHighlight(card: WordData) {
    card.favorite = 1
    historyDb.notebookDao().updateEntry(card, 3)
}

fun SearchViewModel.removeHighlight(card: WordData) {
    card.favorite = 0
    historyDb.notebookDao().updateEntry(card, 3)
}

fun SearchViewModel.updateForgetCurve(typeNotebook: Int, state: StateForgetCurve, cards: MutableList<WordData>) {
    val pref = AppPreferences(getApplication<Application>(), "PREF_ZENDEVO")
    if (state == StateForgetCurve.DELETE) ForgetCurve.remove(pref, cards) else ForgetCurve.add(pref, cards)
    EventBus.getDefault().post(EventBusModel(NOTEBOOK_EVENT, typeNotebook))
}

/** The word held on a card opens on its dictionary page (the picked cards are handed on with it). */
fun SearchViewModel.sendSelectedFlashcard(selected: ArrayList<WordData>, word: WordData) {
    val app = getApplication<Application>()
    // From the application, the page opens as a new task (launch adds the flag).
    DetailSearchActivity.launch(app, (selected + word).joinToString(" ") { it.word },
        AppPreferences(app, "PREF_ZENDEVO").tabOrder.indexOf("tab_tu_vung"))
}

/** Reports a word whose audio failed (as the word error report); false when offline. */
fun SearchViewModel.sendRequestAudio(tableName: String, word: WordData, topicId: Int?): Boolean {
    if (!NetworkHelper.isInternet(getApplication<Application>())) return false
    val token = AppPreferences(getApplication<Application>(), "PREF_ZENDEVO").accessToken ?: "DEFAULT_API_TOKEN"
    ClientAPI.sendError(ErrorWordReport("audio", token, "${word.word} ($tableName${topicId?.let { ", $it" } ?: ""})", word.id), {}, {})
    return true
}

/** A dialog of a title, a message or picture, and its buttons; the block sets the buttons. */
class AlertBox(private val context: Context) {
    internal val builder = AlertDialog.Builder(context)
    private var dialog: AlertDialog? = null

    fun setPositiveButton(textRes: Int, listener: (DialogInterface, Int) -> Unit) {
        builder.setPositiveButton(textRes) { d, w -> listener(d, w) }
    }

    fun setPositiveButton(textRes: Int, iconRes: Int, listener: (DialogInterface, Int) -> Unit) {
        if (iconRes != 0) builder.setIcon(iconRes)
        setPositiveButton(textRes, listener)
    }

    fun setNegativeButton(textRes: Int, iconRes: Int, listener: ((DialogInterface, Int) -> Unit)?) {
        if (iconRes != 0) builder.setIcon(iconRes)
        builder.setNegativeButton(textRes) { d, w -> listener?.invoke(d, w) }
    }

    fun setNegativeButton(textRes: Int, listener: ((DialogInterface, Int) -> Unit)?) = setNegativeButton(textRes, 0, listener)

    fun setCancelable(cancelable: Boolean) {
        builder.setCancelable(cancelable)
    }

    fun show() {
        dialog = builder.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}

fun Activity.alert(titleRes: Int, messageRes: Int = 0, resId: Int = 0, drawableRes: Int = 0, block: AlertBox.(AlertBox) -> Unit) {
    val box = AlertBox(this)
    box.builder.setTitle(titleRes)
    if (messageRes != 0) box.builder.setMessage(messageRes)
    if (resId != 0 || drawableRes != 0) box.builder.setIcon(if (resId != 0) resId else drawableRes)
    box.block(box)
    box.show()
}

// The screen's members that the review part calls, on the card stack's screen.

/** The screen's preferences. */
val FlashcardActivity.simpleStorage: AppPreferences get() = pref ?: AppPreferences(this, "PREF_ZENDEVO").also { pref = it }

/** Ads show unless the user is premium (initAds keeps that check). */
fun FlashcardActivity.setDisplayAd(show: Boolean) {
    if (show) initAds()
}

/** A short vibration for a chosen option; a screen that is closing does not act on it. */
fun Activity.vibrateFeature(feature: Int): Boolean {
    UtilsView.view(this).setVibrate(20)
    return isFinishing
}

fun Activity.copyVocab(word: WordData?) {
    word ?: return
    val text = listOf(word.word, word.pinyin, word.mean).filter { it.isNotEmpty() }.joinToString(" ")
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(word.word, text))
    Toast.makeText(this, getString(R.string.flashcard_copied, text), Toast.LENGTH_SHORT).show()
}

/** The screen's review buttons (the cards' background opacity) tell the given listener. */
fun FlashcardActivity.setOnClick(listener: (View?) -> Unit) {
    binding.fbBackgroundOpacity.setOnClickListener { listener(it) }
}

fun FlashcardActivity.setOpacityBackgroundFlashcard(alpha: Float) {
    simpleStorage.storeOpacityBackgroundFlashcard = alpha
    adapter.setBackgroundAlpha(alpha)
}

/** The words the export (DialogIOPreferences) writes. */
fun FlashcardActivity.handleExport(words: List<WordData>) {
    exportWords = words
}

/** The cards that have no pinyin (a user's own words) take the dictionary's. */
val SearchViewModel.wordRepository: GetWordHelper? get() = wordDatabase

fun GetWordHelper.submitCards(cards: List<FlashCard>) = cards.filter { it.pinyin.isEmpty() }.forEach { card ->
    getWordEntry(card.word)?.let { card.pinyin = it.pinyin }
}

/** A touch felt on the screen (no vibration permission is asked: the window's haptic feedback). */
object UtilsView {
    fun view(activity: Activity) = Haptic(activity)

    class Haptic(private val activity: Activity) {
        fun setVibrate(millis: Int) {
            activity.window?.decorView?.performHapticFeedback(
                if (millis >= 30) HapticFeedbackConstants.LONG_PRESS else HapticFeedbackConstants.VIRTUAL_KEY
            )
        }
    }
}
