/*
 * Adapts a URL callback into a thumbnail load for the word fixed at construction.
 */
package com.belmevex.zendevo.fragment.dialog

class ThumbUrlCallback(
    private val bsdf: AddNewEntryBSDF,
    private val tempWord: String
) : (String) -> Unit {

    override fun invoke(url: String) {
        bsdf.loadThumbImageView(tempWord, url)
    }
}
