/*
 * Feeds handwriting-dialog events into the home search view's query without submitting it:
 * backspace removes one character and a chosen word is appended.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databinding.FragmentHomeBinding
import com.belmevex.zendevo.listener.HandWriteEventDialogListener

internal class HomeFragmentHandWriteListener(private val binding: FragmentHomeBinding) : HandWriteEventDialogListener {
    override fun onBackspace() {
        val text = binding.searchView.query.toString()
        // An empty query is left untouched, so substring never gets an end of -1.
        if (text.isNotEmpty()) binding.searchView.setQuery(
            text.substring(
                0, text.length - 1
            ), false
        )
    }

    /**
     * Only word is used; index, input and output are ignored, e.g. "ab" plus "c" gives "abc".
     */
    override fun onSelectWord(word: String, index: Int, input: String, output: String) {
        val query = binding.searchView.query.toString() + word
        binding.searchView.setQuery(query, false)
    }
}
