/*
 * Puts the chosen Svg entry's word into the search view with the flag true; entries with a null
 * word are ignored.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databases.dictionary.model.Svg

internal class HomeFragmentSvgSearchLambda(private val fragment: HomeFragment) : Function1<Svg, Unit> {
    override fun invoke(word: Svg) {
        word.word?.let {
            fragment.setTextForSearchView(it, true)
        }
    }
}
