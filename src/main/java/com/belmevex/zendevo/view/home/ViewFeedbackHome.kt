/*
 * A home-screen card that lists a report's comments in a page-snapping RecyclerView and offers
 * edit, delete, report and block dialogs for each comment. Assigning report copies its items into
 * listData, and the listData setter calls refreshItems. refreshItems removes blocked authors'
 * comments in place, rebuilds the Groupie items and hides the card when nothing is left. The view
 * listens on the default EventBus only while attached and filters again on CHANGED_NOTEBOOK. Edits
 * and deletes go through ClientAPI.updateOrDeleteComment with the stored token, and a successful
 * edit patches the matching local comment before refreshing.
 */
package com.belmevex.zendevo.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.api.model.FeedbackReport
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.view.dialog.AppDialog
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.utils.SpaceItemDecoration
import com.belmevex.zendevo.extensions.showMessage
import com.belmevex.zendevo.extensions.showSuccess
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import com.xwray.groupie.GroupieAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ViewFeedbackHome(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {
    companion object {
        const val DEFAULT_POSITION = 0

        /**
         * Sends the "delete" action for the comment's id with an empty mean; the outcome is passed
         * to OnDeleteFailure or OnDeleteSuccess, which both receive this view.
         */
        fun deleteFeedback(item: CommentListResult, home: ViewFeedbackHome) {
            ClientAPI.updateOrDeleteComment(
                token = home.pref.token,
                reportId = item.id,
                mean = "",
                action = "delete",
                onFailureCallback = OnDeleteFailure(home),
                onSuccessCallback = OnDeleteSuccess(item, home)
                )
        }
    }

    /**
     * Created on first use, so the token is read from PREF_ZENDEVO each time a request is built.
     */
    private val pref by lazy {
        PrefHelper(context, "PREF_ZENDEVO")
    }
    /**
     * May be null; refreshItems then treats the block list as empty and filters nothing.
     */
    private val historyDb: HistorySQLiteDatabase? = HistorySQLiteDatabase.getInstance(context)

    /**
     * View.inflate with a root attaches the layout and returns that root, so this is the view
     * itself; it anchors the message and success toasts.
     */
    private val inflatedView: View?

    private val itemClickAction = { item: CommentListResult ->
        DetailSearchActivity.launch(context, item.word.orEmpty(), 0)
    }


    /**
     * One adapter for the view's whole life; refreshItems replaces its contents rather than
     * creating a new adapter.
     */
    private val adapter = GroupieAdapter()

    /**
     * The assigned list object itself is stored, so a caller passing its own list sees blocked
     * comments removed from it.
     */
    var listData = arrayListOf<CommentListResult>()
        set(value) {
            field = value
            // Every assignment rebuilds the adapter items, and refreshItems also removes blocked
            // authors' comments from the list just assigned.
            refreshItems()
        }

    var report: FeedbackReport? = null
        set(value) {
            field = value
            // A fresh copy is taken so filtering never changes report.items; OpenFeedbackPage
            // still serializes the unfiltered report. A null report gives an empty list and hides
            // the card.
            listData = ArrayList(value?.items ?: emptyList())
        }

    init {
        inflatedView = inflate(context, R.layout.view_feedback_home, this)

        val tvTitle: CustomTextView? = findViewById(R.id.tv_title)

        val ibMore: ImageButton? = findViewById(R.id.ib_more)

        val rvFeedback: RecyclerView? = findViewById(R.id.rv_feedback)
        rvFeedback?.adapter = adapter

        // 12dp spacing between cards, converted to pixels for the current screen density.
        val paddingInPx = DensityUtils.dpToPx(12f, context)
        rvFeedback?.addItemDecoration(SpaceItemDecoration(paddingInPx))

        // Scrolling settles on one comment at a time.
        val helper = PagerSnapHelper()
        helper.attachToRecyclerView(rvFeedback)

        ibMore?.setOnClickListener {
            // Reads report when clicked, so the screen gets whatever report is set at that moment.
            OpenFeedbackPage(this).execute()
        }
    }

    @Subscribe
    fun eventMessage(message: EventMessage) {
        when (message.event) {
            // The comments are filtered again against the block list.
            EventType.CHANGED_NOTEBOOK -> {
                refreshItems()
            }
            else -> {}
        }
    }

    fun updateFeedback(id: Int?, mean: String) {
        // A null id is sent as reportId 0.
        ClientAPI.updateOrDeleteComment(
            token = pref.token,
            reportId = id ?: 0,
            mean = mean,
            action = "update",
            onFailureCallback = object : VoidCallback {
                override fun execute() {
                    inflatedView?.showMessage(context.getString(R.string.cannot_update_comment))
                }
            }, onSuccessCallback = object : VoidCallback {
                @SuppressLint("NotifyDataSetChanged")
                override fun execute() {
                    // Only the first comment with this id is changed; if none matches, the list is
                    // still rebuilt and success is still shown.
                    listData.firstOrNull { it.id == id }?.mean = mean
                    refreshItems()
                    inflatedView?.showSuccess(context.getString(R.string.update_comment_success))
                }
            }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister in onDetachedFromWindow, so events arrive only while the view
        // is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    fun refreshItems() {
        val itemList = arrayListOf<FeedbackItem>()

        // Drop comments whose author is blocked
        val listWordIgnore = historyDb?.handleBlockUser?.getAllBlockUserId() ?: emptyList()
        // Removes from listData in place. For example, with authors [5, 7, 5] and blocked ids [5],
        // one comment is left. Comments with no author are never removed. Removed comments do not
        // come back if the block list later shrinks.
        listWordIgnore.forEach { id ->
            val hanziIgnoreCommentList = ArrayList<CommentListResult>()
            listData.forEach {
                if (id == it.user?.id) {
                    hanziIgnoreCommentList.add(it)
                }
            }
            listData.removeAll(hanziIgnoreCommentList)
        }

        // Each remaining comment becomes one FeedbackItem wired to this view's edit, delete,
        // report and block handlers.
        listData.forEach {
            itemList.add(
                FeedbackItem(
                    it,
                    context,
                    itemClickAction,
                    null,
                    ::showUpdateFeedbackAlert,
                    ::showDeleteFeedbackAlert,
                    ::handleReport,
                    ::handleBlock))
        }

        // Replaces all adapter items with the filtered list.
        adapter.update(itemList)

        visibility = when (listData.isEmpty()) {
            true -> View.GONE
            else -> View.VISIBLE
        }
    }

    /**
     * The input starts with the comment's current text, and OnUpdateConfirm also gets that
     * original text together with the comment.
     */
    private fun showUpdateFeedbackAlert(item: CommentListResult) {
        val title = context.getString(R.string.update_feedback)
        val message = context.getString(R.string.hint_update_comment)
        val positiveText = context.getString(R.string.update)
        val defaultText = item.mean

        AppDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setInputText(defaultText)
            .setPositiveText(positiveText)
            .setInputListener(OnUpdateConfirm(this@ViewFeedbackHome, defaultText, item))
            .build().show()
    }

    /**
     * Nothing is sent from here; the request happens only after OnDeleteConfirm handles the
     * confirmation.
     */
    private fun showDeleteFeedbackAlert(item: CommentListResult) {
        AppDialog.Builder(context)
            .setTitle(context.getString(R.string.delete_comment))
            .setMessage(context.getString(R.string.confirm_delete_comment))
            .setPositiveText(context.getString(R.string.delete))
            .setConfirmListener(OnDeleteConfirm(item, this))
            .setIcon(R.drawable.a_img_placeholder_1)
            .build().show()
    }

    /** Report**/
    private fun handleReport(item: CommentListResult?) {
        // Asks for a description through an input dialog; the comment may be null and is passed to
        // OnReportConfirm as is.
        AppDialog.Builder(context)
            .setTitle(context.getString(R.string.report_error))
            .setMessage(context.getString(R.string.description_error))
            .setInputListener(OnReportConfirm(item, this@ViewFeedbackHome))
            .build().show()
    }

    /** Block **/
    private fun handleBlock(item: CommentListResult) {
        // Confirmation goes to OnBlockConfirm; the comment disappears only when a later
        // refreshItems finds its author in the block list.
        AppDialog.Builder(context)
            .setTitle(context.getString(R.string.confirm_block))
            .setMessage(context.getString(R.string.confirm_block_detail))
            .setPositiveText(context.getString(R.string.ok))
            .setNegativeText(context.getString(R.string.cancel))
            .setConfirmListener(OnBlockConfirm(item, this))
            .setIcon(R.drawable.a_img_placeholder_5)
            .build().show()
    }
}
