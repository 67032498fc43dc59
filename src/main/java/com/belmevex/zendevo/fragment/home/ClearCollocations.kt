/*
 * Clears the fragment's collocations sheet reference whenever this callback runs.
 */
package com.belmevex.zendevo.fragment.home

internal class ClearCollocations(
    private val fragment: TuVungFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.collocationsBSDF = null
    }
}
