/*
 * Shows achievements in a bottom sheet, grouped into sections under header rows, with an overall
 * progress count. When the view is created, the fragment loads achievements from the achievement
 * database and counts the unlocked ones per group. It then builds a flat list in which each
 * group's header row comes before that group's items, and hands the list to the adapter. A
 * subscriber method updates the selection across the adapter's list when a select event arrives.
 * The dialog opens at full screen height and dismisses itself when hidden.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.settings.AchievementAdapter
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import com.belmevex.zendevo.databinding.BsdfListAchievementBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.Achievement
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.greenrobot.eventbus.Subscribe

class ListAchievementBSDF : BaseBSDF(), View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the `!!` uses below are valid only
     * while the view exists.
     */
    private var binding: BsdfListAchievementBinding? = null
    private var handleAchievement: HandleAchievement? = null
    private var adapter: AchievementAdapter? = null

    companion object {
        fun newInstance(): ListAchievementBSDF = ListAchievementBSDF()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = BsdfListAchievementBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null when there is no context, in which case the list below starts from an empty
        // list.
        handleAchievement = context?.let { AchievementDatabase(it).handleAchievement }
        initUI()
    }

    private fun initUI() {
        setupRecyclerView()
        binding!!.btnClose.setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        if (context == null) return
        WrapLinearLayoutManager(requireContext()).also { layoutManager ->
            layoutManager.orientation = RecyclerView.VERTICAL
            binding!!.rvAchievement.layoutManager = layoutManager
            var data = handleAchievement?.allAchievements ?: ArrayList()
            // Unlocked count per achievement group
            val count = mutableListOf(0, 0, 0, 0, 0, 0, 0)
            var totalAchieved = 0
            // Each item goes to the first branch it matches, so order matters: id 17 matches the
            // explicit 17/23/24 check before reaching `<= 21` and counts in count[4], while id 19
            // falls through to count[5]; a locked item returns early and never reaches
            // totalAchieved.
            data.forEach { achievement ->
                when {
                    achievement.id <= 5 -> {
                        if (achievement.isUnlock) count[0]++ else return@forEach
                    }
                    achievement.id <= 10 -> {
                        if (achievement.isUnlock) count[1]++ else return@forEach
                    }
                    achievement.id <= 14 -> {
                        if (achievement.isUnlock) count[2]++ else return@forEach
                    }
                    achievement.id <= 16 -> {
                        if (achievement.isUnlock) count[3]++ else return@forEach
                    }
                    achievement.id == 17 || achievement.id == 23 || achievement.id == 24 -> {
                        if (achievement.isUnlock) count[4]++ else return@forEach
                    }
                    achievement.id <= 21 -> {
                        if (achievement.isUnlock) count[5]++ else return@forEach
                    }
                    achievement.id == 22 -> {
                        if (achievement.isUnlock) count[6]++ else return@forEach
                    }
                    else -> return@forEach
                }
                // Reached only for unlocked items that matched a group branch.
                totalAchieved++
            }
            // Each group is preceded by a header entry holding its size and unlocked count
            data = ArrayList<Achievement>().apply {
                // Inside apply, `data` still names the loaded list, because the reassignment takes
                // effect only after the block returns; each header has id 0, the group size as its
                // fifth argument and the unlocked count as its sixth.
                add(Achievement(0, "laborious", "0", "", 5, count[0], 0.0, 0, 0))
                // Slices are taken by list position, not by id, so the loaded list needs at least
                // 24 entries in the order the counts above assume.
                addAll(data.subList(0, 5))
                add(Achievement(0, "effort", "0", "", 5, count[1], 0.0, 0, 0))
                addAll(data.subList(5, 10))
                add(Achievement(0, "focus", "0", "", 4, count[2], 0.0, 0, 0))
                addAll(data.subList(10, 14))
                add(Achievement(0, "distinctive", "0", "", 2, count[3], 0.0, 0, 0))
                addAll(data.subList(14, 16))
                add(Achievement(0, "contribute", "0", "", 3, count[4], 0.0, 0, 0))
                // The contribute group takes position 16, then jumps to positions 22–23; practise
                // then takes 17–20, and breakout takes 21.
                add(data[16])
                addAll(data.subList(22, 24))
                add(Achievement(0, "practise", "0", "", 4, count[5], 0.0, 0, 0))
                addAll(data.subList(17, 21))
                add(Achievement(0, "breakout", "0", "", 1, count[6], 0.0, 0, 0))
                add(data[21])
            }
            adapter = AchievementAdapter(true, data, requireActivity(), handleAchievement)
            binding!!.rvAchievement.adapter = adapter
            // The total is fixed at 24; for example, 24 of 24 switches the text to the level_C1
            // colour, and 23 of 24 keeps the white colour.
            binding!!.tvProgress.text = "$totalAchieved/24"
            binding!!.tvProgress.setTextColor(
                resources.getColor(
                    if (totalAchieved == 24) R.color.level_C1 else R.color.colorTextWhiteConstant
                )
            )
        }
    }

    /**
     * Close runs from the callback given to the 0.96 scale animation rather than directly in the
     * click handler.
     */
    override fun onClick(v: View?) {
        AnimationHelper.scaleAnimation(v, object : VoidCallback {
            override fun execute() {
                when (v!!.id) {
                    R.id.btn_close -> this@ListAchievementBSDF.dismiss()
                }
            }
        }, 0.96f)
    }

    /**
     * The selected item takes the incoming select value and every other entry, header rows
     * included, is reset to 0, so at most one entry keeps a nonzero selection.
     */
    @Subscribe
    fun selectAchievement(message: EventMessage) {
        when (message.event) {
            EventState.EVENT_SELECT_ACHIEVEMENT -> {
                if (adapter == null) return
                // Assumes that the payload of this event is always an Achievement; any other type
                // throws a ClassCastException here.
                val item: Achievement = message.data as Achievement
                adapter!!.achievements.forEach { a ->
                    if (a.id == item.id) a.select = item.select
                    else a.select = 0
                }
                // A full refresh is needed because any row may have changed its select value.
                adapter!!.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { dialogInterface ->
            if (!isSafe()) return@setOnShowListener
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            val bottomSheet: FrameLayout? =
                dialog.findViewById(R.id.design_bottom_sheet)
            if (bottomSheet == null) return@setOnShowListener
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Peek height equals the screen height, so even the collapsed position shows the sheet
            // at full height.
            behavior.peekHeight = (displayMetrics.heightPixels)
            behavior.isHideable = true
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Keep the sheet fully expanded instead of collapsing
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    // Because isHideable is true, swiping the sheet away hides it, and this line
                    // turns that into a dismiss of the fragment.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            })

            // Opens directly in the expanded state instead of waiting for a user drag.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy after the
        // view is gone.
        binding = null
    }
}
