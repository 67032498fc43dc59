/*
 * Shows a single-choice list of the fixed HSK levels with the caller's current level checked, and
 * passes the tapped level to a callback before closing. newInstance puts the level in the
 * arguments but keeps the callback in a plain field. Only the arguments survive re-creation, so a
 * dialog restored by the system has no callback and a tap just closes it.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.belmevex.zendevo.R

/** Picks the user's HSK level (the same levels as the profile sheet's); the current one is checked. */
class LevelDialog : DialogFragment() {
    private var onSelected: ((String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the stored level is missing or is not one of LEVELS, indexOf gives -1 and the list
        // opens with nothing checked; "HSK 3" checks item 2.
        val current = arguments?.getString(LEVEL)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.choose_your_level)
            .setSingleChoiceItems(LEVELS, LEVELS.indexOf(current)) { dialog, which ->
                onSelected?.invoke(LEVELS[which])
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        private const val LEVEL = "LEVEL"
        /**
         * The array order is the order shown and the index that `which` counts in; the callback
         * gets the string itself, so which = 6 hands back "HSK 7-9".
         */
        val LEVELS = arrayOf("HSK 1", "HSK 2", "HSK 3", "HSK 4", "HSK 5", "HSK 6", "HSK 7-9")

        fun newInstance(level: String, onSelected: (String) -> Unit) = LevelDialog().apply {
            arguments = Bundle().apply { putString(LEVEL, level) }
            this.onSelected = onSelected
        }
    }
}
