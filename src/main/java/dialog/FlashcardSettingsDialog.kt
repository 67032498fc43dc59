package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.flashcardFilter
import com.belmevex.zendevo.activity.notebook.flashcardPlayMode
import com.belmevex.zendevo.activity.notebook.isAutoFlipEnabled
import com.belmevex.zendevo.utils_helper.app.AppPreferences

/**
 * The flash cards' settings: what auto play does with a card (speak the word or the meaning, flip
 * it, silent) and which cards show (all, don't know, not sure, remembered, favourites). OK keeps
 * them and tells the screen (true: the shown cards are filtered again).
 */
class FlashcardSettingsDialog : DialogFragment() {
    private var onChanged: ((Boolean) -> Unit)? = null

    fun setOnChangedListener(listener: (Boolean) -> Unit) {
        onChanged = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val pref = AppPreferences(requireContext(), "PREF_ZENDEVO")
        val modes = intArrayOf(R.string.flashcard_play_word, R.string.flashcard_play_meaning, R.string.flashcard_play_flip, R.string.flashcard_play_silent)
        val filters = intArrayOf(R.string.filter_all, R.string.filter_dont_know, R.string.filter_not_sure, R.string.filter_remembered, R.string.filter_favorite)
        val labels = (modes + filters + R.string.flashcard_speak_turned).map { getString(it) }.toTypedArray()
        val speakTurned = labels.size - 1
        var mode = pref.flashcardPlayMode
        var filter = pref.flashcardFilter
        var speak = pref.isAutoFlipEnabled
        val checked = BooleanArray(labels.size) { it == mode || it == modes.size + filter || (it == speakTurned && speak) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.flashcard_settings)
            .setMultiChoiceItems(labels, checked) { dialog, which, _ ->
                // One choice in each group: the play modes first, then the filters; the last line
                // (speak the card once turned: its meaning in meaning mode) is on or off.
                if (which == speakTurned) speak = !speak
                else if (which < modes.size) mode = which else filter = which - modes.size
                val list = (dialog as AlertDialog).listView
                for (i in labels.indices) {
                    checked[i] = i == mode || i == modes.size + filter || (i == speakTurned && speak)
                    list.setItemChecked(i, checked[i])
                }
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                pref.flashcardPlayMode = mode
                pref.flashcardFilter = filter
                pref.isAutoFlipEnabled = speak
                onChanged?.invoke(true)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
