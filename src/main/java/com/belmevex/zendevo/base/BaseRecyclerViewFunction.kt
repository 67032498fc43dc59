/*
 * Default helpers for list view holders: making a TextView selectable with clickable links,
 * sending a word to a notebook dialog, and passing a voice-selection position on to a callback.
 * The notebook path first turns the Word into a history Entry. That Entry is then either handed
 * off as JSON or opened through the host activity's home fragment.
 */
package com.belmevex.zendevo.base

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.StringCallback
import com.google.gson.Gson

interface BaseRecyclerViewFunction {
    fun setSelectable(textView: TextView) {
        textView.setTextIsSelectable(false)
        // Selectability is switched off at once and switched back on in a posted runnable, where
        // LinkMovementMethod is also set so that links in the text respond to taps.
        textView.post {
            textView.setTextIsSelectable(true)
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun showNotebookDialog(
        context: AppCompatActivity, word: Word, showDialogNotebookCallback: StringCallback?
    ) {
        val entry = Entry.fromWord(word)
        // A non-null callback gets the entry as Gson JSON. With a null callback, only MainActivity
        // or DetailSearchActivity show the dialog.
        showDialogNotebookCallback?.execute(Gson().toJson(entry)) ?: run {
            if (context is MainActivity) context.homeFragment?.showNotebookDialog(entry, context)
            else if (context is DetailSearchActivity) context.homeFragment?.showNotebookDialog(
                entry, context
            )
        }
    }

    fun showSelectVoiceDialog(position: Int, showDialogSelectVoiceCallback: ItemClickCallback) {
        showDialogSelectVoiceCallback.onItemClick(position)
    }
}
