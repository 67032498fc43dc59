/*
 * Shows the lock screen settings page: a list of five setting rows plus word counters and practice
 * statistics. onCreateView inflates the binding, then onViewCreated runs initData to build the
 * rows from stored preferences, setupView to attach the list and fill the statistics, and finally
 * writes the three remember counters. Each row's callback saves its new value and updates its own
 * entry in the shared dataList. onEventBus refreshes the counters, the learning mode row or the
 * statistics when matching EventState values arrive.
 */
package com.belmevex.zendevo.lockscreen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databinding.FragmentLockSceenSettingBinding
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.lockscreen.adapter.SettingAdapter
import com.belmevex.zendevo.lockscreen.util.LockScreenHelper
import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper
import com.belmevex.zendevo.utils.app.AnimationHelper

import org.greenrobot.eventbus.EventBus

class SettingLockScreenFragment : BaseFragment() {

    /**
     * Created in initData only when a context is available; every read below goes through ?. so a
     * missing helper leaves values unset instead of throwing.
     */
    private var lockScreenPreferenceHelper: LockScreenPreferenceHelper? = null
    private var binding: FragmentLockSceenSettingBinding? = null
    /**
     * Row order is fixed: the callbacks and onEventBus address rows by index 0 to 4, so inserting
     * or reordering rows must update those indices too.
     */
    private val dataList: ArrayList<SettingAdapter.SettingObject> = arrayListOf()
    private var settingAdapter: SettingAdapter? = null
    /**
     * Stays true until setupView has run with an attached activity; it gates the statistics
     * refresh in onEventBus.
     */
    private var isFirst = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must come first: setupView hands dataList to the adapter and reads the
        // preference helper that initData creates.
        initData()
        setupView()
        binding?.apply {
            tvNotSure.text = LockScreenHelper.notSureCount.toString()
            tvDontKnow.text = LockScreenHelper.unknowCount.toString()
            tvRemember.text = LockScreenHelper.knowCount.toString()
        }
    }

    private fun setupView() {
        // If the fragment has no activity, no adapter is made and isFirst stays true, so later
        // preference events skip the statistics refresh.
        activity?.let { context ->
            settingAdapter = SettingAdapter(context, dataList)
            binding?.apply {
                rvSetting.takeIf { it != null }?.apply {
                    adapter = settingAdapter
                    layoutManager = WrapLinearLayoutManager(
                        context
                    )
                }
                tvBack.setOnClickListener {
                    // The press plays a scale animation to 0.96 and only then posts the pager
                    // change event from the callback.
                    AnimationHelper.scaleAnimation(
                        it, object : VoidCallback {
                            override fun execute() {
                                EventBus.getDefault()
                                    .post(EventState.EVENT_CHANGE_PAGER_LOCK_SCREEN)
                            }
                        }, 0.96f
                    )
                }
                tvMaxCombo.text = lockScreenPreferenceHelper?.maxCombo.toString()
                tvTotal.text = lockScreenPreferenceHelper?.totalWord.toString()
                tvToday.text = lockScreenPreferenceHelper?.getTodayPoint().toString()
            }
            isFirst = false
        }
    }

    private fun initData() {
        // dataList is a field that outlives the view, so clearing it stops a recreated view from
        // getting duplicate rows.
        dataList.clear()
        context?.apply {
            lockScreenPreferenceHelper = LockScreenPreferenceHelper(this)
        }
        // Row 0 stores the learning mode as an Int (0 when unset) rather than a Boolean, with
        // empty title and detail.
        dataList.add(
            SettingAdapter.SettingObject(
                "",
                "",
                lockScreenPreferenceHelper?.learningMode ?: 0,
                {
                    // The learning mode row has no toggle action
                },
                SettingAdapter.LEARNING_TYPE
            )
        )
        // The callback gets the toggled value as Any and casts it to Boolean; writing
        // dataList[1].value keeps the row's state in step with the saved preference.
        dataList.add(
            SettingAdapter.SettingObject(
                getString(R.string.auto_speak_card),
                "",
                lockScreenPreferenceHelper?.isAutoSpeak == true,
                {
                    (it as Boolean).let { isAutoSpeak ->
                        dataList[1].value = it
                        lockScreenPreferenceHelper?.setIsAutoSpeak(isAutoSpeak)
                    }
                },
                SettingAdapter.SIMPLE_TYPE
            )
        )
        // The stored preference is written before the row value here, the reverse of the row
        // above; both end in the same state.
        dataList.add(
            SettingAdapter.SettingObject(
                getString(R.string.symbols_to_classification),
                getString(R.string.symbols_to_classification_detail),
                lockScreenPreferenceHelper?.hasSymbolClassification() == true,
                {
                    lockScreenPreferenceHelper?.setHasSymbolClassification(it as Boolean)
                    dataList[2].value = it
                },
                SettingAdapter.SIMPLE_TYPE
            )
        )
        dataList.add(
            SettingAdapter.SettingObject(
                getString(R.string.power_button),
                getString(R.string.power_button_detail),
                lockScreenPreferenceHelper?.isPowerButtonOn == true,
                {
                    lockScreenPreferenceHelper?.isPowerButtonOn = it as Boolean
                    dataList[3].value = it
                },
                SettingAdapter.SIMPLE_TYPE
            )
        )
        dataList.add(
            SettingAdapter.SettingObject(
                getString(R.string.auto_open_when_open_device),
                getString(R.string.auto_open_when_open_device_detail),
                lockScreenPreferenceHelper?.isAutoOpen == true,
                {
                    lockScreenPreferenceHelper?.isAutoOpen = it as Boolean
                    dataList[4].value = it
                },
                SettingAdapter.SIMPLE_TYPE
            )
        )
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.EVENT_CHANGE_REMEMBER_TYPE_LOCK_SCREEN -> {
                binding?.apply {
                    tvNotSure.text = LockScreenHelper.notSureCount.toString()
                    tvDontKnow.text = LockScreenHelper.unknowCount.toString()
                    tvRemember.text = LockScreenHelper.knowCount.toString()
                }
            }
            EventState.EVENT_CHANGE_LEARNING_MODE -> {
                // Only the row value is updated from preferences, so notifyDataSetChanged is
                // needed for the list to redraw the new mode.
                dataList[0].value = lockScreenPreferenceHelper?.learningMode ?: 0
                settingAdapter?.notifyDataSetChanged()
            }
            EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES -> {
                // Before the first setupView pass the statistics have not been drawn yet, so the
                // refresh is skipped.
                if (!isFirst) {
                    binding?.apply {
                        tvMaxCombo.text = lockScreenPreferenceHelper?.maxCombo.toString()
                        tvTotal.text = lockScreenPreferenceHelper?.totalWord.toString()
                        tvToday.text = lockScreenPreferenceHelper?.getTodayPoint().toString()
                    }
                }
            }
            else -> {
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentLockSceenSettingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view be released; later binding?. calls, such as
        // from events, then do nothing.
        binding = null
    }
}
