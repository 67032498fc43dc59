/*
 * Starts the sign-in activity from the forum fragment's context, and does nothing when the
 * fragment has no context, such as when it is detached.
 */
package com.belmevex.zendevo.fragment

import android.content.Intent

import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.listener.VoidCallback

class SignInCallback(private val forumFragment: ForumFragment) : VoidCallback {
    override fun execute() {
        forumFragment.context?.apply {
            startActivity(Intent(forumFragment.context, SignInActivity::class.java))
        }
    }
}
