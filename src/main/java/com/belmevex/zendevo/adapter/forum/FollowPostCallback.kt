/*
 * Toggles whether the user follows the post held by the adapter. It changes the flag and the
 * count, redraws the follow row at once and then sends the change to the forum server. A non-empty
 * token counts as signed in; without one, a dialog offers the sign-in screen instead. The
 * adapter's post is shared state, written both here and in the request's failure handler.
 */
package com.belmevex.zendevo.adapter.forum

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback

class FollowPostCallback(private val adapter: ReplyPostAdapter,
    private val holder: RecyclerView.ViewHolder
): VoidCallback {
    override fun execute() {
        // With an empty token nothing is changed and only the sign-in prompt below is shown.
        if (adapter.pref.token.isNotEmpty()) {
            // The flag is flipped first and the count follows the new state: following a post at
            // 12 makes it followed at 13, and unfollowing at 13 gives 12.
            adapter.post.followed = !adapter.post.followed
            if (adapter.post.followed) {
                adapter.post.follows = adapter.post.follows + 1
            } else {
                adapter.post.follows = adapter.post.follows - 1
            }
            // The success handler does nothing; on failure the local change is undone and the
            // follow row is redrawn.
            ForumClient.followArticle(adapter.pref.token,
                adapter.post.slug,
                {

                },
                {
                    adapter.post.followed = !adapter.post.followed
                    // Flipping back and adding by the restored state undoes the earlier step: a
                    // failed follow goes 13 back to 12, and a failed unfollow goes 12 back to 13.
                    adapter.post.follows = adapter.post.follows + if (adapter.post.followed) 1 else -1
                    (holder as PostAdapter.ViewHolder).tvFollowCount.text =
                        "${adapter.context.getString(R.string.follow)} ${adapter.post.follows}"
                    (holder as PostAdapter.ViewHolder).imgFollow.setImageResource(
                        if (adapter.post.followed) R.drawable.ic_remove_red_eye_black_24dp else R.drawable.ic_outline_remove_red_eye_24
                    )
                }
            )
            (holder as PostAdapter.ViewHolder).tvFollowCount.text =
                "${adapter.context.getString(R.string.follow)} ${adapter.post.follows}"
            (holder as PostAdapter.ViewHolder).imgFollow.setImageResource(
                if (adapter.post.followed) R.drawable.ic_remove_red_eye_black_24dp else R.drawable.ic_outline_remove_red_eye_24
            )
        } else {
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
