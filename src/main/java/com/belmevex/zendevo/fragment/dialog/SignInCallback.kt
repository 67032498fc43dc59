/*
 * Positive-button action for the not-logged-in alert shown when send is tapped: it starts
 * SignInActivity from the sheet's context, and does nothing if the fragment has no context.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.Intent
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.listener.VoidCallback

internal class SignInCallback(private val fragment: ReplyPostBSDF):VoidCallback{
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
