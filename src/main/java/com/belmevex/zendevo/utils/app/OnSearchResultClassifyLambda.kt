/*
 * Handles the word list returned by the online handwriting search. With a connection and a
 * non-empty list, it shows those words. Otherwise super users fall back to the local text
 * classifier, whose results go through OnSearchResultSuccessLambda, and everyone else sees the
 * no-internet text. All view changes go through BottomSheetHelper, and an exception thrown here is
 * printed, not propagated.
 */
package com.belmevex.zendevo.utils.app

import android.content.Context
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.adapter.WordPaintSuggestAdapter
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.handwrite.Ink
import com.belmevex.zendevo.handwrite.utils.TextClassifier
import com.belmevex.zendevo.utils.NetworkHelper
import kotlin.jvm.internal.Ref

internal class OnSearchResultClassifyLambda(
    private val context: Context,
    private val inks: List<Ink>,
    private val pref: PrefHelper,
    private val textClassifier: TextClassifier,
    private val tvNoInternet: CustomTextView,
    private val rvWords: RecyclerView,
    private val btnBackSpace: ImageButton,
    private val adapter: Ref.ObjectRef<WordPaintSuggestAdapter?>,
    private val onItemWordSuggestClick: ItemWordSuggestClickCallback
) : ((List<String>) -> Unit) {

    override fun invoke(strings: List<String>) {
        try {

            // Both conditions are needed: being connected but getting zero words also goes to the
            // fallback.
            if (NetworkHelper.isInternet(context) && strings.isNotEmpty()) {
                BottomSheetHelper.showHideNoInternetText(tvNoInternet, rvWords, btnBackSpace, false)
                BottomSheetHelper.updateResultInks(adapter, onItemWordSuggestClick, rvWords, inks, strings)
            } else {
                // Without online results, only super users get the local classifier
                if (pref.profile?.isSuperr == true) {
                    // The classifier answers through its listeners. A failure shows the
                    // no-internet text, just as for a non-super user.
                    textClassifier.classifyAsync(inks)
                        .addOnSuccessListener(
                            OnSearchResultSuccessLambda(
                                inks,
                                tvNoInternet,
                                rvWords,
                                btnBackSpace,
                                adapter,
                                onItemWordSuggestClick
                            )
                        )
                        .addOnFailureListener {
                            BottomSheetHelper.showHideNoInternetText(tvNoInternet, rvWords, btnBackSpace, true)
                        }
                } else {
                    BottomSheetHelper.showHideNoInternetText(tvNoInternet, rvWords, btnBackSpace, true)
                }
            }

        } catch (e: Exception) {
            // Errors are only logged, so the views keep their previous state.
            e.printStackTrace()
        }
    }
}
