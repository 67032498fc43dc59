package com.belmevex.zendevo.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.x_2
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.core.base.custom.CustomTextView
import c7.FeedbackItem
import c9.ConfirmDialog
import cj.b
import cj.d_2
import h8.CommentListResult
import h8.FeedbackReport
import k8.Action
import p8.NotebookManager
import t9.PrefStore
import va.InputDialog
import ya.OnBlockConfirm
import ya.OnDeleteConfirm
import ya.OnDeleteFailure
import ya.OnDeleteSuccess
import ya.OnReportConfirm
import ya.OnUpdateConfirm
import ya.SpaceDecoration
import a0.DimensionUtils
import com.belmevex.zendevo.extensions.showMessage
import com.belmevex.zendevo.extensions.showSuccess
import z7.CommentApi
import fa.BusMessage
import com.belmevex.zendevo.google.admob.EventType

class ViewFeedbackHome(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {
    companion object {
        const val DEFAULT_POSITION = 0

        /**
         * Deletion reuses the edit endpoint: the action is "delete" and the text is sent empty.
         */
        fun deleteFeedback(item: CommentListResult, home: ViewFeedbackHome) {
            CommentApi.Sender.editComment(
                token = home.pref.userToken(),
                commentId = item.id,
                mean = "",
                action = "delete",
                failure = OnDeleteSuccess(home),
                success = OnDeleteFailure(item, home)
                )
        }
    }

    private val pref by lazy {
        PrefStore(context, "PREF_ZENDEVO")
    }
    private val historyDb: NotebookManager? = NotebookManager.getInstance(context)

    private val inflatedView: View?

    private val itemClickAction = { item: CommentListResult ->
        DetailSearchActivity.launch(context, item.word, 0)
    }


    private val adapter = b<d_2>()

    var listData = arrayListOf<CommentListResult>()
        set(value) {
            field = value
            // Every assignment rebuilds the adapter items, and refreshItems also removes ignored
            // comments from the list just assigned.
            refreshItems()
        }

    var report: FeedbackReport? = null
        set(value) {
            field = value
            // Copies the report items into a new list, so filtering in refreshItems does not
            // change report.items. A null report gives an empty list, which hides this view.
            listData = ArrayList(value?.items ?: emptyList())
        }

    init {
        // The layout is attached to this view, so the findViewById calls below search it.
        inflatedView = inflate(context, R.layout.view_feedback_home, this)

        val tvTitle: CustomTextView? = findViewById(R.id.tv_title)

        val ibMore: ImageButton? = findViewById(R.id.ib_more)

        val rvFeedback: RecyclerView? = findViewById(R.id.rv_feedback)
        // Each view lookup is nullable. If an id is absent from the layout, its setup step is
        // skipped rather than crashing.
        rvFeedback?.adapter = adapter

        val paddingInPx = DimensionUtils.dpToPx(12f, context)
        rvFeedback?.addItemDecoration(SpaceDecoration(paddingInPx))

        val helper = x_2()
        helper.a(rvFeedback)

        ibMore?.setOnClickListener {
            // Opens the full page with the current report, not with the filtered listData.
            OpenFeedbackPage(this).execute()
        }
    }

    @em.h_2
    fun eventMessage(message: BusMessage) {
        when (message.event) {
            // A notebook change can change the ignore list, so the comments are filtered again.
            EventType.CHANGED_NOTEBOOK -> {
                refreshItems()
            }
            else -> {}
        }
    }

    fun updateFeedback(id: Int?, mean: String) {
        // A null id is sent as 0.
        CommentApi.Sender.editComment(
            token = pref.userToken(),
            commentId = id ?: 0,
            mean = mean,
            action = "update",
            failure = object : Action {
                override fun execute() {
                    inflatedView?.showMessage(context.getString(R.string.cannot_update_comment))
                }
            }, success = object : Action {
                @SuppressLint("NotifyDataSetChanged")
                override fun execute() {
                    // The local list changes only after the server reports success. If no item has
                    // this id, nothing changes, but the list is still rebuilt.
                    listData.firstOrNull { it.id == id }?.comment = mean
                    refreshItems()
                    inflatedView?.showSuccess(context.getString(R.string.update_comment_success))
                }
            }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        em.b.b().i(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        em.b.b().l(this)
    }

    fun refreshItems() {
        val itemList = arrayListOf<FeedbackItem>()

        // Drop comments whose target word is in the ignore list
        val listWordIgnore = historyDb?.filter?.ids() ?: emptyList()
        // Removes from listData in place. For example, with targets [5, 7, 5] and ignored ids [5],
        // one comment is left. Comments with no target are never removed. Removed comments do not
        // come back if the ignore list later shrinks.
        listWordIgnore.forEach { id ->
            val hanziIgnoreCommentList = ArrayList<CommentListResult>()
            listData.forEach {
                if (id == it.target?.id) {
                    hanziIgnoreCommentList.add(it)
                }
            }
            listData.removeAll(hanziIgnoreCommentList)
        }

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

        adapter.E(itemList)

        // The whole section is hidden when no comment is left after filtering.
        visibility = when (listData.isEmpty()) {
            true -> View.GONE
            else -> View.VISIBLE
        }
    }

    private fun showUpdateFeedbackAlert(item: CommentListResult) {
        val title = context.getString(R.string.update_feedback)
        val message = context.getString(R.string.hint_update_comment)
        val positiveText = context.getString(R.string.update)
        val defaultText = item.comment

        androidx.concurrent.futures.b.s(InputDialog.DialogBuilder(context).apply {
            this.title = title
            this.message = message
            this.defaultText = defaultText
            this.positiveText = positiveText
            // Passes the text the dialog started with together with the item.
            this.onPositive = OnUpdateConfirm(this@ViewFeedbackHome, defaultText, item)
        })
    }

    private fun showDeleteFeedbackAlert(item: CommentListResult) {
        ConfirmDialog.show(context = context,
            title = context.getString(R.string.delete_comment),
            description = context.getString(R.string.confirm_delete_comment),
            positiveText = context.getString(R.string.delete),
            onPositive = OnDeleteConfirm(item, this),
            placeholderId = R.drawable.a_img_placeholder_1)
    }

    /** Report**/
    private fun handleReport(item: CommentListResult?) {
        androidx.concurrent.futures.b.s(InputDialog.DialogBuilder(context).apply {
            this.title = context.getString(R.string.report_error)
            this.message = context.getString(R.string.description_error)
            this.onPositive = OnReportConfirm(item, this@ViewFeedbackHome)
        })
    }

    /** Block **/
    private fun handleBlock(item: CommentListResult) {
        ConfirmDialog.show(context = context,
            title = context.getString(R.string.confirm_block),
            description = context.getString(R.string.confirm_block_detail),
            positiveText = context.getString(R.string.ok),
            negativeText = context.getString(R.string.cancel),
            onPositive = OnBlockConfirm(item, this),
            placeholderId = R.drawable.a_img_placeholder_5
        )
    }
}
