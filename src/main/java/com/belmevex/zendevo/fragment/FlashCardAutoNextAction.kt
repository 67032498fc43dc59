/*
 * Passes cardOrder minus one to the fragment's auto-next callback, if one is set.
 */
package com.belmevex.zendevo.fragment

class FlashCardAutoNextAction(private val fragment: FlashCardFragment) : () -> Unit {
    override fun invoke() {
        fragment.onAutoNextFlashCard?.invoke(fragment.cardOrder - 1)
    }
}
