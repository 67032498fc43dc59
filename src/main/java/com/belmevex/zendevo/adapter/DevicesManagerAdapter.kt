/*
 * Lists device ids as rows, marking the row that matches the stored device id as the current
 * device and giving each row a sign-out action. Rows are created in onCreateViewHolder and filled
 * by bindView, which the base adapter calls with each string item.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

import kotlinx.coroutines.CoroutineScope

class DevicesManagerAdapter(
    context: Context,
    scope: CoroutineScope,
    private val onSignOutClicked: ((String?) -> Unit)? = null,
) : BaseAdapter<DevicesManagerAdapter.ViewHolder, String>(
    context,
    scope,
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_device_manager))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCurrentDevice: TextView = itemView.findViewById(R.id.tvCurrentDevice)
        val tvDeviceId: TextView = itemView.findViewById(R.id.tvDeviceId)
        val tvSignOut: TextView = itemView.findViewById(R.id.tvSignOut)
    }

    override fun bindView(
        holder: ViewHolder,
        position: Int,
        viewType: Int,
        itemData: String
    ) {
        // Only the row whose id equals pref.deviceId shows the current-device label. Every other
        // row uses GONE, so the label takes no space there.
        holder.tvCurrentDevice.visibility =
            if (itemData == pref.deviceId) View.VISIBLE else View.GONE
        holder.tvDeviceId.text = itemData
        // The tap goes through AnimationHelper.scaleAnimation with 0.96f, and onSignOutClicked
        // gets this row's id only from that callback. With no handler set, the tap does nothing
        // more.
        holder.tvSignOut.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    onSignOutClicked?.invoke(itemData)
                }
            }, 0.96f)
        }
    }
}
