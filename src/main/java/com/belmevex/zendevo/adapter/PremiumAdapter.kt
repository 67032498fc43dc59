/*
 * Drives a fixed three-row premium screen. Row 0 rotates through premium users, row 1 shows
 * feature lines that each end in an icon, and row 2 hosts a horizontal list of user ratings.
 * getItemViewType returns the position itself, so onCreateViewHolder picks each holder by row.
 * setData stores the UserPremiumData and rebinds every row. The user row then starts a coroutine
 * in the supplied scope that changes the shown user every four seconds, sliding one of two info
 * panels out while the other slides in.
 */
package com.belmevex.zendevo.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.model.UserPremiumData
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.utils.app.AnimationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PremiumAdapter(private val context: Context, private val scope: CoroutineScope) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values equal row positions because getItemViewType returns the position as the view
     * type.
     */
    private val TYPE_FEATURE = 1
    private var TYPE_USER_PREMIUM = 0

    /**
     * The row count does not depend on the data, so the ratings row always sits at position 2.
     */
    private var DEFAULT_ITEM_COUNT = 3
    /**
     * Stays null until setData runs; until then the user row binds nothing.
     */
    private var userPremiumData: UserPremiumData? = null

    private fun getInflater(@LayoutRes layoutRes: Int, parent: ViewGroup): View {
        return LayoutInflater.from(context)
            .inflate(layoutRes, parent, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_USER_PREMIUM -> {
                UserPremiumHolder(getInflater(R.layout.item_user_premium, parent))
            }
            TYPE_FEATURE -> {
                FeatureHolder(getInflater(R.layout.item_feature_premium, parent))
            }
            else -> UserReviewHolder(getInflater(R.layout.item_user_review_premium, parent))
        }
    }

    /**
     * notifyDataSetChanged rebinds all three rows. The user holder ignores new data once its
     * rotation has started, because of hasData.
     */
    fun setData(userPremiumData: UserPremiumData) {
        this.userPremiumData = userPremiumData
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return DEFAULT_ITEM_COUNT
    }

    /**
     * The feature texts are rebuilt on every bind. The ratings holder needs nothing here because
     * its init sets it up.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserPremiumHolder) {
            holder.setData(userPremiumData ?: return)
        } else if (holder is FeatureHolder) {
            addNewSpannable(
                holder.tvLearningStatistic, context.getString(R.string.premium_notebook_detail)
            )
            addNewSpannable(
                holder.tvPremium3,
                context.getString(R.string.hsk_exam_preparation)
            )
            addNewSpannable(
                holder.tvPremium4,
                context.getString(R.string.grammar_check)
            )
        }
    }

    /**
     * Position 0 maps to TYPE_USER_PREMIUM and 1 to TYPE_FEATURE. Position 2 matches neither and
     * falls to the else branch in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class FeatureHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvLearningStatistic: TextView = itemView.findViewById(R.id.tvLearningStatistic)
        val tvPremium3: TextView = itemView.findViewById(R.id.tvPremium3)
        val tvPremium4: TextView = itemView.findViewById(R.id.tvPremium4)
    }

    inner class UserPremiumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatar1: ImageView = itemView.findViewById(R.id.imgAvatar1)
        val imgAvatar2: ImageView = itemView.findViewById(R.id.imgAvatar2)
        val tvUsername1: TextView = itemView.findViewById(R.id.tvUsername1)
        val tvUsername2: TextView = itemView.findViewById(R.id.tvUsername2)
        val tvRank: TextView = itemView.findViewById(R.id.tvRank)
        val constraintInfomation1: ConstraintLayout =
            itemView.findViewById(R.id.constraintInformation1)
        val constraintInfomation2: ConstraintLayout =
            itemView.findViewById(R.id.constraintInformation2)

        /**
         * Set once the rotation loop starts, so rebinding this holder does not launch a second
         * loop. The shown code never sets it back to false.
         */
        var hasData: Boolean = false

        /**
         * Shows the first user at once, then loops forever, moving to the next user and
         * alternating panels. With three users the order is user 0 in panel 1, user 1 in panel 2,
         * user 2 in panel 1, user 0 in panel 2, and so on. Empty user lists start nothing.
         */
        fun setData(userPremiumData: UserPremiumData) {
            if (hasData || userPremiumData.users.isEmpty()) {
                return
            }
            hasData = true
            var indexItem = 1
            var indexData = 0
            // The coroutine lives in the adapter's scope, not the holder's, so it runs until that
            // scope is cancelled. Each view update is wrapped in withContext(Dispatchers.Main)
            // whatever dispatcher the scope uses.
            scope.launch {
                withContext(Dispatchers.Main) {
                    Glide.with(context).load(userPremiumData.users[indexData].image)
                        .placeholder(R.mipmap.ic_launcher).into(imgAvatar1)
                    tvUsername1.text = userPremiumData.users[indexData].username
                    // The first rank shown is total plus one, while loopData later shows total
                    // itself.
                    tvRank.text = (userPremiumData.total + 1).toString()
                    // Keeps the first user on screen for four seconds before the first swap.
                    delay(4000)
                }
                // Rotate through the users, alternating between the two info slots
                while (isActive) {
                    withContext(Dispatchers.Main) {
                        indexData++
                        if (indexData > userPremiumData.users.lastIndex) {
                            indexData = 0
                        }
                        indexItem = when (indexItem) {
                            1 -> 2
                            else -> 1
                        }
                        // The third argument is indexData plus one. loopData only uses it when the
                        // adapter's userPremiumData is null.
                        loopData(userPremiumData.users[indexData], indexItem, indexData+1)
                    }
                    delay(4000)
                }
            }
        }

        /**
         * index 1 fills panel 1 and swaps panel 2 out for panel 1. Any other index mirrors this
         * with the panels exchanged. The outgoing panel is hidden when its own animation set ends.
         */
        private fun loopData(user: UserPremiumData.Users, index: Int, position: Int) {
            if (index == 1) {
                Glide.with(context).load(user.image).placeholder(R.mipmap.ic_launcher)
                    .into(imgAvatar1)
                tvUsername1.text = user.username
                // Reads the adapter field, not the parameter of setData. Because setData only runs
                // after that field is assigned, total is shown here rather than the position.
                tvRank.text = (userPremiumData?.total ?: (position +0)).toString()

                // Resets the outgoing panel to visible, opaque and unshifted, so it leaves from a
                // known state even if an earlier animation left it faded or moved.
                constraintInfomation2.visibility = View.VISIBLE
                constraintInfomation2.alpha = 1f
                constraintInfomation2.translationY = 0f
                // The move and fade run together because of play().with().
                val animationMoveOutTask = AnimatorSet()
                animationMoveOutTask.run {
                    play(
                        AnimationHelper.moveView(
                            constraintInfomation2, 0f, -500f, 600
                        )
                    ).with(
                        AnimationHelper.alphaAnimation(
                            constraintInfomation2, 0f, 1500
                        )
                    )
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {

                        }

                        // Hiding the panel after it fades keeps it from lingering when the next
                        // swap resets it.
                        override fun onAnimationEnd(p0: Animator) {
                            constraintInfomation2.visibility = View.INVISIBLE

                        }

                        override fun onAnimationCancel(p0: Animator) {

                        }

                        override fun onAnimationRepeat(p0: Animator) {

                        }
                    })
                    start()
                }

                constraintInfomation1.visibility = View.VISIBLE
                // The incoming panel starts 500 pixels lower and fully transparent, then is
                // animated in with a fade to full opacity.
                constraintInfomation1.translationY = 500f
                constraintInfomation1.alpha = 0f
                val animationMoveInTask = AnimatorSet()
                animationMoveInTask.run {
                    play(
                        AnimationHelper.moveView(
                            constraintInfomation1, 0f, 0f, 600
                        )
                    ).with(
                        AnimationHelper.alphaAnimation(
                            constraintInfomation1, 1f, 1500
                        )
                    )
                    start()
                }

            } else {
                Glide.with(context).load(user.image).placeholder(R.mipmap.ic_launcher)
                    .into(imgAvatar2)
                tvUsername2.text = user.username
                tvRank.text = (userPremiumData?.total ?: (position + 0)).toString()

                // Mirror case: panel 1 leaves and panel 2 enters.
                constraintInfomation1.visibility = View.VISIBLE
                constraintInfomation1.alpha = 1f
                constraintInfomation1.translationY = 0f
                val animationMoveOutTask = AnimatorSet()
                animationMoveOutTask.run {
                    play(
                        AnimationHelper.moveView(
                            constraintInfomation1, 0f, -500f, 600
                        )
                    ).with(
                        AnimationHelper.alphaAnimation(
                            constraintInfomation1, 0f, 1500
                        )
                    )
                    start()
                }

                constraintInfomation2.visibility = View.VISIBLE
                constraintInfomation2.translationY = 500f
                constraintInfomation2.alpha = 0f
                val animationMoveInTask = AnimatorSet()
                animationMoveInTask.run {
                    play(
                        AnimationHelper.moveView(
                            constraintInfomation2, 0f, 0f, 600
                        )
                    ).with(
                        AnimationHelper.alphaAnimation(
                            constraintInfomation2, 1f, 1500
                        )
                    )
                    // Here the listener sits on the incoming set, so panel 1 is hidden only when
                    // panel 2's animation ends.
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {

                        }

                        override fun onAnimationEnd(p0: Animator) {
                            constraintInfomation1.visibility = View.INVISIBLE
                        }

                        override fun onAnimationCancel(p0: Animator) {

                        }

                        override fun onAnimationRepeat(p0: Animator) {

                        }
                    })
                    start()
                }

            }
        }
    }

    /**
     * Builds the nested ratings list once, when the holder is created, so each created holder gets
     * its own UserRatingAdapter.
     */
    inner class UserReviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rvUserRating: RecyclerView = itemView.findViewById(R.id.rvUserRating)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)

        init {
            tvTitle.text = context.getString(R.string.user_rating)
            rvUserRating.apply {
                // Shadows the adapter's context with the RecyclerView's own context for the nested
                // adapter and layout manager.
                val context = this.context
                adapter = UserRatingAdapter(context)
                layoutManager = WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }
        }

    }

    /**
     * Appends " []" to the title, then covers the trailing two characters with an icon span. For
     * "Grammar" the text becomes "Grammar []", length 10, and the span covers indexes 8 to 10. The
     * icon is drawn at 48 by 64 pixels on the baseline.
     */
    private fun addNewSpannable(textView: TextView, title: String) {
        val text = "$title []"
        val stringBuilder = SpannableString(text)

        // If the drawable cannot be loaded, the method returns early and the TextView keeps its
        // previous text.
        val imageDrawable = ContextCompat.getDrawable(textView.context, R.drawable.ic_new) ?: return
        imageDrawable.setBounds(
            0,
            0,
            48,
            64
        )

        val imageSpan = ImageSpan(imageDrawable, ImageSpan.ALIGN_BASELINE)
        // The icon replaces the trailing "[]" placeholder
        val matcherStart = text.length - 2
        val matchEnd = text.length
        if (matcherStart >= 0 && matchEnd <= stringBuilder.length) {
            stringBuilder.setSpan(
                imageSpan,
                matcherStart,
                matchEnd,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = stringBuilder
    }

}
