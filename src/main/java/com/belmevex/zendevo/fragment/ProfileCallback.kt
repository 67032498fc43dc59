/*
 * Shows a new profile sheet from the forum fragment and stores it on that fragment, unless the
 * stored sheet is already added.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.fragment.dialog.ProfileBSDF
import com.belmevex.zendevo.listener.VoidCallback

class ProfileCallback(private val forumFragment: ForumFragment) : VoidCallback {
    override fun execute() {
        if (forumFragment.profileBSDF?.isAdded == true) {
            return
        }
        forumFragment.profileBSDF = ProfileBSDF()
        forumFragment.profileBSDF?.run {
            show(forumFragment.childFragmentManager, forumFragment.profileBSDF?.tag ?: "bax")
        }
    }
}
