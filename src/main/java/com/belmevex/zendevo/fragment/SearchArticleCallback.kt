/*
 * Shows the search sheet stored on the forum fragment unless it is already added; no sheet is
 * created here, so a null one does nothing.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.listener.VoidCallback

class SearchArticleCallback(private val forumFragment: ForumFragment) : VoidCallback {
    override fun execute() {
        if (forumFragment.searchArticleBSDF?.isAdded == true) {
            return
        }
        forumFragment.searchArticleBSDF?.run {
            show(forumFragment.childFragmentManager, forumFragment.searchArticleBSDF?.tag ?: "bax")
        }
    }
}
