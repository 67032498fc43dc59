/*
 * Shows forum posts as a snapping list and turns each row's actions into screens, dialogs and
 * forum calls. setData must come first. It stores the activity and fragment manager that the
 * action handlers need, and it builds one FeedRow per post with the current word display mode,
 * passing this view as the handler for row events. Until then, or whenever one of them is null,
 * the handlers that use it do nothing. Follow and unfollow need a stored token and otherwise offer
 * a login.
 */
package com.belmevex.zendevo.view.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.forum.ForumPostDetailActivity
import com.belmevex.zendevo.activity.forum.ForumCreatePostActivity
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.PostEditorBSDF
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.utils.SpaceItemDecoration
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.view.dialog.LoginDialog
import com.google.gson.Gson
import com.xwray.groupie.GroupieAdapter

class ViewQAHome : ConstraintLayout, QaActions {
    private val sharedPrefs = PrefHelper(context, "PREF_ZENDEVO")
    val adapter = GroupieAdapter()
    private val appDatabase: HistorySQLiteDatabase
    var items: MutableList<PostData.Post>? = null
    var fragmentManager: FragmentManager? = null
    var activity: Activity? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_qa_home, this)
        appDatabase = HistorySQLiteDatabase.getInstance(context)
        val tvTitle = findViewById<CustomTextView>(R.id.tv_title)
        val ibMore = findViewById<ImageButton>(R.id.ib_more)
        val rvFeedback = findViewById<RecyclerView>(R.id.rv_feedback)
        // The null-checked calls leave the list unset if the layout has no rv_feedback.
        // PagerSnapHelper settles scrolling on one post at a time, with 12dp between posts.
        rvFeedback?.adapter = adapter
        rvFeedback?.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(12f, context)))
        PagerSnapHelper().attachToRecyclerView(rvFeedback)
    }

    fun setData(items: MutableList<PostData.Post>?, activity: FragmentActivity?, fmManager: FragmentManager?) {
        this.items = items
        this.fragmentManager = fmManager
        this.activity = activity

        items?.let {
            val feedRows = mutableListOf<FeedRow>()
            it.forEach {
                feedRows.add(FeedRow(sharedPrefs.getWordDisplayMode(), it, this))
            }
            // When items is null the adapter keeps its previous rows, although the view is hidden
            // below.
            adapter.update(feedRows)
        }

        // The view is visible only for a non-null, non-empty list; null and empty both give GONE.
        this.visibility = if (this.items?.isNullOrEmpty() == false) View.VISIBLE else View.GONE
    }

    override fun onPostClick(id: Int, position: Int, slug: String) {
        activity?.let {
            val intent = Intent(it, ForumPostDetailActivity::class.java)
            // Passes the post's id, slug and list position to the detail screen under these keys.
            intent.putExtra("ITEM_ID_KEY", id)
            intent.putExtra("ITEM_SLUG_KEY", slug)
            intent.putExtra("ITEM_POSITION_KEY", position)
            it.startActivity(intent)
        }
    }

    override fun onItemMenu(menu: View, isOwner: Boolean, item: PostData.Post, position: Int) {
        activity?.let { activity ->
            var popup = ActionPopup.create(activity, isOwner) { menuItem ->
                val mFullPopup = DialogUtils.getDialogTexts(menu.context, menuItem, true)
                // The popup is built for an owner or a non-owner. The ordinal of the chosen menu
                // item selects the branch, and getDialogTexts supplies the two texts that each
                // dialog shows.
                when (menuItem.ordinal) {
                    0 -> {
                        // Ordinal 0 opens ForumCreatePostActivity with the post's position and the
                        // post serialised to JSON by Gson under POST_EDIT.
                        val intent = Intent(activity, ForumCreatePostActivity::class.java)
                        intent.putExtra("POST_POSITION", position)
                        intent.putExtra("POST_EDIT", Gson().toJson(item))
                        activity.startActivity(intent)
                    }
                    1 -> {
                        // Ordinals 1 and 3 go through a confirm dialog and ordinal 2 through an
                        // input dialog. Each action object receives the post, the tapped view and
                        // this view.
                        DialogUtils.showConfirmDialog(
                            menu.context, mFullPopup.first, mFullPopup.second,
                            ReportItemAction(position, menu, item, this)
                        )
                    }
                    2 -> {
                        DialogUtils.showInputDialog(
                            menu.context, mFullPopup.first, mFullPopup.second,
                            DeleteItemAction(this, item, menu)
                        )
                    }
                    3 -> {
                        DialogUtils.showConfirmDialog(
                            menu.context, mFullPopup.first, mFullPopup.second,
                            BlockItemAction(this, item, menu)
                        )
                    }
                    else -> { }
                }
            }
            // Hands both parts of the popup to ViewUtils.showMenu together with the tapped menu
            // view.
            ViewUtils.showMenu(menu, popup.first, popup.second)
        }
    }

    override fun onFollow(slug: String) {
        // With no token, a login is offered only when both the activity and the fragment manager
        // are set. Either way, the method returns without contacting the server.
        if (getToken().isEmpty()) {
            activity?.let {
                fragmentManager?.let { fm -> LoginDialog.show(fm) }
            }
            return
        }
        // Both callbacks are empty, so neither success nor failure changes this view.
        ForumClient.followArticle(getToken(), slug, {}, {})
    }

    override fun onUnfollow(slug: String) {
        if (getToken().isEmpty()) {
            activity?.let {
                fragmentManager?.let { fm -> LoginDialog.show(fm) }
            }
            return
        }
        // The server's follow toggles: it unfollows a followed post.
        ForumClient.followArticle(getToken(), slug, {}, {})
    }

    override fun onAskClicked() {
        // Needs the fragment manager from setData. PostEditorBSDF is shown with null as its second
        // argument.
        fragmentManager?.let {
            val dialog = PostEditorBSDF()
            dialog.showEditDialog(it, null)
        }
    }

    /**
     * The token is read from PrefHelper on each call, so a login after setData takes effect at the
     * next action.
     */
    private fun getToken(): String = sharedPrefs.token
}
