package com.belmevex.zendevo.listener

/**
 * Told what was tapped on the profile header (view/profile/ViewAccountProfile): sign in (true) or
 * register (false), or one of its tags (BADGE_TAG, LEVEL_TAG, NOTE_TAG, UPDATE_TAG).
 */
interface OnAccountProfileClickListener {
    fun onLoginRegister(isSignIn: Boolean)

    fun onAction(tag: String)
}
