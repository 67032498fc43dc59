/*
 * Action for an opened word that calls the fragment's autoTranslate with an empty list, then
 * tracks a contribute-translate event carrying the word.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.databases.history_database.model.OpenWord

internal class TuVungFragmentOpenWordAction(private val fragment: TuVungFragment) : (OpenWord) -> Unit {
    override fun invoke(openWord: OpenWord) {
        fragment.autoTranslate(ArrayList())
        fragment.trackEvent("event_contribute_translate", "android", openWord.word)
    }
}
