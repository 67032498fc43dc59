package com.belmevex.zendevo.activity.notebook

import android.content.Context
import app.study.CardKeys
import com.belmevex.zendevo.api.fsrs.FsrsRepository
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * EntryActivity.starter, as the notebook charts call it: opens EntryActivity on some words under
 * a title (a chart's remember level), on one remember type of every notebook, or on the notebook
 * words in one review box (level_1 due now ... level_5) of the spaced repetition.
 */
object EntryStarter {
    operator fun invoke(
        context: Context,
        sourceTitle: String = "",
        title: String? = null,
        formalWords: List<*>? = null,
        isFromChart: Boolean = false,
        rememberType: Int = -1,
        reviewType: Int = 0,
        chartKey: String? = null,
        nextReviewLevel: String? = null,
        specialCategory: Int? = null
    ) {
        val level = chartKey ?: nextReviewLevel
        when {
            formalWords != null -> EntryActivity.start(context, title ?: sourceTitle, formalWords.filterIsInstance<Entry>())
            reviewType > 0 && level != null -> openBox(context, sourceTitle.ifEmpty { title ?: "" }, level)
            else -> EntryActivity.startActivity(context, rememberType)
        }
    }

    /** The review box [categorySlug] (categoryType 1), else the words being studied (marked not sure). */
    fun startFull(context: Context, sourceTitle: String, categoryType: Int, categorySlug: String?, categoryId: Int? = null) {
        if (categoryType == 1 && categorySlug != null) openBox(context, sourceTitle, categorySlug)
        else EntryActivity.startActivity(context, 2)
    }

    private fun openBox(context: Context, title: String, level: String) {
        MainScope().launch {
            EntryActivity.start(context, title, boxEntries(context, level))
        }
    }

    /** The notebooks' words whose card stands in review box [level] now. */
    private suspend fun boxEntries(context: Context, level: String): List<Entry> = withContext(Dispatchers.IO) {
        val repository = FsrsRepository.getInstance(context)
        val box = repository.scheduler.groupByDueLevel(repository.states().values.toList(), System.currentTimeMillis())[level]
            .orEmpty().map { it.cardId }.toSet()
        val db = HistorySQLiteDatabase.getInstance(context)
        db.handleCategory.getAllCategorySync().flatMap { category ->
            suspendCoroutine { done -> db.handleEntry.getEntryByEntrySimpleList(category.entriesSimpleObjectList) { done.resume(it) } }
        }.distinctBy { it.id }.filter { CardKeys.makeCardKey(it.word, it.pinyin) in box }
    }
}

val EntryActivity.Companion.starter: EntryStarter get() = EntryStarter

/** The words of every notebook at one remember level (1 don't know, 2 not sure, 3 remember, 4 favourite). */
fun EntryActivity.Companion.start(context: Context, rememberType: Int) = EntryActivity.startActivity(context, rememberType)
