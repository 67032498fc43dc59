package com.belmevex.zendevo.fragment

import android.text.Html
import android.view.View
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.databinding.FragmentTranslateBinding
import com.belmevex.zendevo.utils.app.AnimationHelper

/**
 * Trình cập nhật giao diện kết quả kiểm tra ngữ pháp (Grammar Result Updater).
 *
 * Đổ dữ liệu kiểm tra ngữ pháp nhận được từ ViewModel xuống giao diện người dùng (UI).
 * Bao gồm thiết lập background, câu mô tả số lỗi, danh sách lỗi và các sự kiện click.
 *
 * @property fragment TranslateFragment đang sở hữu giao diện người dùng.
 * @property sentence Nội dung câu đã được gửi đi kiểm tra.
 * @property binding ViewBinding của Fragment.
 * @property grammarChecker Danh sách kết quả kiểm tra ngữ pháp.
 */
class GrammarResultUpdater(
    private val fragment: TranslateFragment,
    private val sentence: String,
    private val binding: FragmentTranslateBinding,
    private val grammarChecker: List<GrammarChecker>
) {

    /**
     * Kích hoạt việc cập nhật giao diện hiển thị lỗi/phản hồi ngữ pháp lên màn hình.
     */
    fun update() {
        // When isSafe is false, no view is touched.
        if (!fragment.isSafe()) return

        // If the input changed while the check ran, the result is stale. In that case the card and
        // list are hidden instead of showing errors for old text.
        val isSameText = sentence == binding.edtInputText.text.toString()

        // Nếu văn bản hiện tại khớp với văn bản lúc bắt đầu check
        if (isSameText) {
            if (grammarChecker.isNotEmpty()) {
                // Thiết lập câu mô tả số lượng lỗi phát hiện được
                val textDetect = fragment.context!!.getString(R.string.error_detected)
                // The count comes from the first result only, and a null editorList counts as 0.
                // For example, 3 editors gives error_detected formatted with 3, which is then
                // parsed as HTML.
                val strErrorDetect = String.format(textDetect, grammarChecker[0].editorList?.size ?: 0)

                // Thay đổi màu sắc background card kiểm tra ngữ pháp dựa vào mảng lỗi rỗng hay không
                if (grammarChecker[0].editorList.isNullOrEmpty()) {
                    // Empty or null editors on the first result mean no errors, and the same test
                    // hides the Detail and Fix buttons below.
                    binding.layoutCheckGrammar.root.setBackgroundResource(R.drawable.bg_grammar_correct_show_up)
                } else {
                    binding.layoutCheckGrammar.root.setBackgroundResource(R.drawable.bg_grammar_error_show_up)
                }

                // Hiển thị thông báo mô tả, nút feedback và ẩn vòng xoay Progress Bar
                binding.layoutCheckGrammar.tvCheckGrammarDesc.setText(
                    Html.fromHtml(strErrorDetect), TextView.BufferType.SPANNABLE
                )
                binding.layoutCheckGrammar.progressBar.visibility = View.GONE
                binding.layoutCheckGrammar.tvFeedback.visibility = View.VISIBLE

                // Thiết lập văn bản Feedback có gạch chân
                val mediumTextFeedback = "<u>" + fragment.getString(R.string.feedback) + "</u>"
                binding.layoutCheckGrammar.tvFeedback.setText(
                    Html.fromHtml(mediumTextFeedback), TextView.BufferType.SPANNABLE
                )
                // Listeners are set again on every update and capture this result list, so clicks
                // act on the latest check shown.
                binding.layoutCheckGrammar.tvFeedback.setOnClickListener {
                    AnimationHelper.scaleAnimation(
                        it, ShowGrammarErrorDialogCallback(fragment, grammarChecker), 0.96f
                    )
                }

                // Ẩn hiện nút Detail tùy theo có câu sửa lỗi (editorList) không
                binding.layoutCheckGrammar.tvDetail.visibility =
                    if (grammarChecker[0].editorList.isNullOrEmpty()) View.GONE else View.VISIBLE
                // The label follows isShow on the first result, so a list already expanded keeps
                // "see less".
                binding.layoutCheckGrammar.tvDetail.text = fragment.requireActivity().getString(
                    if (grammarChecker[0].isShow == true) R.string.see_less else R.string.detail
                )

                binding.layoutCheckGrammar.tvFixing.text = fragment.getString(R.string.fix_it_now)
                binding.layoutCheckGrammar.tvFixing.visibility =
                    if (grammarChecker[0].editorList.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.layoutCheckGrammar.tvFixing.setOnClickListener {
                    AnimationHelper.scaleAnimation(
                        it, FixGrammarCallback(fragment, grammarChecker, binding), 0.96f
                    )
                }

                binding.layoutCheckGrammar.tvDetail.setOnClickListener {
                    AnimationHelper.scaleAnimation(
                        it, DetailToggleCallback(fragment, grammarChecker, binding), 0.96f
                    )
                }

                // Gom nhóm danh sách chi tiết các editorList của tất cả các lỗi trả về
                val listEditor = ArrayList<GrammarChecker.Editor>()
                // Unlike the count above, this list gathers editors from every result, skipping
                // null editorLists.
                for (grammar in grammarChecker) {
                    val editorList = grammar.editorList ?: ArrayList()
                    for (editor in editorList) {
                        listEditor.add(editor)
                    }
                }

                // Cập nhật dữ liệu mới vào Adapter của RecyclerView hiển thị gợi ý sửa lỗi
                fragment.grammarErrorAdapter?.updateData(listEditor)

                // Lưu wordSpan của kết quả đầu tiên vào fragment
                grammarChecker.first().wordSpan?.let { span ->
                    fragment.wordSpan = span
                }
            } else {
                // Nếu không có kết quả kiểm tra, ẩn toàn bộ UI hiển thị lỗi
                binding.layoutCheckGrammar.root.visibility = View.GONE
                // An empty result list hides the card and the error list rather than reporting
                // zero errors.
                binding.rvGrammarError.visibility = View.GONE
            }
        } else {
            // Ẩn UI nếu text không khớp
            binding.layoutCheckGrammar.root.visibility = View.GONE
            binding.rvGrammarError.visibility = View.GONE
        }
    }
}
