/*
 * Forwards text into the home fragment's search view through its one-argument call.
 */
package com.belmevex.zendevo.fragment

internal class HomeFragmentTextSearchLambda(private val fragment: HomeFragment) :
    Function1<String, Unit> {
    override fun invoke(text: String) {
        fragment.setTextForSearchView(text)
    }
}
