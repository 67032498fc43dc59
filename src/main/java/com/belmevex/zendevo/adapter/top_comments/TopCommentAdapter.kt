/*
 * Shows ranked top comments in a RecyclerView, in one of two layouts chosen by isMain. The first
 * is a fixed-width card sized from the screen width; the second is a full-width row whose word and
 * meaning text can be selected. mapTopComment holds several named lists, and switchToList picks
 * one by name and passes it to replaceData, or an empty list when the name is missing. Each bound
 * row shows its rank as position + 1, and the first three ranks are bold and colored. Tapping a
 * row plays a scale animation, then opens DetailSearchActivity with the comment's word as QUERY
 * and the index of its type as PAGE.
 */
package com.belmevex.zendevo.adapter.top_comments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.api.model.TopComment
import com.belmevex.zendevo.base.NewBaseAdapter
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.UtilsHelper

class TopCommentAdapter(
        context: Context,
        val isMain: Boolean,
        var mapTopComment: Map<String, ArrayList<TopComment>>
) : NewBaseAdapter<TopCommentAdapter.ViewHolder, TopComment>(context) {
    /**
     * Both layouts must contain every id looked up here, because each result is stored in a
     * non-null property and a missing view fails when the holder is created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvPosition: TextView = itemView.findViewById(R.id.tvPosition)
        val tvWord: TextView = itemView.findViewById(R.id.tvWord)
        val tvMean: TextView = itemView.findViewById(R.id.tvMean)
        val tvUserName: TextView = itemView.findViewById(R.id.tvUsername)
        val imgAvatar: ImageView = itemView.findViewById(R.id.imgAvatar)
        val tvLikeCount: TextView = itemView.findViewById(R.id.tvLikeCount)
        val tvUnlikeCount: TextView = itemView.findViewById(R.id.tvUnlikeCount)
        val tvVIP: TextView = itemView.findViewById(R.id.tvVIP)
        val ivCrown: ImageView = itemView.findViewById(R.id.iv_crowns)
    }

    /**
     * Both selectable text views share this callback. A NullPointerException during the launch is
     * caught and ignored, so the selection action then does nothing.
     */
    val stringCallBack = object : StringCallback{
        override fun execute(str: String) {
            try {
                val intent = Intent(context, DetailSearchActivity::class.java)
                intent.putExtra("QUERY", str)
                context.startActivity(intent)
            }catch (e : NullPointerException){

            }
        }

    }

    /**
     * viewType is ignored, so isMain alone picks the layout and every row of one adapter uses the
     * same one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return isMain.let {
            if (it) {
                ViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_top_comment_main, parent, false)
                )
            } else {
                ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_top_comment, parent, false))
            }
        }
    }

    /**
     * Nothing is bound unless both holder and context are non-null. Holders are reused, so width,
     * badge visibility, avatar and rank style are set on every path, and no value is left over
     * from a previous item.
     */
    override fun ViewHolder.bindView(comment: TopComment, position: Int, holder: ViewHolder?) {
        holder?.let { holder ->
            context?.let { context ->
                val adapter = this@TopCommentAdapter
                val layoutParams = this.itemView.layoutParams
                if(isMain){
                    // On tablets a card takes two thirds of the screen width, so 1200 px gives
                    // 800. On other devices it takes eight tenths, so 1080 px gives 864.
                    if (context is Activity && UtilsHelper.isTablet(context)) {
                        layoutParams.width = pref.screenWidth * 2 / 3
                    } else {
                        layoutParams.width = pref.screenWidth * 8 / 10
                    }
                }else{
                    // List rows fill the parent and allow text selection, which main cards do not.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    setSelectable(holder.tvWord)
                    setSelectable(holder.tvMean)
                    // Selected text goes to stringCallBack, which opens DetailSearchActivity with that
                    // text as the query.
                    ApplicationUtils.setCustomSelectTextMenu(context, holder.tvWord, stringCallBack)
                    ApplicationUtils.setCustomSelectTextMenu(context, holder.tvMean, stringCallBack)

                }
                val user = comment.user
                // Rank is one-based, so adapter position 0 shows 1.
                holder.tvPosition.text = (position + 1).toString()
                holder.tvWord.text = comment.word
                holder.tvMean.text = comment.mean
                holder.tvLikeCount.text = comment.likes
                holder.tvUnlikeCount.text = comment.dislike
                holder.tvUserName.text = user?.username
                // A null user counts as not premium and hides the badge, and the crown copies the
                // same visibility.
                holder.tvVIP.visibility = if(user?.isUserPremium() == true){
                    View.VISIBLE
                } else{
                    View.GONE
                }
                holder.ivCrown.visibility = holder.tvVIP.visibility
                // The avatar is loaded only when an image value is present; otherwise the default one
                // is shown.
                if (user?.image.isNullOrEmpty().not()) {
                    Glide.with(context).load(user?.image).into(holder.imgAvatar)
                } else {
                    Glide.with(context).clear(holder.imgAvatar)
                    holder.imgAvatar.setImageResource(R.mipmap.ic_launcher)
                }
                // The top three positions get their own color and bold text. Other positions are
                // reset to gray and normal, which clears bold left over from a reused holder.
                when (position) {
                    0 -> {
                        holder.tvPosition.setTextColor(context.resources.getColor(R.color.colorTypeImage))
                        holder.tvPosition.setTypeface(holder.tvPosition.typeface, Typeface.BOLD)
                    }

                    1 -> {
                        holder.tvPosition.setTextColor(context.resources.getColor(R.color.colorTypeGrammar))
                        holder.tvPosition.setTypeface(holder.tvPosition.typeface, Typeface.BOLD)
                    }

                    2 -> {
                        holder.tvPosition.setTextColor(context.resources.getColor(R.color.colorTypeWord))
                        holder.tvPosition.setTypeface(holder.tvPosition.typeface, Typeface.BOLD)
                    }

                    else -> {
                        holder.tvPosition.setTextColor(context.resources.getColor(R.color.colorTextGray))
                        holder.tvPosition.setTypeface(Typeface.create(holder.tvPosition.typeface, Typeface.NORMAL))
                    }
                }
                holder.itemView.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            // indexOf gives -1 when the type is not in
                            // GlobalHelper.topCommentType, and that -1 is still sent as PAGE.
                            val index = GlobalHelper.topCommentType.indexOf(comment.type)
                            comment.word?.let {
                                // A null or empty word opens nothing, even though the tap
                                // animation has already played.
                                if (it.isNotEmpty()) {
                                    val intent = Intent(adapter.context, DetailSearchActivity::class.java)
                                    intent.putExtra("PAGE", index)
                                    intent.putExtra("QUERY", it)
                                    adapter.context.startActivity(intent)
                                }
                            }
                        }

                    }, 0.96f)
                }
            }
        }

    }

    fun switchToList(listName: String) {
        // For an unknown name, replaceData gets an empty list instead of null.
        val list = mapTopComment[listName]
        replaceData(list ?: arrayListOf())
    }
}
