/*
 * A clickable "see more" span for a top-level comment. Tapping it replaces the holder's shortened
 * text with the full body after link handling, and the span is drawn without an underline.
 */
package com.belmevex.zendevo.adapter.forum

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CommentSeeMoreSpan(private val body: String,
                         private val holder: RecyclerView.ViewHolder,
                         private val adapter: ReplyPostAdapter
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Bodies under 70 characters are left unchanged, so tapping a 69-character body does
        // nothing while a 70-character body expands; the holder must be a CommentHolder or the
        // cast throws ClassCastException.
        if (body.length < 70) return
        (holder as ReplyPostAdapter.CommentHolder).tvCommentContent.text = adapter.checkHasLinkComment(body)
        (holder as ReplyPostAdapter.CommentHolder).isSeeMoreBody = true
    }

    /**
     * Keeps the link colour that ClickableSpan applies but turns off its underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
