/*
 * Failure callback for a comment report; it shows a short error toast.
 */
package com.belmevex.zendevo.adapter.forum

import android.widget.Toast
import com.belmevex.zendevo.R

class ReportErrorAction(private val adapter: ReplyPostAdapter) : () -> Unit {
    override fun invoke() {
        Toast.makeText(adapter.context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
    }
}
