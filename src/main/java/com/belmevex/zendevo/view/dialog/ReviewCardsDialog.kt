/*
 * Lists the words from its arguments as plain items, and its positive button passes that same list
 * to onPractice. newInstance is the way in: it copies the words into the arguments and keeps the
 * callback in a field.
 */
package com.belmevex.zendevo.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belmevex.zendevo.R

/**
 * The words the chat assistant picked for review (those of the user's notebooks); its button
 * starts practising them.
 */
class ReviewCardsDialog : DialogFragment() {
    private var onPractice: ((ArrayList<String>) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments give an empty list, so the dialog shows no items.
        val words = requireArguments().getStringArrayList(ARG_WORDS) ?: arrayListOf()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.review)
            .setItems(words.toTypedArray(), null)
            .setPositiveButton(R.string.practice) { _, _ -> onPractice?.invoke(words) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_WORDS = "arg_words"

        fun newInstance(words: List<String>, onPractice: (ArrayList<String>) -> Unit) = ReviewCardsDialog().apply {
            arguments = Bundle().apply { putStringArrayList(ARG_WORDS, ArrayList(words)) }
            this.onPractice = onPractice
        }
    }
}
