package com.belmevex.zendevo.fragment

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.databinding.FragmentTranslateBinding
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback

/**
 * Callback thực thi đóng/mở xem chi tiết gợi ý sửa lỗi ngữ pháp (Detail Toggle).
 *
 * Kiểm tra quyền chạy Premium, sau đó bật tắt hiển thị tùy theo trạng thái hiện tại
 * của biến isDetail, làm thay đổi tên tiêu đề của view text detail.
 *
 * @property fragment TranslateFragment nơi chứa biến trạng thái isDetail.
 * @property grammarChecker Danh sách gợi ý sửa lỗi tương ứng.
 * @property binding Đối tượng ViewBinding của fragment.
 */
class DetailToggleCallback(
    private val fragment: TranslateFragment,
    private val grammarChecker: List<GrammarChecker>,
    private val binding: FragmentTranslateBinding
) : VoidCallback {

    /**
     * Bật/tắt hiển thị danh sách chi tiết lỗi ngữ pháp.
     */
    override fun execute() {
        // When isSafe is false, no alert, flag or view is changed.
        if (!fragment.isSafe()) return

        // Only opening the detail list is premium-gated, and closing it never checks the profile.
        if (!fragment.isDetail) {
            // Nếu người dùng không phải Premium, hiển thị dialog yêu cầu nâng cấp
            if (fragment.pref?.profile?.isSuperr != true) {
                fragment.context?.let {
                    SimpleAlert.showAlert(
                        it,
                        fragment.getString(R.string.premium_only),
                        fragment.getString(R.string.update_premium_to_use_this_feature),
                        fragment.getString(R.string.ok),
                        fragment.getString(R.string.cancel),
                        null,
                        PremiumDetailDialogCallback(fragment)
                    )
                }
                return
            }

            // Tiến hành bật hiển thị danh sách chi tiết
            grammarChecker[0].isShow = grammarChecker[0].isShow != true
            // isShow flips with null treated as false, so the first toggle sets it true. isDetail
            // picks the branch while the label below reads isShow, so both must flip together.
            fragment.isDetail = !fragment.isDetail
            binding.rvGrammarError.visibility = View.VISIBLE
        } else {
            // Ẩn hiển thị danh sách chi tiết
            grammarChecker[0].isShow = grammarChecker[0].isShow != true
            fragment.isDetail = !fragment.isDetail
            binding.rvGrammarError.visibility = View.GONE
        }

        // Cập nhật text hiển thị trên nút (Detail / See less)
        binding.layoutCheckGrammar.tvDetail.text =
            fragment.requireActivity().getString(
                if (grammarChecker[0].isShow == true) R.string.see_less else R.string.detail
            )
    }
}
