package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.listener.VoidCallback

/**
 * Callback thực thi hiển thị giao diện Premium (Full Premium Bottom Sheet Dialog).
 *
 * @property fragment TranslateFragment đang gửi yêu cầu hiển thị dialog.
 */
class PremiumDialogCallback(
    private val fragment: TranslateFragment
) : VoidCallback {

    /**
     * Khởi chạy PremiumBSDF ở chế độ hiển thị đầy đủ.
     */
    override fun execute() {
        // This runs as the alert's positive action. The sheet is shown on the fragment's child
        // manager, so it follows this fragment's lifecycle.
        val newFragment = PremiumBSDF.newInstance()
        newFragment.setShowFull(true)
        newFragment.show(fragment.childFragmentManager, newFragment.tag)
    }
}
