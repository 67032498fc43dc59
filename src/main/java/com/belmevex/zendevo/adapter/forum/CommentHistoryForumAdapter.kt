/*
 * Fills each comment-history row from one UserActivity.DataReport passed to bindView by
 * BaseAdapter. A row gets a sentence built from the item's mean, the raw createdAt text as its
 * date, and a tap handler.
 */
package com.belmevex.zendevo.adapter.forum

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.api.model.UserActivity
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

import kotlinx.coroutines.CoroutineScope

/**
 * Lists the user's own comment history. Tapping an entry opens DetailSearchActivity for the commented
 * word and type.
 */
class CommentHistoryForumAdapter(context: Context, scope: CoroutineScope) :
    BaseAdapter<CommentHistoryForumAdapter.ViewHolder, UserActivity.DataReport>(context, scope) {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatar = itemView.findViewById<ImageView>(R.id.imgAvatar)
        val tvNotification = itemView.findViewById<TextView>(R.id.tvNotification)
        val tvDate = itemView.findViewById<TextView>(R.id.tvDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_comment_notification))
    }
    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: UserActivity.DataReport) {

        // you_commented is a format string, so mean is inserted where its placeholder sits.
        // createdAt is shown as given, with no date parsing.
        holder.tvNotification.text = String.format(getString(R.string.you_commented), itemData.mean)
        holder.tvDate.text = itemData.createdAt
        holder.itemView.setOnClickListener {
            // The launch runs inside the callback given to scaleAnimation, with 0.96 as its scale
            // value, so the detail screen opens with the item's word and type only when that
            // helper calls back.
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    DetailSearchActivity.launchWithType(context, itemData.word, itemData.type)
                }
            }, 0.96F)
        }
    }
}
