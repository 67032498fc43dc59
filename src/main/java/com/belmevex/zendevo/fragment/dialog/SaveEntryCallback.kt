/*
 * Validates the add-entry sheet's fields, then saves them as a history entry, either editing the
 * sheet's entry or inserting one under its category. Before that it stores any typed example and
 * submits a translation contribution. The sheet's binding must be non-null when execute runs.
 */
package com.belmevex.zendevo.fragment.dialog

import android.widget.Toast

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_database.model.OpenWord
import com.belmevex.zendevo.listener.VoidCallback

class SaveEntryCallback(
    private val bsdf: AddNewEntryBSDF
) : VoidCallback {

    override fun execute() {
        bsdf.binding!!.run {
            val context = bsdf.context
            // Checks run word, pinyin, mean in that order; the first empty field gets a toast and
            // focus and stops the save, so nothing is written.
            if (bsdf.validateEmpty(edtWord)) {
                Toast.makeText(context, R.string.not_be_empty, Toast.LENGTH_SHORT).show()
                edtWord.requestFocus()
                return
            }
            if (bsdf.validateEmpty(edtPinyin)) {
                Toast.makeText(context, R.string.not_be_empty, Toast.LENGTH_SHORT).show()
                edtPinyin.requestFocus()
                return
            }

            if (bsdf.validateEmpty(edtMean)) {
                Toast.makeText(context, R.string.not_be_empty, Toast.LENGTH_SHORT).show()
                edtMean.requestFocus()
                return
            }
            val word = edtWord.text.toString()
            val pinyin = edtPinyin.text.toString()
            val mean = edtMean.text.toString()
            val note = edtNote.text.toString()

            // Save new word
            val example = edtExample.text.toString()
            val exampleMean = edtExampleMean.text.toString()

            // An example is stored only when typed; its middle field is left empty and the example
            // meaning may be empty.
            if (example.isNotEmpty()) {
                val listExample: ArrayList<OpenWord.Example> = ArrayList()
                listExample.add(OpenWord.Example(example, "", exampleMean))
                val openWord = OpenWord(word, pinyin, mutableListOf(OpenWord.Mean(mean, listExample)))

                bsdf.historyDatabase?.handleOpenWord?.insertOpenWord(openWord)
            }

            val pref = bsdf.preferenceHelper
            // Falls back to "en" only when the preference helper or its language value is null.
            var state = "en"
            pref?.dbLanguage?.let { stateLocal ->
                state = stateLocal
            }
            // Sent before the save result arrives, with example fields blank, even in edit mode.
            bsdf.searchViewModel?.contributeTranslation(
                word = word,
                mean = mean,
                pinyin = pinyin,
                example = "",
                mean_e = "",
                language = state
            )
            // Shared by both save paths: only edits close the sheet, so after adding a new word
            // the cleared sheet stays open for another.
            val handlerCallback: (Entry?, String) -> Unit = { entry, message ->
                if (entry != null) bsdf.onDone?.invoke(entry)
                Toast.makeText(bsdf.context, message, Toast.LENGTH_SHORT).show()
                bsdf.clearEdtInput()
                if (bsdf.entry != null) bsdf.dismiss()
            }

            if (bsdf.entry != null) { // edit entry
                bsdf.historyDatabase?.handleEntry?.editEntry(
                    category = bsdf.category,
                    newEntry = bsdf.entry!!.copy(
                        word = word,
                        pinyin = pinyin,
                        mean = mean,
                        note = note
                    ),
                    onSuccess = handlerCallback
                )
            } else if (bsdf.category != null) { // new entry
                // The new entry gets id -1 and the current time in milliseconds; with neither an
                // entry nor a category set, no entry is written at all.
                bsdf.historyDatabase?.handleEntry?.insertRemoveEntry(
                    entry = Entry(-1, System.currentTimeMillis(), mean, note, pinyin, 0, 0, "w", word, 0),
                    category = bsdf.category!!,
                    needDelete = false,
                    onSuccess = handlerCallback
                )
            }
        }
    }
}
