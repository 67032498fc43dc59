package com.belmevex.zendevo.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Lớp trợ giúp hỗ trợ chuyển đổi các hàm Kotlin Lambda thành LiveData Observer của Android.
 *
 * Hai Observer được coi là bằng nhau khi chúng bọc cùng một khối hàm.
 *
 * @property function Khối hàm định nghĩa hành vi khi LiveData có cập nhật dữ liệu mới.
 */
internal class ObserverAdapter(private val function: (v: Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    /**
     * Ghi đè sự kiện nhận giá trị mới từ LiveData.
     *
     * @param v Giá trị mới.
     */
    override fun onChanged(v: Any?) = function(v)

    /**
     * Kiểm tra sự bằng nhau của đối tượng Observer hiện tại so với đối tượng khác.
     *
     * @param other Observer khác cần kiểm tra bằng nhau.
     * @return True nếu đối tượng chứa hàm function giống nhau.
     */
    override fun equals(other: Any?): Boolean {
        // Equality uses the wrapped function, so a new adapter around the same lambda matches an
        // existing observer. The other object must be both an Observer and a FunctionAdapter, or
        // the result is false.
        if (other !is Observer<*>) return false
        val otherFuncAdapter = other as? FunctionAdapter ?: return false
        return (function == otherFuncAdapter.getFunctionDelegate())
    }

    /**
     * Trả về mã băm của khối hàm Lambda để sử dụng trong các cấu trúc dữ liệu hashed collection.
     *
     * @return Mã băm định danh.
     */
    override fun hashCode(): Int {
        // The hash uses the wrapped function so that hashCode stays consistent with equals.
        return function.hashCode()
    }

    /**
     * Cung cấp đối tượng hàm function gắn liền với Observer để kiểm tra sự bằng nhau.
     *
     * @return Khối hàm chứa hành vi xử lý cập nhật.
     */
    override fun getFunctionDelegate(): Function<*> = function
}
