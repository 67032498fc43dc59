/*
 * Success callback for a comment report; it shows a short confirmation toast.
 */
package com.belmevex.zendevo.adapter.forum

import android.widget.Toast
import com.belmevex.zendevo.R

class ReportSuccessAction(private val adapter: ReplyPostAdapter) : () -> Unit {
    override fun invoke() {
        Toast.makeText(adapter.context, R.string.reported, Toast.LENGTH_SHORT).show()
    }
}
