/*
 * Shows a ranked list of forum users, one row per entry given to setData, with avatar, place
 * number, points and a crown for premium users. setData copies the entries into the adapter's own
 * list and redraws every row, and onBindViewHolder reads that list by position. Tapping a row
 * plays a scale animation and then opens the shared user-post sheet for that user.
 */
package com.belmevex.zendevo.adapter.forum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.api.forum.model.TopUserData
import com.belmevex.zendevo.fragment.dialog.UserPostBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class TopUserAdapter(
    internal val context: Context,
) :
    RecyclerView.Adapter<TopUserAdapter.ViewHolder>() {
    /**
     * Rows in display order; only setData changes this list.
     */
    private val listData = ArrayList<TopUserData.UserRank>()
    /**
     * A single sheet instance, made with the adapter, is reused for the taps on every row.
     */
    internal val viewUserPostBSDF = UserPostBSDF()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_top_user, parent, false
            )
        )
    }

    override fun getItemCount() = listData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val userRank = listData[position]
        // Glide loads userRank.image into the avatar and shows the launcher icon until the image
        // is ready.
        Glide.with(context)
            .load(userRank.image)
            .placeholder(R.mipmap.ic_launcher)
            .into(holder.imgAvatar!!)
        // The shown rank is the list position plus one, so setData must receive rows already
        // sorted: position 0 shows "#1".
        holder.tvPosition!!.text = context.getString(R.string.rank_place, position + 1)
        holder.tvPoint!!.text = userRank.rank.toString()
        // A rank of 0 is replaced by a fixed label. Any other value, say 15, shows as "15"
        // followed by the points string.
        if (holder.tvPoint!!.text == "0") holder.tvPoint!!.text = "Hoàn thành"
        else holder.tvPoint!!.text = "${userRank.rank} ${context.getString(R.string.points)}"
        holder.tvUsername!!.text = userRank.username
        // Only the last row hides its divider; INVISIBLE keeps the divider's space, so every row
        // keeps the same height.
        holder.viewDivider!!.visibility = if (position == listData.size - 1) View.INVISIBLE else View.VISIBLE
        holder.itemView.setOnClickListener {
            AnimationHelper.scaleAnimation(holder.itemView, object : VoidCallback {
                override fun execute() {
                    // Copies the row's user fields into the Author type that the sheet takes.
                    val author = PostData.Author().apply {
                        username = userRank.username
                        id = userRank.userId
                        premium = userRank.isPremium
                        premium_expired = userRank.premiumExpired
                        image = userRank.image
                    }
                    // The adapter's context must be an AppCompatActivity, or this cast throws when
                    // a row is tapped.
                    viewUserPostBSDF.showArticleOfUser((context as AppCompatActivity).supportFragmentManager, author)
                }
            }, 0.96f)
        }
        // The crown appears only when isPremium equals 1.
        holder.imgCrowns.visibility = if (userRank.isPremium == 1) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Replaces all rows with the given ones; null leaves the list empty.
     */
    fun setData(listData: ArrayList<TopUserData.UserRank>?) {
        this.listData.clear()
        if (listData != null) {
            this.listData.addAll(listData)
        }
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: View = itemView.findViewById(R.id.container)
        val tvPosition: TextView = itemView.findViewById(R.id.tvPosition)
        val imgAvatar: ImageView = itemView.findViewById(R.id.imgAvatar)
        val tvPoint: TextView = itemView.findViewById(R.id.tvPoint)
        val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        val viewDivider: View = itemView.findViewById(R.id.viewDivider)
        val imgCrowns: ImageView = itemView.findViewById(R.id.imgCrown)

    }
}
