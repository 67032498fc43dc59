package com.belmevex.zendevo.activity.forum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.fragment.dialog.ReplyPostBSDF
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.viewmodel.ForumViewModel

/**
 * One forum post by its slug (from a notification, a search, an author's posts): the post is
 * fetched and shown in the forum's post sheet, ReplyPostBSDF; closing the sheet closes the screen.
 * A notification's id is marked read.
 */
class ForumPostDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val slug = intent.getStringExtra(EXTRA_SLUG) ?: intent.getStringExtra("ITEM_SLUG_KEY")
        if (slug.isNullOrEmpty()) {
            finish()
            return
        }
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                if (f is ReplyPostBSDF) finish()
            }
        }, false)
        if (savedInstanceState != null) return
        val pref = PrefHelper(this, "PREF_ZENDEVO")
        val viewModel = ForumViewModel.getInstance(this)
        viewModel.currentPostLiveData.observe(this) { post ->
            post ?: return@observe
            // The view model is shared with the forum tab, which shows any post left in it.
            viewModel.currentPostLiveData.value = null
            ReplyPostBSDF { finish() }.showSheet(supportFragmentManager, post)
        }
        viewModel.fetchDetailPost(pref.token, slug, pref.dbLanguage)
        val notificationId = intent.getStringExtra(EXTRA_NOTIFICATION_ID)?.toIntOrNull()
        if (notificationId != null && pref.token.isNotEmpty()) viewModel.readNotification(pref.token, notificationId)
    }

    companion object {
        const val EXTRA_SLUG = "FORUM_POST_SLUG"
        const val EXTRA_NOTIFICATION_ID = "FORUM_NOTIFICATION_ID"

        /** A notification's post (MainActivity). */
        fun newIntent(context: Context, slug: String, notificationId: String?): Intent =
            Intent(context, ForumPostDetailActivity::class.java)
                .putExtra(EXTRA_SLUG, slug)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)

        /** A post found by a search (its type and the action that opened it are not needed to show it). */
        fun newIntent(context: Context, type: Int, slug: String, action: Int): Intent =
            newIntent(context, slug, null)

        /** A post of an author's list (the post's or user's id and the topic are not needed to show it). */
        fun createIntent(context: Context, id: Int, slug: String, extra: Int): Intent =
            newIntent(context, slug, null)
    }
}
