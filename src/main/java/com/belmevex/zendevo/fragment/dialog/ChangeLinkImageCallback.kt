/*
 * Asks the user for an image link, then shows it as the typed word's thumbnail, stores it for that
 * word and notifies the sheet.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.listener.VoidCallback

class ChangeLinkImageCallback(
    private val bsdf: AddNewEntryBSDF
) : VoidCallback {

    override fun execute() {
        SimpleAlert.showChangeLinkImageAlert(
            context = bsdf.requireContext(),
            link = null
        ) { url ->
            val tempWord = bsdf.binding?.edtWord?.text.toString()
            // With no typed word, the link is dropped.
            if (tempWord.isNotEmpty()) {
                bsdf.loadThumbImageView(tempWord, url)
                bsdf.dbHelper?.getTopTrendHelper?.insertUserImage(tempWord, url)
                bsdf.onChangeImage?.invoke()
            }
        }
    }
}
