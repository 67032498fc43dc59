package com.belmevex.zendevo.fragment

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.FragmentTranslateBinding
import com.belmevex.zendevo.listener.VoidCallback

/**
 * Callback thực thi khi bắt đầu xử lý kiểm tra ngữ pháp.
 *
 * Nhiệm vụ: Thông báo cho người dùng biết hệ thống đang tiến hành kiểm tra ngữ pháp
 * bằng cách bật UI loading (Progress bar và dòng Text đang check).
 *
 * @property fragment TranslateFragment nơi chứa giao diện cần cập nhật.
 * @property sentence Nội dung câu đang được kiểm tra.
 * @property needCheckGrammar Có yêu cầu kiểm tra ngữ pháp hay không.
 * @property binding Đối tượng ViewBinding chứa UI kiểm tra ngữ pháp.
 */
class GrammarCheckStartCallback(
    private val fragment: TranslateFragment,
    private val sentence: String,
    private val needCheckGrammar: Boolean,
    private val binding: FragmentTranslateBinding
) : VoidCallback {

    /**
     * Thực thi action check ngữ pháp và mở trạng thái hiển thị loading trên màn hình.
     */
    override fun execute() {
        // Gọi hàm checkingGrammar của Fragment để bắt đầu kiểm tra
        fragment.checkingGrammar(sentence, needCheckGrammar)

        // Hiển thị dòng chữ "Đang kiểm tra..." (Checking Grammar)
        binding.layoutCheckGrammar.tvFeedback.visibility = View.VISIBLE
        // The check is started before the loading UI is shown. tvFeedback serves as a status label
        // here, and GrammarResultUpdater later replaces its text with the feedback link.
        binding.layoutCheckGrammar.tvFeedback.text = fragment.getString(R.string.checking_grammar)

        // Hiển thị vòng xoay loading
        binding.layoutCheckGrammar.progressBar.visibility = View.VISIBLE
    }
}
