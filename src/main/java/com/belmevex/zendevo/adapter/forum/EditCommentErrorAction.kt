/*
 * Error callback for a comment edit request; it shows a short error toast and leaves the stored
 * body unchanged.
 */
package com.belmevex.zendevo.adapter.forum

import android.widget.Toast
import com.belmevex.zendevo.R

class EditCommentErrorAction(private val adapter: ReplyPostAdapter) : () -> Unit {
    override fun invoke() {
        Toast.makeText(adapter.context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
    }
}
