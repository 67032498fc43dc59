package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.LanguageHelper

/**
 * Callback thực thi đọc văn bản bằng giọng nói (Text-To-Speech).
 *
 * Văn bản được đọc theo ngôn ngữ đích đang chọn trong ViewModel.
 *
 * @property text Nội dung văn bản cần đọc.
 * @property fragment TranslateFragment chứa các đối tượng xử lý âm thanh.
 */
class SpeakTextCallback(
    private val text: String,
    private val fragment: TranslateFragment
) : VoidCallback {

    /**
     * Thực thi phát âm thanh của chuỗi text.
     */
    override fun execute() {
        if (text.isNotEmpty()) {
            val listLanguage = LanguageHelper.LIST_LANGUAGE
            val viewModel = fragment.translateViewModel ?: return
            // destLangPosition must be a valid index into LIST_LANGUAGE, and element 0 of that
            // entry is the language code. Empty text or a missing view model speaks nothing.
            val langCode = listLanguage[viewModel.destLangPosition][0]
            fragment.speakTextHelper?.speakText(text, null, null, langCode)
        }
    }
}
