/*
 * Handles a successful comment post from the reply sheet. When a comment comes back, it inserts
 * the comment into the sheet's adapter and scrolls to it. Whenever the sheet's guard passes, it
 * then clears the pending reply target and closes the meme picker, the meme preview and the
 * keyboard. ReplyPostBSDF hands an instance to ForumClient.addComment, and the callback reads the
 * sheet's binding and adapter directly.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.CommentData
import com.belmevex.zendevo.utils.app.ApplicationUtils

internal class CommentAddedCallback(private val fragment: ReplyPostBSDF):(CommentData.ParentComment?) -> Unit{
    override fun invoke(comment: CommentData.ParentComment?) {
        // The body is skipped if the binding is null after onDestroyView or the adapter was never
        // built, so a late reply changes no views.
        if (fragment.isSafe() && fragment.binding != null && fragment.replyPostAdapter != null) {
            if (comment != null) {
                // The flag is true when the adapter holds a commentId, which is the id the send
                // passed to addComment as the comment being answered.
                fragment.replyPostAdapter?.let { adapter ->
                    adapter.addComment(
                        adapter.replyPosition,
                        comment,
                        adapter.commentId != null
                    )
                }
                if (fragment.replyPostAdapter?.replyPosition != null) {
                    fragment.binding!!.rvReplyPost.scrollToPosition(fragment.replyPostAdapter?.replyPosition!!)
                } else {
                    fragment.binding!!.rvReplyPost.scrollToPosition(
                        fragment.replyPostAdapter?.commentList?.let {
                                list -> list.size
                        } ?: -1
                    )
                }
            }
            // The reply target is reset even when the comment is null, so the next send goes out
            // with no commentId unless a new target is picked.
            fragment.replyPostAdapter?.replyPosition = null
            fragment.replyPostAdapter?.commentId = null
            fragment.binding?.let { binding ->
                binding.rvMeme.visibility = View.GONE
                binding.rlMemeSelect.visibility = View.GONE
                binding.imgMeme.setImageResource(R.drawable.ic_meme_gray)
                fragment.context?.let { ctx ->
                    ApplicationUtils.hideSoftKeyboard(
                        ctx,
                        binding.edtComment
                    )
                }
            }
        }
    }
}
