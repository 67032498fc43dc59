/*
 * Displays the words recognized by the local classifier. It hides the no-internet text, then
 * passes the words and the original ink to the suggestion list update.
 */
package com.belmevex.zendevo.utils.app

import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.adapter.WordPaintSuggestAdapter
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.handwrite.Ink
import kotlin.jvm.internal.Ref

internal class OnSearchResultSuccessLambda(
    private val inks: List<Ink>,
    private val tvNoInternet: CustomTextView,
    private val rvWords: RecyclerView,
    private val btnBackSpace: ImageButton,
    private val adapter: Ref.ObjectRef<WordPaintSuggestAdapter?>,
    private val onItemWordSuggestClick: ItemWordSuggestClickCallback
) : ((List<String>) -> Unit) {

    override fun invoke(words: List<String>) {
        // The text is hidden first so the list is visible when it is refilled.
        BottomSheetHelper.showHideNoInternetText(tvNoInternet, rvWords, btnBackSpace, false)
        BottomSheetHelper.updateResultInks(adapter, onItemWordSuggestClick, rvWords, inks, words)
    }
}
