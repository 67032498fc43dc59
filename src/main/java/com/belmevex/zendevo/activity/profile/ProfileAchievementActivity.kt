/*
 * Shows the user's achievements grouped under header rows, with a count of unlocked ones, and
 * shows a banner ad unless the profile is premium. initConfig sets up the blur, builds the list
 * from the stats in UserStore, hooks the back button and starts ads. Profile events add or remove
 * the banner. Selection messages from EventBus set the selected level on one achievement and clear
 * it on every other row.
 */
package com.belmevex.zendevo.activity.profile

import org.greenrobot.eventbus.Subscribe
import com.belmevex.zendevo.adapter.settings.AchievementAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.databinding.ProfileAchievementBinding
import com.belmevex.zendevo.extensions.setSafeClickListener
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import java.util.ArrayList
import com.belmevex.zendevo.model.Achievement
import com.belmevex.zendevo.store.UserStats
import com.belmevex.zendevo.store.UserStore
import com.belmevex.zendevo.store.achievements
import eightbitlab.com.blurview.RenderScriptBlur

class ProfileAchievementActivity : BaseActivity<ProfileAchievementBinding>() {
    /**
     * buildAchievementList adds to this while it scans; updateProgress shows it after setupAdapter
     * has run.
     */
    private var achievedCount = 0
    private var adapter: AchievementAdapter? = null

    override fun ProfileAchievementBinding.initConfig(savedInstanceState: Bundle?) {
        setupBlurView()
        updateProgress()
        setupBackButton()
        // A missing pref or profile counts as not premium, so ads are shown in that case.
        if (pref?.getProfile()?.isPremium != true) initAds()
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        if (event == EventType.EVENT_PROFILE) {
            // A profile change can go either way: becoming premium removes the banner, otherwise a
            // new banner is created and shown.
            if (pref?.getProfile()?.isPremium == true) {
                adsBanner?.removeBanner()
            } else {
                initAds()
            }
        }
    }

    @Subscribe
    @SuppressLint("NotifyDataSetChanged")
    fun eventMessage(message: EventMessage) {
        when (message.event) {
            EventType.EVENT_SELECT_ACHIEVEMENT -> {
                if (adapter == null) return
                // The message data is cast to Achievement; a row whose id matches gets its level,
                // and every other row is set to 0, including headers, whose id is 0.
                val achievement = message.data as Achievement
                adapter!!.achievements.forEach {
                    if (it.id == achievement.id) it.selectedLevel = achievement.level
                    else it.selectedLevel = 0
                }
                // Any row's selection may have changed, so the whole list is refreshed.
                adapter?.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    override fun getViewBinding(): ProfileAchievementBinding {
        return ProfileAchievementBinding.inflate(layoutInflater)
    }

    private fun setupBlurView() {
        val rootView = window.decorView.rootView as ViewGroup
        val background = window.decorView.background
        // This blurs the window's root view at radius 6, clears frames with the window background,
        // and redraws as the content changes.
        binding.blurView.setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(background)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    private fun updateProgress() {
        // setupAdapter must run first, because building the list is what fills achievedCount; with
        // 7 unlocked, this shows "7/24".
        setupAdapter()
        binding.tvProgress.text = "$achievedCount/24"
    }

    private fun setupBackButton() {
        binding.btnBack.setSafeClickListener { finish() }
    }

    private fun initAds() {
        // The banner is given the activity lifecycle, and each call replaces adsBanner with a new
        // instance.
        adsBanner = AdsBanner(this@ProfileAchievementActivity, lifecycle)
        adsBanner?.showBanner(binding.layoutAds.root, false)
    }

    fun setupAdapter() {
        val userStats = UserStore.getInstance(this).getUserStats()
        val achievements = buildAchievementList(userStats)
        adapter = AchievementAdapter(true, achievements, this, userStats)
        binding.rvAchievements.adapter = adapter
    }

    // Counts unlocked achievements per group and puts a header item before each group
    fun buildAchievementList(userStats: UserStats): ArrayList<Achievement> {
        val achievements = userStats.achievements
        // There is one counter for each group, in display order: ids up to 5, 6-10, 11-14, 15-16,
        // then 17/23/24, 18-21 and 22.
        val indexArr = arrayOf(0, 0, 0, 0, 0, 0, 0).toMutableList()
        achievements.forEach {
            when {
                it.id <= 5 -> {
                    if (it.isAchieved) {
                        indexArr[0]++
                        achievedCount++
                    }
                }

                it.id <= 10 -> {
                    if (it.isAchieved) {
                        indexArr[1]++
                        achievedCount++
                    }
                }

                it.id <= 14 -> {
                    if (it.isAchieved) {
                        indexArr[2]++
                        achievedCount++
                    }
                }

                it.id <= 16 -> {
                    if (it.isAchieved) {
                        indexArr[3]++
                        achievedCount++
                    }
                }

                // This case has to come before "<= 21" so that 17 counts toward the
                // fourth-from-last group; ids above 24 match no case and are not counted.
                it.id == 17 || it.id == 23 || it.id == 24 -> {
                    if (it.isAchieved) {
                        indexArr[4]++
                        achievedCount++
                    }
                }

                it.id <= 21 -> {
                    if (it.isAchieved) {
                        indexArr[5]++
                        achievedCount++
                    }
                }

                it.id == 22 -> {
                    if (it.isAchieved) {
                        indexArr[6]++
                        achievedCount++
                    }
                }
            }
        }
        // Groups are sliced by list position (0-4, 5-9, 10-13, 14-15, 16 with 22-23, 17-20, 21),
        // and a group is added only if the list is long enough. In each header, the fifth argument
        // equals the group's item count and the sixth is its unlocked count.
        return ArrayList<Achievement>().apply {
            if (achievements.size >= 5) {
                add(Achievement(0, "laborious", "0", "", 5, indexArr[0], 0.0, 0, 0))
                addAll(achievements.subList(0, 5))
            }
            if (achievements.size >= 10) {
                add(Achievement(0, "effort", "0", "", 5, indexArr[1], 0.0, 0, 0))
                addAll(achievements.subList(5, 10))
            }

            if (achievements.size >= 14) {
                add(Achievement(0, "focus", "0", "", 4, indexArr[2], 0.0, 0, 0))
                addAll(achievements.subList(10, 14))
            }

            if (achievements.size >= 16) {
                add(Achievement(0, "distinctive", "0", "", 2, indexArr[3], 0.0, 0, 0))
                addAll(achievements.subList(14, 16))
            }

            // This group needs all 24 items but is placed before the practice group, so a list of
            // 21 to 23 items shows practice without it.
            if (achievements.size >= 24) {
                add(Achievement(0, "contribute", "0", "", 3, indexArr[4], 0.0, 0, 0))
                add(achievements[16])
                addAll(achievements.subList(22, 24))
            }

            if (achievements.size >= 21) {
                add(Achievement(0, "practice", "0", "", 4, indexArr[5], 0.0, 0, 0))
                addAll(achievements.subList(17, 21))
            }

            // A size above 21 means position 21 exists; that item is the group's only entry.
            if (achievements.size > 21) {
                add(Achievement(0, "breakout", "0", "", 1, indexArr[6], 0.0, 0, 0))
                add(achievements[21])
            }
        }
    }
}
