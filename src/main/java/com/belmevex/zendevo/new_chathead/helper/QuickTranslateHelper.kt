package com.belmevex.zendevo.new_chathead.helper

import android.app.Application
import android.content.Context
import android.widget.EditText
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.viewmodel.TranslateViewModel

/**
 * The quick translate panel's translator: the translate screen's TranslateViewModel (typed text,
 * debounced, dictionary then online translation), its results handed to the panel's callbacks.
 */
class QuickTranslateHelper(
    context: Context,
    translateCallback: TranslateStringCallback,
    romajiCallback: TranslateStringCallback
) {
    private val viewModel = TranslateViewModel(context.applicationContext as Application)

    var autoSwapCallback: VoidCallback? by viewModel::autoSwapCallback
    var orgLangPosition: Int by viewModel::orgLangPosition
    var destLangPosition: Int by viewModel::destLangPosition
    val didYouMean: String
        get() = viewModel.didYouMean

    init {
        viewModel.translation.observeForever { translateCallback.execute(it) }
        viewModel.srcRomaji.observeForever { romajiCallback.execute(it) }
    }

    fun observeEditText(editText: EditText) = viewModel.observeEditText(editText)

    fun swap() = viewModel.swap()
}
