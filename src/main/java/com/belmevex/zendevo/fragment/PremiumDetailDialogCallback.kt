package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.listener.VoidCallback

/**
 * Callback thực thi hiển thị giao diện mua gói Premium khi người dùng muốn xem chi tiết lỗi.
 *
 * @property fragment TranslateFragment đang gửi yêu cầu mở dialog nâng cấp.
 */
class PremiumDetailDialogCallback(
    private val fragment: TranslateFragment
) : VoidCallback {

    /**
     * Khởi chạy PremiumBSDF (Bottom Sheet Dialog Fragment) để người dùng thực hiện nâng cấp.
     */
    override fun execute() {
        // This opens the same full premium sheet as PremiumDialogCallback, reached from the detail
        // alert, on the fragment's child manager.
        val newFragment = PremiumBSDF.newInstance()
        newFragment.setShowFull(true)
        newFragment.show(fragment.childFragmentManager, newFragment.tag)
    }
}
