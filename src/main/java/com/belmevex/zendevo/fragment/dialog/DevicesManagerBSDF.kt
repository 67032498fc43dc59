/*
 * Lists the device ids stored in the profile and lets the user sign out one device or all of them.
 * The caller stores onSignOutClicked through showDeviceManagerDialog before the dialog is shown.
 * Each row action and the sign-out-all button then invoke that callback and dismiss the dialog.
 * The adapter is given an IO coroutine scope that this fragment owns and cancels in onDestroy.
 */
package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.belmevex.zendevo.adapter.DevicesManagerAdapter
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databinding.BsdfDevicesManagerBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class DevicesManagerBSDF : BaseBSDF() {

    private var binding: BsdfDevicesManagerBinding? = null
    private lateinit var devicesManagerAdapter: DevicesManagerAdapter
    /**
     * Runs on the IO dispatcher and outlives the view. It is cancelled only in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * A null argument means sign out all devices. Otherwise it is the id passed by the adapter for
     * a row.
     */
    var onSignOutClicked: ((String?) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsdfDevicesManagerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        // Without a context, no adapter or listeners are set up.
        val ctx = context ?: return
        devicesManagerAdapter = DevicesManagerAdapter(ctx, scope) { userId ->
            onSignOutClicked?.invoke(userId)
            dismiss()
        }
        binding!!.tvSignOutAll.setOnClickListener { v ->
            AnimationHelper.scaleAnimation(v, object : VoidCallback {
                override fun execute() {
                    onSignOutClicked?.invoke(null)
                    dismiss()
                }
            }, 0.96f)
        }
        binding!!.rvDevices.adapter = devicesManagerAdapter
        binding!!.rvDevices.layoutManager = WrapLinearLayoutManager(requireContext())
        // Without a device list in the profile, show only this device
        val devices = pref?.profile?.deviceIdList ?: mutableListOf(pref?.deviceId ?: return)
        // If both deviceIdList and deviceId are null, initUI has already returned, so the list
        // stays empty.
        binding!!.rvDevices.replaceData(devices)
    }

    fun showDeviceManagerDialog(
        fm: FragmentManager,
        onSignOutClicked: (userId: String?) -> Unit
    ) {
        // Stores the callback before show, so it is ready by the time initUI wires the buttons.
        this.onSignOutClicked = onSignOutClicked
        // Uses this fragment's own tag, which is null before it has been added.
        show(fm, tag)
    }

    override fun onDestroy() {
        // Cancels the adapter's coroutines before the fragment finishes its destruction.
        scope.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
