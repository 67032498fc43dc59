/*
 * Shows achievements in a RecyclerView that mixes header rows with achievement cards. A card's
 * icon and background are looked up by drawable name, and it shows progress and a locked or
 * selectable state. Tapping the select label flips the achievement's select flag and passes it to
 * HandleAchievement. Tapping the card checks sign-in state first, then opens a detail sheet for an
 * unlocked achievement or shows a toast for a locked one. isFull picks the card layout and is
 * passed inverted to the detail sheet.
 */
package com.belmevex.zendevo.adapter.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import com.belmevex.zendevo.fragment.dialog.DetailAchievementBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.Achievement
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.app.UtilsHelper

/**
 * achievements is a public var, so callers can swap the list. When handleAchievement is null, a
 * select tap only changes the achievement's flag and nothing else is told.
 */
class AchievementAdapter(
    private val isFull: Boolean,
    var achievements: ArrayList<Achievement>,
    private val context: Context,
    private val handleAchievement: HandleAchievement?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the most recent detail sheet; each tap on an unlocked card replaces it with a new
     * instance.
     */
    private var detailAchievementBSDF: DetailAchievementBSDF? = null

    // Entries with id 0 are section headers
    override fun getItemViewType(position: Int): Int {
        return if (achievements[position].id == 0) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 comes from getItemViewType for header entries, and type 1 for every other
        // entry.
        if (viewType == 0) {
            return SectionHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_achievement_header,
                parent,
                false)
            )
        } else {
            // Both card layouts must contain every view id that ViewHolder looks up in its init
            // block.
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(if (isFull) R.layout.item_achievement_full else R.layout.item_achievement,
                parent,
                false)
            )
        }
    }

    override fun getItemCount(): Int {
        return achievements.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val achievement = achievements[position]
        if (holder is ViewHolder) {
            // The icon drawable is found by name, so id 12 needs a drawable named arc_12;
            // getIdentifier returns 0 when no drawable has that name.
            Glide.with(holder.itemView).load(
                context.resources.getIdentifier(
                    "arc_${achievement.id}",
                    "drawable",
                    context.packageName
                )
            ).into(holder.imageView)

            // The group is mapped to a name that builds the background drawable name
            // bg_arc_<name>.
            val background =
                UtilsHelper.getGroupAchievementName(achievement.group)
            holder.ivBackground.setBackgroundResource(
                context.resources.getIdentifier(
                    "bg_arc_$background",
                    "drawable",
                    context.packageName
                )
            )
            // name and desc hold string resource names rather than display text, and StringHelper
            // resolves them.
            holder.tvTitle.text = StringHelper.getStringResourceByName(context, achievement.name)
            holder.tvDesc.text = StringHelper.getStringResourceByName(context, achievement.desc)
            holder.tvProgress.text = "${achievement.currentPoint}/${achievement.maxPoint}"
            // Max is set before progress because ProgressBar clamps progress to its current max;
            // with an old max of 5, setting progress 8 first would show 5.
            holder.progressBar.max = achievement.maxPoint
            holder.progressBar.progress = achievement.currentPoint
            if (achievement.isUnlock) {
                holder.ivLock.visibility = View.GONE
                holder.tvSelect.visibility = View.VISIBLE
                holder.tvProgress.setTextColor(context.resources.getColor(R.color.level_C1))
                holder.tvSelect.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            // select is stored as 1 or 0, the opposite of the current isSelected.
                            // The label text and border are redrawn only by updateSelected during
                            // a later bind.
                            achievement.select = if (!achievement.isSelected) 1 else 0
                            val handleAchievement = handleAchievement
                            if (handleAchievement != null) {
                                handleAchievement.selectAchievement(achievement)
                                return
                            }
                        }
                    }, 0.96f)
                }
            } else {
                // A locked card hides the select label and grays its progress text.
                holder.tvProgress.setTextColor(context.resources.getColor(R.color.colorTextGray))
                holder.ivLock.visibility = View.VISIBLE
                holder.tvSelect.visibility = View.GONE
            }
            // This runs for locked and unlocked cards alike, so a recycled view drops the previous
            // row's selected styling.
            holder.updateSelected(achievement.isSelected)

            holder.itemView.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        // The profile is read from the PREF_ZENDEVO preferences on every tap, so a
                        // sign-in made after binding is seen. A missing token is checked first, so
                        // even an unlocked achievement needs sign-in before its details open.
                        val token = PrefHelper(context, "PREF_ZENDEVO").profile?.token
                        when {
                            token.isNullOrEmpty() -> {
                                // The alert's callback opens SignInActivity; the null argument
                                // means the other button has no handler.
                                SimpleAlert.showAlert(context,
                                    context.getString(R.string.not_login),
                                    context.getString(R.string.login_to_unlock_achievement), context.getString(R.string.login),
                                    context.getString(R.string.cancel), null, object : VoidCallback {
                                        override fun execute() {
                                            context.startActivity(Intent(context, SignInActivity::class.java))
                                        }
                                    })
                            }
                            achievement.isUnlock -> {
                                // The sheet needs a FragmentActivity's fragment manager; with any
                                // other Context the tap does nothing.
                                if (context is FragmentActivity) {
                                    val fragmentTransaction =
                                        context.supportFragmentManager
                                    detailAchievementBSDF = DetailAchievementBSDF.newInstance(achievement.id, !isFull)
                                    detailAchievementBSDF?.show(
                                        fragmentTransaction,
                                        "detail_achievement"
                                    )
                                }
                            }
                            else -> {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.you_havent_unlocked_this_achievement_yet),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }, 0.96f)
            }

        } else if (holder is SectionHolder) {
            // A header uses the same fields as a card: name is a resource name, and the points
            // show as current/max, for example 4/20.
            holder.tvTitle.text = StringHelper.getStringResourceByName(context, achievement.name)
            holder.tvProgress.text = "${achievement.currentPoint}/${achievement.maxPoint}"
            holder.updateUnlocked(achievement.isUnlock)
        }
    }

    /**
     * Looks up the card's child views once per holder, so binding reuses these references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerView: View
        val imageView: ImageView
        val ivLock: ImageView
        val tvSelect: TextView
        val ivBackground: View
        val tvTitle: TextView
        val tvDesc: TextView
        val tvProgress: TextView
        val progressBar: ProgressBar

        init {
            containerView = itemView.findViewById(R.id.container)
            imageView = itemView.findViewById(R.id.iv_arc)
            ivLock = itemView.findViewById(R.id.ivLock)
            tvSelect = itemView.findViewById(R.id.tv_select)
            ivBackground = itemView.findViewById(R.id.iv_background)
            tvTitle = itemView.findViewById(R.id.tv_arc_title)
            tvDesc = itemView.findViewById(R.id.tv_arc_desc)
            tvProgress = itemView.findViewById(R.id.tv_arc_progress)
            progressBar = itemView.findViewById(R.id.pb_arc)
        }

        /**
         * Text, text color and border drawable all switch together on the same flag.
         */
        fun updateSelected(selected: Boolean) {
            tvSelect.text =
                itemView.context.getString(if (selected) R.string.selected else R.string.select)
            tvSelect.setTextColor(
                itemView.context.resources.getColor(
                    if (selected) R.color.level_B2 else R.color.colorTextGray
                )
            )
            containerView.setBackgroundResource(
                if (selected) R.drawable.bg_border_achievement_selected else R.drawable.bg_border_achievement
            )
        }
    }

    /**
     * Holds a header row's title and progress views.
     */
    class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView
        val tvProgress: TextView

        init {
            tvTitle = itemView.findViewById(R.id.tv_header_title)
            tvProgress = itemView.findViewById(R.id.tv_header_progress)
        }

        /**
         * Only the progress color depends on the unlocked flag; the title keeps its layout color.
         */
        fun updateUnlocked(unlocked: Boolean) {
            tvProgress.setTextColor(
                itemView.context.resources.getColor(
                    if (unlocked) R.color.level_C1 else R.color.colorTextGray
                )
            )
        }
    }

}
