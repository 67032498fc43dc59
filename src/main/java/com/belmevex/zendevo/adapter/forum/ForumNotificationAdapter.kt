/*
 * Shows forum notifications as rows with an avatar loaded by Glide and a message whose weight and
 * color reflect whether it was read. Tapping a row plays a scale animation, then passes the
 * notification to the optional click handler. If the notification was unread, the tap also marks
 * it read in place and rebinds only that row, so it turns normal weight and gray.
 */
package com.belmevex.zendevo.adapter.forum

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.UserNotification
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import kotlinx.coroutines.CoroutineScope

class ForumNotificationAdapter(
    context: Context,
    scope: CoroutineScope,
    private var itemCLick: (UserNotification.ItemNotice.() -> Unit)? = null
) : BaseAdapter<ForumNotificationAdapter.ViewHolder, UserNotification.ItemNotice>(context, scope) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_forum_notification))
    }

    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: UserNotification.ItemNotice) {
        Glide.with(context)
                .load(itemData.image)
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.imgAvatar)

        // The formatted message is turned into a plain string, so any spans it carries are dropped
        // and only the text is shown.
        holder.tvNotification.text = StringHelper.formatSpanned(itemData.message).toString()
        // The style is derived from the current typeface: unread gives BOLD and read gives NORMAL.
        // Both cases set it, so a recycled row never keeps the weight of the previous item.
        holder.tvNotification.setTypeface(Typeface.create(holder.tvNotification.typeface, if (itemData.read) Typeface.NORMAL else Typeface.BOLD))

        if (itemData.read){
            holder.tvNotification.setTextColor(getColor(R.color.colorTextGray))
        }else{
            holder.tvNotification.setTextColor(getColor(R.color.colorTextBlack))
        }

        holder.itemView.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    itemCLick?.invoke(itemData)
                    if (!itemData.read){
                        itemData.read = true
                        notifyItemChanged(position)
                    }
                }
            }, 0.96f)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatar: ImageView = itemView.findViewById(R.id.imgAvatar)
        val tvNotification: TextView = itemView.findViewById(R.id.tvNotification)
    }

}
