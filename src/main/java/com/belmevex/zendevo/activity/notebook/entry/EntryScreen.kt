package com.belmevex.zendevo.activity.notebook.entry

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import com.belmevex.zendevo.activity.notebook.FlashcardActivity
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import com.belmevex.zendevo.databinding.ActivityEntryBinding
import com.belmevex.zendevo.utils.app.PrefHelper

// The entry handlers' names for the notebook's entry list (the built activity/notebook/EntryActivity)
// and for the screens its buttons open.

typealias EntryActivity = com.belmevex.zendevo.activity.notebook.EntryActivity

fun FlashcardActivity.Companion.launchWithCategory(context: Context, category: CardCategory) =
    startWithCategory(context, category)

fun FlashcardActivity.Companion.launchWithType(context: Context, rememberType: Int) = start(context, rememberType)

fun FlashcardActivity.Companion.launchWithSpecialFilter(context: Context, type: Int, level: String?, value: String?) =
    startSpecial(context, type, level, value)

fun FlashcardActivity.Companion.launchWithCards(context: Context, cards: List<FlashCard>) = startWithEntries(context, cards)

/** The list's view mode: 0 the whole notebook or remember level (the only mode the list has). */
@Suppress("unused")
fun PrefHelper.getViewMode() = 0

/** A notebook card as the dictionary word that pronunciation practice hears. */
fun FlashCard.toWordResult() = Word(id, word, pinyin).also { it.contentStr = Word.createContent(mean) }

/** Shows an edited card's word and meaning in the list. */
object EntryUpdater {
    fun update(activity: EntryActivity, word: String, meaning: String, card: FlashCard) {
        val shown = activity.entries.filter { it.id == card.id && it.type == card.type }
        if (shown.isEmpty()) return activity.loadEntries()
        shown.forEach { it.word = word; it.mean = meaning }
        activity.showEntries(activity.entries)
    }
}

/** A selected row's value: its word. */
fun FlashCard.getValue() = word

/** The list's search bar (its in-place search). */
val ActivityEntryBinding.searchBar: SearchView get() = searchView

/** Shows the search bar with the given text; closing it runs [onClose] when given. */
fun SearchView.showSearchBar(@StringRes titleRes: Int, @StringRes hintRes: Int, query: String?, onClose: (() -> Unit)?) {
    visibility = View.VISIBLE
    contentDescription = context.getString(titleRes)
    queryHint = context.getString(hintRes)
    isIconified = false
    setQuery(query, false)
    setOnCloseListener { onClose?.invoke(); false }
}
