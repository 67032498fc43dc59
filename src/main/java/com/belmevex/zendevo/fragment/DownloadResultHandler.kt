package com.belmevex.zendevo.fragment

import android.app.Dialog
import android.widget.Toast
import com.belmevex.zendevo.R

/**
 * Trình xử lý kết quả sau khi tải xuống (Download Result Handler).
 *
 * Ẩn hộp thoại hiển thị loading và thông báo kết quả Thành công hoặc Thất bại cho người dùng
 * thông qua Toast Message.
 *
 * @property loadingDialog Hộp thoại hiển thị tiến trình tải.
 * @property fragment TranslateFragment đang sở hữu các view.
 */
class DownloadResultHandler(
    private val loadingDialog: Dialog,
    private val fragment: TranslateFragment
) : (Boolean) -> Unit {

    /**
     * Được gọi khi việc tải xuống kết thúc.
     *
     * @param success Cờ đánh dấu tải thành công (true) hoặc thất bại (false).
     */
    override fun invoke(success: Boolean) {
        // Tắt lớp dialog loading
        loadingDialog.dismiss()

        // Bật thông báo Toast hiển thị thông báo thành công hoặc lỗi
        fragment.context?.let {
            // The loading dialog is dismissed on both outcomes. The toast is skipped when the
            // fragment has no context, as happens once it is detached.
            Toast.makeText(
                it,
                if (success) {
                    R.string.download_success
                } else {
                    R.string.error_occurred
                },
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
