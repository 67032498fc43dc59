package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.listener.VoidCallback

/**
 * Callback thực thi việc mở hộp thoại phản hồi lỗi ngữ pháp (Feedback Error Grammar).
 *
 * @property fragment TranslateFragment nơi đang gọi hàm khởi chạy dialog.
 * @property grammarChecker Danh sách kết quả kiểm tra ngữ pháp nhận được.
 */
class ShowGrammarErrorDialogCallback(
    private val fragment: TranslateFragment,
    private val grammarChecker: List<GrammarChecker>
) : VoidCallback {

    /**
     * Thực thi mở dialog feedback cho kết quả ngữ pháp đầu tiên.
     */
    override fun execute() {
        // Only the first result goes to the dialog. The list must be non-empty, because index 0 is
        // read without a check.
        fragment.showFeedbackErrorGrammarDialog(grammarChecker[0])
    }
}
