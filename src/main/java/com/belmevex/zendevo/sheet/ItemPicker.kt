package com.belmevex.zendevo.sheet

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belmevex.zendevo.R

/** Picks some of the given lines or words (all checked at first) for a practice. */
class ItemPicker : DialogFragment() {
    private var onPicked: ((List<String>) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system the picker has lost its callback, so it closes rather than confirm into nothing.
        if (onPicked == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val items = requireArguments().getStringArrayList(ARG_ITEMS).orEmpty()
        val checked = BooleanArray(items.size) { true }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.story_practice)
            .setMultiChoiceItems(items.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(R.string.story_practice) { _, _ -> onPicked?.invoke(items.filterIndexed { i, _ -> checked[i] }) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_ITEMS = "arg_items"

        fun newInstance(items: List<String>, onPicked: (List<String>) -> Unit): ItemPicker = ItemPicker().apply {
            arguments = Bundle().apply { putStringArrayList(ARG_ITEMS, ArrayList(items)) }
            this.onPicked = onPicked
        }
    }
}

typealias PracticeTypeDialog = ItemPicker
