/*
 * When the dialog is confirmed, runs the supplied action first and then starts the sign-in screen.
 */
package com.belmevex.zendevo.activity.home

import android.content.Intent
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.listener.DialogCallback

class SignInCallback(
    private val action: () -> Unit,
    private val activity: MainActivity
) : DialogCallback {
    override fun onConfirm() {
        action.invoke()
        activity.startActivity(Intent(activity, SignInActivity::class.java))
    }
}
