/*
 * Toggles the user's like on the adapter's post. It changes the flag and vote count locally,
 * redraws the like row's icon, text and colour at once, then sends the vote to the forum server.
 * If the request fails, the local change is reversed and the row is redrawn. Without a token, the
 * user is offered the sign-in screen instead.
 */
package com.belmevex.zendevo.adapter.forum

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback

class VoteArticleCallback(private val adapter: ReplyPostAdapter,
                          private val holder: RecyclerView.ViewHolder
): VoidCallback {
    override fun execute() {
        if(adapter.pref.token.isNotEmpty()){
            // voted is read with !!, so it must hold a value before this runs or a
            // NullPointerException is thrown.
            adapter.post.voted = !adapter.post.voted!!
            // The count follows the new flag: liking a post with 7 votes shows 8, and unliking it
            // brings it back to 7.
            if(adapter.post.voted!!){
                adapter.post.votes = adapter.post.votes +1
            }else{
                adapter.post.votes = adapter.post.votes -1
            }
            // If the request fails, the flag and count are set back and the like row is redrawn.
            ForumClient.voteArticle(adapter.pref.token,
                adapter.post.slug,
                {

                },
                {
                    adapter.post.voted = !adapter.post.voted!!
                    // The restored flag chooses the sign: a failed like goes from 8 back to 7, and
                    // a failed unlike goes from 6 back to 7.
                    adapter.post.votes = adapter.post.votes + if (adapter.post.voted!!) 1 else -1
                    (holder as PostAdapter.ViewHolder).tvLike.text = "${adapter.context.getString(R.string.love)} ${adapter.post.votes}"
                    // No cast is needed here, because the cast on the line above smart-casts
                    // holder to PostAdapter.ViewHolder for the rest of this block.
                    holder.imgLike.setImageResource(
                        if (adapter.post.voted!!) R.drawable.ic_baseline_favorite_24_red
                        else R.drawable.ic_baseline_favorite_border_24_gray
                    )
                    holder.tvLike.setTextColor(
                        ContextCompat.getColor(adapter.context, if (adapter.post.voted!!) R.color.colorTypeWord else R.color.colorTextGray)
                    )
                }
            )
            (holder as PostAdapter.ViewHolder).tvLike.text = "${adapter.context.getString(R.string.love)} ${adapter.post.votes}"
            (holder as PostAdapter.ViewHolder).imgLike.setImageResource(
                if (adapter.post.voted!!) R.drawable.ic_baseline_favorite_24_red
                else R.drawable.ic_baseline_favorite_border_24_gray
            )
            (holder as PostAdapter.ViewHolder).tvLike.setTextColor(
                ContextCompat.getColor(adapter.context, if (adapter.post.voted!!) R.color.colorTypeWord else R.color.colorTextGray)
            )
        }else{
            // Only the confirm callback is supplied, and it starts SignInActivity.
            SimpleAlert.showAlert(
                adapter.context,
                adapter.context.getString(R.string.not_login),
                adapter.context.getString(R.string.login_to_use_this_feture),
                adapter.context.getString(R.string.login),
                adapter.context.getString(R.string.cancel),
                null,
                VoidCallback {
                    adapter.context.startActivity(
                        Intent(
                            adapter.context,
                            SignInActivity::class.java
                        )
                    )
                },
                null,
                false, false, false
            )
        }
    }
}
