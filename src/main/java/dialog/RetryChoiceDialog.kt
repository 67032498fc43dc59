package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.FlashCard

/** The practice result's continue: the words to practise next (all checked), handed on by OK. */
class RetryChoiceDialog : DialogFragment() {
    private var entries: List<FlashCard> = emptyList()
    private var onChosen: ((List<FlashCard>) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system the dialog has lost its words and callback, so it closes rather than offer nothing.
        if (onChosen == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val checked = BooleanArray(entries.size) { true }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.practice_retry_title)
            .setMultiChoiceItems(entries.map { "${it.word}  ${it.mean}" }.toTypedArray(), checked) { _, i, isChecked -> checked[i] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val chosen = entries.filterIndexed { i, _ -> checked[i] }
                if (chosen.isNotEmpty()) onChosen?.invoke(chosen)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        fun newInstance(entries: List<FlashCard>, onChosen: (List<FlashCard>) -> Unit) = RetryChoiceDialog().apply {
            this.entries = entries
            this.onChosen = onChosen
        }
    }
}
