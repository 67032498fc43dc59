package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.api.dictionary.model.GrammarChecker

/**
 * Yêu cầu kiểm tra ngữ pháp (Grammar Checking) qua TranslateViewModel bằng Coroutine.
 *
 * @property fragment TranslateFragment thực thi trung gian liên kết với ViewModel.
 * @property sentence Nội dung câu cần kiểm tra ngữ pháp.
 */
class GrammarCheckRequest(
    private val fragment: TranslateFragment,
    private val sentence: String
) {

    /**
     * Gọi kiểm tra ngữ pháp thông qua coroutine của ViewModel.
     *
     * @return Danh sách các kết quả kiểm tra ngữ pháp (GrammarChecker).
     */
    suspend operator fun invoke(): List<GrammarChecker> {
        // translateViewModel must be set, because the !! throws NullPointerException if it is null
        // when the call starts.
        return fragment.translateViewModel!!.checkGrammarCoroutines(sentence)
    }
}
