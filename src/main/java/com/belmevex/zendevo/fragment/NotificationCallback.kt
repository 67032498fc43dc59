/*
 * Opens the forum notification sheet for a signed-in user, and otherwise shows a short snackbar
 * anchored to the view pager.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.FragmentForumBinding
import com.belmevex.zendevo.fragment.dialog.ForumNotificationBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.google.android.material.snackbar.Snackbar

class NotificationCallback(private val forumFragment: ForumFragment, private val binding: FragmentForumBinding) : VoidCallback {
    override fun execute() {
        // A null pref and an empty token both count as signed out.
        if (forumFragment.pref?.token.isNullOrEmpty()) {
            Snackbar.make(binding.viewPager, R.string.no_notification, Snackbar.LENGTH_SHORT).show()
        } else {
            ForumNotificationBSDF().apply {
                show(forumFragment.childFragmentManager, tag)
            }
        }
    }
}
