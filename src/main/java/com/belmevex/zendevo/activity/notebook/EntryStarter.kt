package com.belmevex.zendevo.activity.notebook

import android.content.Context
import com.belmevex.zendevo.databases.history_database.model.Entry

/**
 * EntryActivity.starter, as the notebook charts call it: opens EntryActivity on some words under
 * a title (a chart's remember level) or on one remember type of every notebook.
 */
object EntryStarter {
    operator fun invoke(
        context: Context,
        title: String = "",
        formalWords: List<*>? = null,
        isFromChart: Boolean = false,
        rememberType: Int = -1
    ) {
        if (formalWords != null) EntryActivity.start(context, title, formalWords.filterIsInstance<Entry>())
        else EntryActivity.startActivity(context, rememberType)
    }
}

val EntryActivity.Companion.starter: EntryStarter get() = EntryStarter
