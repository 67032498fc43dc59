/*
 * Shows the profile held in pref: avatar, username, email, a VIP badge and a multi-line account
 * summary, all filled once by initUI after the view is created. handleAchievement supplies the
 * achievement that is selected at start, and updateVipLabel turns it into the badge text and
 * background. Tapping the badge opens ListAchievementBSDF. An EventBus subscriber then takes
 * EVENT_SELECT_ACHIEVEMENT messages, restyles the badge and reloads the avatar. binding is valid
 * only between onCreateView and onDestroyView, and the `!!` uses rely on that.
 */
package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import com.belmevex.zendevo.databinding.BsdfDetailUserProfileBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.Achievement
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.UtilsHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.Subscribe

class DetailUserProfileBSDF : BaseBSDF(), View.OnClickListener {

    private var binding: BsdfDetailUserProfileBinding? = null
    private var listAchievementBSDF: ListAchievementBSDF? = null
    private var handleAchievement: HandleAchievement? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsdfDetailUserProfileBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no context this stays null, so updateVipLabel later gets null and shows the default
        // VIP label.
        handleAchievement = context?.let { AchievementDatabase(it).handleAchievement }
        initUI()
    }

    private fun initUI() {
        // Without a stored profile, the layout keeps its defaults and tvVIP gets no click
        // listener.
        val profile = pref?.profile ?: return
        UtilsHelper.setAvatarImage(context, profile.image, binding!!.ivUserAvatar)
        binding!!.tvUsername.text = profile.username
        binding!!.tvEmail.text = profile.email
        binding!!.tvVIP.visibility = if (pref?.profile?.isSuperr == true) View.VISIBLE else View.GONE
        // The crown icon is shown or hidden together with the VIP label.
        binding!!.ivCrowns.visibility = binding!!.tvVIP.visibility
        // A null or empty provider falls back to "email". Its first letter is capitalised below,
        // so "google" becomes "Google".
        var loginFrom = profile.provider.takeIf { !it.isNullOrEmpty() } ?: "email"
        // Any dbLanguage other than the three listed, including null, is shown as English.
        val nativeLanguage = when (pref?.dbLanguage) {
            "vi" -> "${getString(R.string.tieng_viet)} 🇻🇳"
            "ko" -> "${getString(R.string.korean)} 🇰🇷"
            "ja" -> "${getString(R.string.japanese)} 🇯🇵"
            else -> "${getString(R.string.english)} \uD83C\uDFF4\uDB40\uDC67\uDB40\uDC62\uDB40\uDC65\uDB40\uDC6E\uDB40\uDC67\uDB40\uDC7F"
        }
        // superrDay is used as seconds. The 1000L factor makes the product a Long, so an Int value
        // such as 1,700,000,000 seconds does not overflow when turned into milliseconds.
        val timeMillisecond = profile.superrDay * 1000L
        // `.let` (not `?.let`) runs even when isSuper is null. The order decides the line: "1"
        // means permanent, then a positive expiry time shows its date, and anything else shows
        // free.
        val isSuper = pref?.profile?.isSuper.let {
            when {
                it == "1" -> {
                    "${getString(R.string.version)}: ${getString(R.string.permanent_premium)}"
                }

                timeMillisecond > 0 -> {
                    val date = Date(timeMillisecond)
                    // The pattern is formatted in the device's default locale and time zone.
                    val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    "${getString(R.string.expiration_date)}: ${formatter.format(date)}"
                }

                else -> {
                    "${getString(R.string.version)}: ${getString(R.string.free)}"
                }
            }
        }

        val id = profile.id
        // The level line is added only when level is non-empty. Its leading newline puts it under
        // the ID line.
        val level = profile.level.takeIf {
            !it.isNullOrEmpty()
        }?.let {
            "\n${getString(R.string.level)}: ${profile.level}"
        } ?: ""
        val text = "ID: ${id}${level}\n" +
                "${String.format(getString(R.string.login_with), loginFrom.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() })}\n" +
                "${getString(R.string.language)}: $nativeLanguage\n" +
                "${getString(R.string.create_at)}: ${profile.createdAt}\n" +
                "${getString(R.string.total_devices)}: ${profile.deviceIdList.size}\n" +
                isSuper
        binding!!.tvAccountInfo.text = text
        binding!!.tvVIP.setOnClickListener(this)
        // Applies the achievement already selected in the database, or the default label when
        // there is none.
        updateVipLabel(handleAchievement?.getSelectedAchievement())
    }

    override fun onClick(v: View?) {
        // The click action runs in the callback passed to the scale animation, with scale factor
        // 0.96.
        AnimationHelper.scaleAnimation(v, object : VoidCallback {
            override fun execute() {
                if (v!!.id == R.id.tvVIP) {
                    listAchievementBSDF = ListAchievementBSDF.newInstance()
                    listAchievementBSDF?.show(childFragmentManager, "list_achievement")
                }
            }
        }, 0.96f)
    }

    /**
     * Called by EventBus for posted EventMessage objects. Only EVENT_SELECT_ACHIEVEMENT causes any
     * change.
     */
    @Subscribe
    fun selectAchievement(message: EventMessage) {
        when (message.event) {
            EventState.EVENT_SELECT_ACHIEVEMENT -> {
                // The cast expects data to hold an Achievement for this event.
                updateVipLabel(message.data as Achievement)
                val profile = pref?.profile?.image ?: ""
                // An empty string is passed when the profile has no image.
                UtilsHelper.setAvatarImage(context, profile, binding!!.ivUserAvatar)
            }
            else -> {}
        }
    }

    private fun updateVipLabel(data: Achievement?) {
        // Stops before resources or requireActivity are touched when isSafe() is false.
        if (!isSafe()) return
        val tvVIP = binding?.tvVIP ?: return
        // No achievement, or one whose select is 0, restores the plain VIP text and background.
        if (data == null || data.select == 0) {
            tvVIP.text = resources.getString(R.string.vip)
            tvVIP.setBackgroundResource(R.drawable.bg_vip)
        } else {
            // data.name is looked up as the name of a string resource.
            tvVIP.text = StringHelper.getStringResourceByName(requireActivity(), data.name)
            // "post" and "comment" share the community background, and any other group gets the
            // generic one.
            when (data.group) {
                "midnight" -> tvVIP.setBackgroundResource(R.drawable.bg_vip_midnight)
                "online" -> tvVIP.setBackgroundResource(R.drawable.bg_vip_online)
                "search" -> tvVIP.setBackgroundResource(R.drawable.bg_vip_search)
                "upgrade" -> tvVIP.setBackgroundResource(R.drawable.bg_vip_upgrade)
                "dawn" -> tvVIP.setBackgroundResource(R.drawable.bg_vip_dawn)
                "post" -> tvVIP.setBackgroundResource(R.drawable.bg_vip_community)
                "login" -> tvVIP.setBackgroundResource(R.drawable.bg_vip_login)
                "comment" -> tvVIP.setBackgroundResource(R.drawable.bg_vip_community)
                else -> tvVIP.setBackgroundResource(R.drawable.bg_vip_others)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
