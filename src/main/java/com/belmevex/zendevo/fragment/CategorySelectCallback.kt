package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback

class CategorySelectCallback(private val forumFragment: ForumFragment) : VoidCallback {
    override fun execute() {
        forumFragment.context?.let {
            // The callback reloads the home forum data and is skipped when homeForumFragment is
            // null.
            SimpleAlert.showSelectCategoryForum(it) {
                forumFragment.homeForumFragment?.initData()
            }
        }
    }
}
