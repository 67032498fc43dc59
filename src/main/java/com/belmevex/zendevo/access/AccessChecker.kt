package com.belmevex.zendevo.access

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.dialog.LoginDialog

/**
 * Whether a story arc may be opened: one that is not open yet never; one that needs an account
 * asks to sign in; a premium arc opens for a premium user only and offers premium to the others.
 */
object AccessChecker {
    fun canOpen(context: Context, isFree: Boolean, requiresLogin: Boolean, isLocked: Boolean): Boolean {
        val pref = AppPreferences(context, "PREF_ZENDEVO")
        val activity = context as? FragmentActivity
        if (isLocked) {
            Toast.makeText(context, R.string.story_coming_soon, Toast.LENGTH_SHORT).show()
            return false
        }
        if (requiresLogin && pref.getUserId() == null) {
            activity?.let { LoginDialog.show(it.supportFragmentManager) }
            return false
        }
        if (isFree || pref.getProfile()?.isPremium() == true) return true
        activity?.let { PremiumBSDF.show(it.supportFragmentManager) }
        return false
    }
}
