package com.belmevex.zendevo.fragment

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.databinding.FragmentTranslateBinding
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback

/**
 * Callback thực thi khắc phục lỗi chính tả/ngữ pháp trực tiếp trong ô nhập liệu (Fixing Grammar).
 *
 * Nếu người dùng đã kích hoạt tính năng Premium và có ít nhất một gợi ý được chọn, câu đã sửa
 * được đưa vào ô nhập liệu và giao diện gợi ý lỗi bị ẩn.
 *
 * @property fragment TranslateFragment nơi chứa các UI cần cập nhật.
 * @property grammarChecker Danh sách kết quả kiểm tra ngữ pháp tương ứng.
 * @property binding Đối tượng ViewBinding của fragment chứa giao diện lỗi ngữ pháp.
 */
class FixGrammarCallback(
    private val fragment: TranslateFragment,
    private val grammarChecker: List<GrammarChecker>,
    private val binding: FragmentTranslateBinding
) : VoidCallback {

    /**
     * Kích hoạt quy trình sửa lỗi văn bản sang câu chuẩn (fixed text).
     */
    override fun execute() {
        // Kiểm tra nếu không phải Premium, bật popup chặn yêu cầu mua gói
        if (fragment.pref?.profile?.isSuperr != true) {
            // Non-premium users get an alert whose positive action opens the premium sheet. If the
            // fragment has no context, no alert is shown and the method still returns.
            fragment.context?.let {
                SimpleAlert.showAlert(
                    it,
                    fragment.getString(R.string.premium_only),
                    fragment.getString(R.string.update_premium_to_use_this_feature),
                    fragment.getString(R.string.ok),
                    fragment.getString(R.string.cancel),
                    null,
                    PremiumDialogCallback(fragment)
                )
            }
            return
        }

        // Chỉ sửa khi có ít nhất một gợi ý (Editor) đang được chọn
        var check = true
        // A null editorList counts as empty, and check turns false once any editor in any result
        // is checked.
        for (grammar in grammarChecker) {
            val editorList = grammar.editorList ?: ArrayList()
            for (editor in editorList) {
                if (editor.isChecked) {
                    check = false
                }
            }
        }

        // If no editor is checked, the input and the error UI are left unchanged.
        if (check) return

        // Ẩn các giao diện gợi ý và gợi ý sửa lỗi sai, đưa câu đã sửa vào textbox
        binding.layoutCheckGrammar.root.visibility = View.GONE
        binding.rvGrammarError.visibility = View.GONE
        // Only the first result's fixedText goes into the input, even when there are several
        // results.
        fragment.setTextForEdtInput(grammarChecker[0].fixedText)
    }
}
