/*
 * A clickable "see more" span for a reply comment. Tapping it swaps the holder's shortened text
 * for the full body after link handling and sets the holder's isSeeMoreBody flag.
 */
package com.belmevex.zendevo.adapter.forum

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class ReplyCommentSeeMoreSpan(private val holder: RecyclerView.ViewHolder,
                              private val adapter: ReplyPostAdapter,
                              private val body: Ref.ObjectRef<String>): ClickableSpan() {
    /**
     * The body is held in a Ref.ObjectRef and read when tapped, so whatever was last stored in
     * element is shown; unlike the top-level comment span, there is no minimum length.
     */
    override fun onClick(widget: View) {
        (holder as ReplyPostAdapter.ReplyCommentHolder).tvCommentContent.text =  adapter.checkHasLinkComment(body.element)
        (holder as ReplyPostAdapter.ReplyCommentHolder).isSeeMoreBody = true
    }

    /**
     * Keeps ClickableSpan's link colour but removes the underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
