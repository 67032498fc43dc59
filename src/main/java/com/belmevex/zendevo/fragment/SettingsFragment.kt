/*
 * SettingsFragment builds the settings list adapter from a billing model, a callback that opens
 * the account sheet, the history database, the achievement handler and a lambda that opens the
 * full premium sheet. Between onStart and onStop it listens on the default EventBus and turns
 * restore results into an alert. Both sheets go on childFragmentManager, which canGoBack and
 * goBack act on.
 */
package com.belmevex.zendevo.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.settings.SettingsActivity
import com.belmevex.zendevo.adapter.settings.SettingAdapter
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.FragmentSettingsBinding
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.ProfileBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.viewmodel.BillingViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * MainActivity's settings tab: the settings list, and the way into the app settings screen.
 * Screens it opens inside itself go on its child back stack, which MainActivity's back press
 * unwinds through canGoBack/goBack.
 */
class SettingsFragment : Fragment() {
    private var binding: FragmentSettingsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSettingsBinding.inflate(inflater, container, false)
        // The property is kept for the view's lifetime; the local value gives a non-null binding
        // for the return.
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val context = requireContext()
        binding.btnSettings.setOnClickListener { startActivity(Intent(context, SettingsActivity::class.java)) }
        binding.rvSettings.layoutManager = LinearLayoutManager(context)
        // History and achievements come from context-wide instances, so the adapter shares them
        // with the rest of the app.
        val historyDatabase = HistorySQLiteDatabase.getInstance(context)
        binding.rvSettings.adapter = SettingAdapter(
            context,
            BillingViewModel.newInstance(this),
            object : VoidCallback {
                // The activation code is redeemed on the account sheet.
                override fun execute() {
                    ProfileBSDF.newInstance().show(childFragmentManager, "ProfileBSDF")
                }
            },
            historyDatabase,
            AchievementDatabase(context).handleAchievement
        ) {
            PremiumBSDF.newInstance().apply { setShowFull(true) }.show(childFragmentManager, "PremiumBSDF")
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering an object twice makes EventBus throw, so the check guards against a second
        // onStart.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** The list's restore row: its result, unless a sheet of this tab that shows it is open. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(state: EventState) {
        // Alerts only while the tab is visible.
        if (!isVisible || childFragmentManager.fragments.any { it is PremiumBSDF || it is ProfileBSDF }) return
        val message = when (state) {
            EventState.RESTORE_FAILED -> R.string.cannot_restore
            EventState.RESTORE_SUCCESS -> R.string.restore_success
            else -> return
        }
        // The alert has an empty title and no negative button.
        SimpleAlert.showAlert(requireContext(), "", getString(message), showNegative = false)
    }

    override fun onDestroyView() {
        // The binding is released before the base class tears the view down.
        binding = null
        super.onDestroyView()
    }

    /**
     * isAdded comes first because childFragmentManager throws on a fragment that is not attached.
     */
    fun canGoBack(): Boolean = isAdded && childFragmentManager.backStackEntryCount > 0

    fun goBack() {
        childFragmentManager.popBackStack()
    }
}
