/*
 * Shows a ranked list of top comments, one list at a time, taken from a map keyed by list name and
 * starting with the "day" entry. The adapter keeps its own mutable copy in currentTopCommentList.
 * switchToList refills that copy from the map and refreshes every row. Each row shows rank, word,
 * meaning, like counts and author, with the first three ranks colored. Tapping a row plays a scale
 * animation, then opens DetailSearchActivity for that comment.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.api.model.TopComment
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import de.hdodenhof.circleimageview.CircleImageView

class TopCommentAdapter : RecyclerView.Adapter<TopCommentAdapter.ViewHolder> {
    internal lateinit var context: Context
    /**
     * Values may be null. A missing key and a null value are both treated as an empty list.
     */
    private lateinit var mapTopComment: Map<String, ArrayList<TopComment>?>
    private var currentTopCommentList: ArrayList<TopComment> = ArrayList()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPosition: CustomTextView = itemView.findViewById(R.id.tvPosition)
        val tvWord: CustomTextView = itemView.findViewById(R.id.tvWord)
        val tvMean: CustomTextView = itemView.findViewById(R.id.tvMean)
        val tvUserName: CustomTextView = itemView.findViewById(R.id.tvUsername)
        val imgAvatar: CircleImageView = itemView.findViewById(R.id.imgAvatar)
        val tvLikeCount: CustomTextView = itemView.findViewById(R.id.tvLikeCount)
        val tvUnlikeCount: CustomTextView = itemView.findViewById(R.id.tvUnlikeCount)
        val lnLike: LinearLayout = itemView.findViewById(R.id.lnLike)
        val lnUnlike: LinearLayout = itemView.findViewById(R.id.lnUnlike)
        val tvVIP: CustomTextView = itemView.findViewById(R.id.tvVIP)
    }

    constructor(_context: Context, mapTopComment: Map<String, ArrayList<TopComment>?>) : super() {
        this.context = _context
        this.mapTopComment = mapTopComment
        // Copy so that switchToList does not clear the list stored in the map
        currentTopCommentList = ArrayList(mapTopComment["day"] ?: ArrayList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_top_comment, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = this.currentTopCommentList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The comment is captured per bind, so the click listener below opens the item this holder
        // currently shows.
        val comment = currentTopCommentList[position]
        val user = comment.user

        holder.apply {
            // Ranks are 1-based: position 0 is shown as "1".
            tvPosition.text = (position + 1).toString()
            tvWord.text = comment.word
            tvMean.text = comment.mean
            tvLikeCount.text = comment.likes
            tvUnlikeCount.text = comment.dislike
            tvUserName.text = user.username
            // The badge is shown only when is_premium() returns exactly 1; any other value hides
            // it.
            tvVIP.visibility = if (user.is_premium() ==1) View.VISIBLE else View.GONE
            // With no image, the pending Glide load is cleared so a recycled view cannot later
            // receive the previous row's avatar. The launcher icon is then shown instead.
            if (!user.image.isNullOrEmpty()) {
                Glide.with(context).load(user.image)
                    .into(imgAvatar)
            } else {
                Glide.with(context).clear(imgAvatar)
                imgAvatar.setImageResource(R.mipmap.ic_launcher)
            }

            // Every branch sets both color and typeface because holders are reused. For example, a
            // view that showed rank 1 and is rebound at rank 5 would otherwise stay bold and
            // colored.
            when (position) {
                0 -> {
                    holder.tvPosition.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorTypeImage
                        )
                    )

                    holder.tvPosition.setTypeface(null, Typeface.BOLD)
                }

                1 -> {
                    holder.tvPosition.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorTypeGrammar
                        )
                    )

                    holder.tvPosition.setTypeface(null, Typeface.BOLD)
                }

                2 -> {
                    holder.tvPosition.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorTypeWord
                        )
                    )

                    holder.tvPosition.setTypeface(null, Typeface.BOLD)
                }

                else -> {
                    holder.tvPosition.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorTextGray
                        )
                    )

                    holder.tvPosition.setTypeface(null, Typeface.NORMAL)
                }
            }

            itemView.setOnClickListener { v ->
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() {
                        // PAGE is the position of the comment's type in
                        // GlobalHelper.topCommentType. A type not in that list yields -1, which is
                        // passed on as is.
                        val page = GlobalHelper.topCommentType.indexOf(comment.type)
                        val word = comment.word
                        val intent = Intent(context, DetailSearchActivity::class.java)
                        intent.putExtra("PAGE", page)
                        intent.putExtra("QUERY", word)
                        context.startActivity(intent)
                    }
                }, 0.95f)
            }
        }
    }

    /**
     * An unknown name gives an empty list. Because the constructor made a copy, clearing here
     * never empties a list held in the map.
     */
    fun switchToList(listName: String) {
        this.currentTopCommentList.clear()
        this.currentTopCommentList.addAll(
            mapTopComment[listName] ?: ArrayList()
        )
        // A full refresh is used because the new list can differ from the old one in both size and
        // content.
        notifyDataSetChanged()
    }
}
