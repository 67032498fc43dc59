package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback

class CategorySelectCallback(private val forumFragment: ForumFragment) : VoidCallback {
    override fun execute() {
        forumFragment.context?.let {
            // The callback reloads the home forum data and is skipped when homeForumFragment is
            // null. Signed in, the changed categories are first (un)followed on the server.
            SimpleAlert.showSelectCategoryForum(it) { ids ->
                val reload: () -> Unit = { forumFragment.homeForumFragment?.initData() }
                val token = forumFragment.getPref()?.token ?: ""
                if (token.isEmpty()) reload() else ForumClient.followCategories(token, ids, reload, reload)
            }
        }
    }
}
