/*
 * Opens the page for the fragment's current note type with the text, always returning true;
 * noteType must be set.
 */
package com.belmevex.zendevo.fragment

internal class HomeFragmentNoteTypeLambda(private val fragment: HomeFragment) :
    Function1<String, Boolean> {
    override fun invoke(text: String): Boolean {
        fragment.jumpToPage(fragment.noteType!!, text, true)
        return true
    }
}
