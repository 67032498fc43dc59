/*
 * Failure callback for posting a comment: it shows a short error toast and hides the keyboard, but
 * only while the sheet still has both its binding and a context.
 */
package com.belmevex.zendevo.fragment.dialog

import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.app.ApplicationUtils

internal class CommentErrorCallback(private val fragment: ReplyPostBSDF): () -> Unit{
    override fun invoke() {
        fragment.binding?.let { binding ->
            fragment.context?.let { context ->
                Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT)
                    .show()
                ApplicationUtils.hideSoftKeyboard(context, binding.edtComment)
            }
        }
    }
}
