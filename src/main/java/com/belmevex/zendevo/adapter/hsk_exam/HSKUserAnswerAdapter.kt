/*
 * Lists users' HSK answers, one row each, with an avatar, a crown for premium users, the username
 * above the answer content, and the score. Tapping a row plays a scale animation and then passes
 * that answer to onClick.
 */
package com.belmevex.zendevo.adapter.hsk_exam

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.model.HSKUserAnswer
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.CoroutineScope

/**
 * onClick is optional; when it is null, tapping a row only plays the animation.
 */
class HSKUserAnswerAdapter(
    context: Context,
    scope: CoroutineScope,
    private val onClick: ((HSKUserAnswer) -> Unit)? = null
) : BaseAdapter<HSKUserAnswerAdapter.ViewHolder, HSKUserAnswer>(context, scope) {

    @SuppressLint("SetTextI18n")
    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: HSKUserAnswer) {
        // The user or the image may be null. R.mipmap.ic_launcher is shown until Glide finishes
        // loading the avatar.
        Glide.with(context)
            .load(itemData.user?.image)
            .placeholder(R.mipmap.ic_launcher)
            .into(holder.imgAvatar)

        (holder.imgCrown).visibility = if (itemData.user?.isPremium == 1) View.VISIBLE else View.INVISIBLE

        (holder.tvUsername).text = StringHelper.formatSpanned(
            "<b><big><font color=\"${StringHelper.getColorHexa(context, R.color.colorTextBlack)}\">${itemData.user?.username ?: ""}</font></big></b><br><small>${itemData.content}</small>"
        )

        // A null score shows "-:-". The next line hides the divider only on the row whose position
        // equals getListData().lastIndex.
        holder.tvScore.text = "${itemData.score ?: "-:-"}"
        (holder.viewDivider).isVisible = position != getListData().lastIndex
        // The listener is set again on every bind, so a recycled holder passes its current
        // itemData rather than an earlier one.
        holder.itemView.setOnClickListener { v ->
            AnimationHelper.scaleAnimation(v, object : VoidCallback {
                override fun execute() {
                    onClick?.invoke(itemData)
                }
            }, 0.96f)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_hsk_user_answer))
    }

    /**
     * The view lookups run once per holder, and bindView reuses them for every item bound to it.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatar: CircleImageView = itemView.findViewById(R.id.imgAvatar)
        val imgCrown: ImageView = itemView.findViewById(R.id.imgCrown)
        val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        val tvScore: TextView = itemView.findViewById(R.id.tvScore)
        val viewDivider: View = itemView.findViewById(R.id.viewDivider)
    }
}
