package com.belmevex.zendevo.view.home

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import callback.OnActionListener
import callback.OnInputListener
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.view.dialog.AppDialog

/** What a row of the home tab's Q&A card asks of the card. */
interface QaActions {
    fun onPostClick(id: Int, position: Int, slug: String)
    fun onItemMenu(menu: View, isOwner: Boolean, item: PostData.Post, position: Int)
    fun onFollow(slug: String)
    fun onUnfollow(slug: String)
    fun onAskClicked()
}

/** A post's menu entries, in the order of their ordinals. */
enum class PostMenuAction(val title: Int) {
    EDIT(R.string.edit), REPORT(R.string.report_comment_title), DELETE(R.string.delete), BLOCK(R.string.confirm_block)
}

object ActionPopup {
    /** The menu of a post: edit and delete for its author, report and block for others; the pick goes to onPick. */
    fun create(context: Context, isOwner: Boolean, onPick: (PostMenuAction) -> Unit): Pair<List<PostMenuAction>, (PostMenuAction) -> Unit> {
        val actions = if (isOwner) listOf(PostMenuAction.EDIT, PostMenuAction.DELETE)
        else listOf(PostMenuAction.REPORT, PostMenuAction.BLOCK)
        return actions to onPick
    }
}

object ViewUtils {
    fun showMenu(anchor: View, actions: List<PostMenuAction>, onPick: (PostMenuAction) -> Unit) {
        PopupMenu(anchor.context, anchor).apply {
            actions.forEach { menu.add(0, it.ordinal, it.ordinal, it.title) }
            setOnMenuItemClickListener { item -> onPick(PostMenuAction.values()[item.itemId]); true }
        }.show()
    }
}

object DialogUtils {
    /** The title and question of a post's action (isPost: a post rather than a comment). */
    fun getDialogTexts(context: Context, action: PostMenuAction, isPost: Boolean): Pair<String, String> = when (action) {
        PostMenuAction.REPORT -> context.getString(R.string.report_comment_title) to context.getString(R.string.report_confirm)
        PostMenuAction.DELETE -> context.getString(R.string.delete) to
                context.getString(if (isPost) R.string.confirm_delete_post else R.string.confirm_delete_comment)
        PostMenuAction.BLOCK -> context.getString(R.string.confirm_block) to context.getString(R.string.confirm_block_detail)
        PostMenuAction.EDIT -> context.getString(R.string.edit) to ""
    }

    fun showConfirmDialog(context: Context, title: String, message: String, onConfirm: OnActionListener) =
        AppDialog.Builder(context).setTitle(title).setMessage(message).setConfirmListener(onConfirm).build().show()

    fun showInputDialog(context: Context, title: String, message: String, onInput: OnInputListener) =
        AppDialog.Builder(context).setTitle(title).setMessage(message).setInputListener(onInput).build().show()
}

/** Reports the post to the server. */
class ReportItemAction(private val position: Int, private val menu: View, private val item: PostData.Post, private val home: ViewQAHome) : OnActionListener {
    override fun onAction() {
        val pref = PrefHelper(menu.context, "PREF_ZENDEVO")
        ForumClient.reportArticle(pref.token, item.slug, pref.dbLanguage, menu.context.getString(R.string.report_confirm), {
            Toast.makeText(menu.context, R.string.reportSuccess, Toast.LENGTH_SHORT).show()
        }, {})
    }
}

/** Deletes the author's own post on the server; it leaves the card. */
class DeleteItemAction(private val home: ViewQAHome, private val item: PostData.Post, private val menu: View) : OnInputListener {
    override fun onInput(str: String) {
        ForumClient.deleteArticle(PrefHelper(menu.context, "PREF_ZENDEVO").token, item.slug, {
            home.items?.remove(item)
            home.setData(home.items, home.activity as? androidx.fragment.app.FragmentActivity, home.fragmentManager)
        }, {})
    }
}

/** Keeps the author on the block list (as the forum does); their posts leave the card. */
class BlockItemAction(private val home: ViewQAHome, private val item: PostData.Post, private val menu: View) : OnActionListener {
    override fun onAction() {
        HistorySQLiteDatabase.getInstance(menu.context).handleBlockUser.blockUser(item.author)
        home.items?.removeAll { it.author.id == item.author.id }
        home.setData(home.items, home.activity as? androidx.fragment.app.FragmentActivity, home.fragmentManager)
        Toast.makeText(menu.context, R.string.blocked_user_successfully, Toast.LENGTH_SHORT).show()
    }
}
