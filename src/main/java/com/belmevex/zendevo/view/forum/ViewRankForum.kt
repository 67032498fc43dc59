/*
 * Shows a top-three leaderboard in which each of three fixed slots takes a name, score, avatar,
 * hat icon and avatar border from the matching entry of top3Users. Assigning top3Users runs
 * bindTop3Users. That method first calls applyRankColors, which picks day or night backgrounds,
 * text colors and the rank icon from the stored night-mode preference, and then fills the slots by
 * list index. The child views are exposed through read-only getters so callers can reach them
 * directly, and hideHeaderViews drops the date and the two decorators.
 */
package com.belmevex.zendevo.view.forum

import dagger.hilt.android.EntryPointAccessors
import databinding.ViewRankForumBinding
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import model.Ranking.UserRank
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.utils_helper.app.ImageLoader
import com.belmevex.zendevo.di.AppComponent
import colors.resolveColor
import com.belmevex.zendevo.extensions.gone

class ViewRankForum @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this layout at construction with attachToParent true, so the child views exist
     * before any getter or setter below runs.
     */
    private val binding: ViewRankForumBinding = ViewRankForumBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    /**
     * Preferences are fetched eagerly from the Hilt entry point on AppComponent, and
     * applyRankColors reads the night-mode flag from them on every rebind.
     */
    private val pref = EntryPointAccessors.fromApplication(context, AppComponent::class.java).appPreferences()

    /**
     * Only assignment triggers a rebind. Adding to or changing the list in place does not call
     * bindTop3Users, so the list has to be assigned again, even the same instance, to refresh the
     * slots.
     */
    var top3Users: ArrayList<UserRank> = arrayListOf()
        set(value) {
            field = value
            bindTop3Users()
        }

    val endDecorator: View get() = binding.endDecorator
    val ivAvatarRank1: de.hdodenhof.circleimageview.CircleImageView get() = binding.ivAvatar1
    val ivAvatarRank2: de.hdodenhof.circleimageview.CircleImageView  get() = binding.ivAvatar2
    val ivAvatarRank3: de.hdodenhof.circleimageview.CircleImageView  get() = binding.ivAvatar3
    val ivHatRank1: android.widget.ImageView  get() = binding.ivHat1
    val ivHatRank2: android.widget.ImageView  get() = binding.ivHat2
    val ivHatRank3: android.widget.ImageView  get() = binding.ivHat3
    val startDecorator: View get() = binding.startDecorator
    val top1User: ConstraintLayout  get() = binding.rank1
    val top2User: ConstraintLayout  get() = binding.rank2
    val top3User: ConstraintLayout get() = binding.rank3
    val tvDate:TextView get() = binding.tvDate
    val tvName1: TextView get() = binding.tvName1
    val tvName2: TextView get() = binding.tvName2
    val tvName3: TextView get() = binding.tvName3
    val tvScore1: TextView get() = binding.tvScore1
    val tvScore2: TextView get() = binding.tvScore2
    val tvScore3: TextView get() = binding.tvScore3

    /**
     * Used to drop the header row, meaning the date and both decorators; nothing in this class
     * brings them back.
     */
    fun hideHeaderViews() {
        tvDate.gone()
        startDecorator.gone()
        endDecorator.gone()
    }

    /**
     * Reads top3Users once, restyles the slots and then writes each entry into the slot of its
     * index. Only indices 0 to 2 are matched, so any fourth entry onward is ignored. A slot with
     * no entry is not touched and keeps what it showed before; with a two-user list, slot 3 keeps
     * its previous name, score and avatar.
     */
    fun bindTop3Users() {
        val users = top3Users

        // Runs before the slots are filled so the highlight backgrounds follow the same list that
        // is being bound.
        applyRankColors()

        users.forEachIndexed { index, user ->
            when (index) {
                0  -> {
                    tvName1.text = user.name
                    tvScore1.text = user.score.toString()
                    // A score of 0 or below still sets the text but makes it INVISIBLE rather than
                    // GONE, so the slot keeps its space; score 0 leaves "0" in the view, hidden.
                    // Slots 2 and 3 apply the same rule.
                    tvScore1.visibility = if (user.score > 0) View.VISIBLE else View.INVISIBLE
                    ImageLoader.loadImage(context, user.avatar, ivAvatarRank1)
                    // Premium users get the hat icon and the premium border color. For everyone
                    // else the hat is GONE and the standard avatar border is used, and the other
                    // two slots repeat this with their own views.
                    ivHatRank1.visibility = if (user.isPremium) View.VISIBLE else View.GONE
                    (ivAvatarRank1 ).borderColor = context.resolveColor(
                        if (user.isPremium) ColorRes.premium_border else ColorRes.avatar_border)
                }
                1 -> {
                    tvName2.text = user.name
                    tvScore2.text = user.score.toString()
                    tvScore2.visibility = if (user.score > 0) View.VISIBLE else View.INVISIBLE

                    ImageLoader.loadImage(context, user.avatar, ivAvatarRank2)
                    ivHatRank2.visibility = if (user.isPremium) View.VISIBLE else View.GONE
                    (ivAvatarRank2).borderColor = context.resolveColor(
                        if (user.isPremium) ColorRes.premium_border else ColorRes.avatar_border)
                }
                2 -> {
                    tvName3.text = user.name
                    tvScore3.text = user.score.toString()
                    tvScore3.visibility = if (user.score > 0) View.VISIBLE else View.INVISIBLE

                    ImageLoader.loadImage(context, user.avatar, ivAvatarRank3)
                    ivHatRank3.visibility = if (user.isPremium) View.VISIBLE else View.GONE
                    (ivAvatarRank3).borderColor = context.resolveColor(
                        if (user.isPremium) ColorRes.premium_border else ColorRes.avatar_border)
                }
            }
        }
    }

    /**
     * Picks night or day resources from pref.isNightMode, and a null flag counts as day because
     * only an explicit true selects the night branch. Both branches set the same views, so
     * switching mode replaces all of the earlier styling.
     */
    fun applyRankColors() {
        if(pref.isNightMode == true) {
            binding.rank1.setBackgroundResource(DrawableRes.bg_rank_1_night)
            binding.rank2.setBackgroundResource(DrawableRes.bg_rank_2_night)
            binding.rank3.setBackgroundResource(DrawableRes.bg_rank_3_night)
            // getOrNull stops a list shorter than three from throwing. A missing entry, or one
            // whose isHighlighted is false or null, gets the plain item background, so with two
            // users rankBg3 gets the plain one.
            binding.rankBg1.setBackgroundResource(if(top3Users.getOrNull(0)?.isHighlighted == true) DrawableRes.bg_rank_highlight else DrawableRes.bg_rank_item_night)
            binding.rankBg2.setBackgroundResource(if(top3Users.getOrNull(1)?.isHighlighted == true) DrawableRes.bg_rank_highlight else DrawableRes.bg_rank_item_night)
            binding.rankBg3.setBackgroundResource(if(top3Users.getOrNull(2)?.isHighlighted == true) DrawableRes.bg_rank_highlight else DrawableRes.bg_rank_item_night)
            binding.divider1.setBackgroundResource(DrawableRes.bg_rank_divider_night)
            binding.divider2.setBackgroundResource(DrawableRes.bg_rank_divider_night)
            binding.divider3.setBackgroundResource(DrawableRes.bg_rank_divider_night)
            binding.tvRank1.setTextColor(Color.WHITE)
            binding.tvRank2.setTextColor(Color.WHITE)
            binding.tvRank3.setTextColor(Color.WHITE)
            binding.ivRankIcon.setImageResource(DrawableRes.ic_rank_night)
        } else {
            binding.rank1.setBackgroundResource(DrawableRes.bg_rank_1)
            binding.rank2.setBackgroundResource(DrawableRes.bg_rank_2)
            binding.rank3.setBackgroundResource(DrawableRes.bg_rank_3)

            binding.rankBg1.setBackgroundResource(if(top3Users.getOrNull(0)?.isHighlighted == true) DrawableRes.bg_rank_highlight else DrawableRes.bg_rank_item)
            binding.rankBg2.setBackgroundResource(if(top3Users.getOrNull(1)?.isHighlighted == true) DrawableRes.bg_rank_highlight else DrawableRes.bg_rank_item)
            binding.rankBg3.setBackgroundResource(if(top3Users.getOrNull(2)?.isHighlighted == true) DrawableRes.bg_rank_highlight else DrawableRes.bg_rank_item)
            binding.divider1.setBackgroundResource(DrawableRes.bg_rank_divider)
            binding.divider2.setBackgroundResource(DrawableRes.bg_rank_divider)
            binding.divider3.setBackgroundResource(DrawableRes.bg_rank_divider)
            // Day mode gives each rank label its own fixed hex color, while night mode uses white
            // for all three.
            binding.tvRank1.setTextColor(Color.parseColor("#9BA2B5"))
            binding.tvRank2.setTextColor(Color.parseColor("#FFC53D"))
            binding.tvRank3.setTextColor(Color.parseColor("#F19252"))
            binding.ivRankIcon.setImageResource(DrawableRes.ic_rank)
        }
    }


}
