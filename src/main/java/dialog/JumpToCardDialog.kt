package dialog

import android.app.Activity
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.R

/** Asks for a card's number (1 to total) and hands it on; the current one is filled in. */
object JumpToCardDialog {
    fun show(activity: Activity, currentIndex: Int, total: Int, onChosen: (Int) -> Unit) {
        // With no cards no dialog opens, which also keeps the % total below from dividing by zero.
        if (total <= 0) return
        val input = EditText(activity).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // The index is wrapped by total and then made 1-based: index 12 with 10 cards fills in
            // 3.
            setText((currentIndex % total + 1).toString())
        }
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.flashcard_jump_title, total))
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val number = input.text.toString().toIntOrNull() ?: return@setPositiveButton
                // Empty or non-numeric input has already returned; 0 becomes 1, and 50 with 10
                // cards becomes 10.
                onChosen(number.coerceIn(1, total))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
