/*
 * Deletes all stored history and switches the dialog to its empty state, showing the empty image
 * and no-history text, then posts REMOVE_ALL_HISTORY for other subscribers.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback

import org.greenrobot.eventbus.EventBus

class ClearHistoryCallback internal constructor(
    private val bsdf: SimpleListBSDF
) : VoidCallback {
    override fun execute() {
        // When the database or its history handler is null, nothing is deleted, but the view below
        // still switches to empty.
        bsdf.historyDatabase?.handleHistory?.deleteAllHistories()
        bsdf.binding!!.placeHolder.visibility = View.VISIBLE
        bsdf.binding!!.rvNotebooks.visibility = View.GONE
        bsdf.binding!!.tvEditNotebook.visibility = View.GONE
        bsdf.binding!!.tvAddNotebook.visibility = View.GONE

        Glide.with(bsdf)
            .load(R.drawable.empty)
            .into(bsdf.binding!!.ivPlaceHolder)
        bsdf.binding!!.tvPlaceHolder.text = bsdf.resources.getString(R.string.no_history)
        bsdf.binding!!.tvHolderHint.visibility = View.GONE
        EventBus.getDefault().post(EventState.REMOVE_ALL_HISTORY)
    }
}
