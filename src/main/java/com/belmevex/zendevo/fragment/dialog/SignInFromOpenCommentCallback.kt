/*
 * Positive-button action for the not-logged-in alert raised by the adapter's open-comment action;
 * like SignInCallback, it starts SignInActivity, and only while the fragment still has a context.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.Intent
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.listener.VoidCallback

internal class SignInFromOpenCommentCallback(private val fragment: ReplyPostBSDF):VoidCallback{
    override fun execute() {
        fragment.context?.let {
            it.startActivity(
                Intent(
                    fragment.context,
                    SignInActivity::class.java
                )
            )
        }
    }
}
