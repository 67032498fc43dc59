/*
 * Runs a word search each time the handwriting canvas reports strokes. GetWordByPathHelper looks
 * up the words on an io thread. Results are delivered on the main thread to
 * OnSearchResultClassifyLambda, and errors go to OnSearchResultErrorLambda. The subscription lives
 * in a shared CompositeDisposable reference, so only the latest search stays active and whoever
 * holds that reference can dispose it.
 */
package com.belmevex.zendevo.utils.app

import android.content.Context
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.adapter.WordPaintSuggestAdapter
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.handwrite.Ink
import com.belmevex.zendevo.handwrite.utils.TextClassifier
import com.belmevex.zendevo.listener.HandWriteCVCallback
import com.belmevex.zendevo.utils.async.GetWordByPathHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

class ShowHandWritingCallback(

    private val compositeDisposable: Ref.ObjectRef<CompositeDisposable?>,
    private val language: String,
    private val context: Context,
    private val pref: PrefHelper,
    private val textClassifier: TextClassifier,

    private val tvNoInternet: CustomTextView,
    private val rvWords: RecyclerView,
    private val btnBackSpace: ImageButton,
    private val adapter: Ref.ObjectRef<WordPaintSuggestAdapter?>,
    private val onItemWordSuggestClick: ItemWordSuggestClickCallback

) : HandWriteCVCallback {
    override fun onSearchResult(width: Int, height: Int, inks: List<Ink>) {
        // The disposable is created on the first search. Later searches clear it, which disposes
        // the previous subscription so an older, slower result cannot overwrite newer suggestions.
        when (compositeDisposable.element) {
            null -> compositeDisposable.element = CompositeDisposable()
            else -> compositeDisposable.element?.clear()
        }
        // The non-null assertion relies on the when above having just set or kept an instance.
        compositeDisposable.element!!.add(
            GetWordByPathHelper.getData(width, height, inks, language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    OnSearchResultClassifyLambda(
                        context,
                        inks,
                        pref,
                        textClassifier,
                        tvNoInternet,
                        rvWords,
                        btnBackSpace,
                        adapter,
                        onItemWordSuggestClick
                    ),
                    OnSearchResultErrorLambda
                )
        )
    }
}
