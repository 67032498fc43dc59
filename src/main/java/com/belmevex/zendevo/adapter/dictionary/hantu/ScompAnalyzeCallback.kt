/*
 * Opens the graph sheet for a detail row's word using its scomp list. Inside an activity it first
 * requires a premium profile and otherwise shows an alert that leads to the premium sheet. Outside
 * an activity it shows an overlay instead, but only when overlay permission has been granted.
 */
package com.belmevex.zendevo.adapter.dictionary.hantu

import androidx.appcompat.app.AppCompatActivity
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.SvgDetail
import com.belmevex.zendevo.fragment.dialog.ForceGraphBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.new_chathead.OverlayPermission
import com.belmevex.zendevo.utils.app.PrefHelper

class ScompAnalyzeCallback(
    private val svgDetail: SvgDetail,
    private val holder: HanTuAdapter.DetailViewHolder,
) : VoidCallback {
    override fun execute() {
        // A null scomp stops the click before any premium check or prompt.
        if (svgDetail.scomp == null) return
        val context=holder.itemView.context
        if (context is AppCompatActivity){
            val profile = PrefHelper(context, "PREF_ZENDEVO").profile
            // A missing profile counts as non-premium, so the alert is shown.
            if (profile?.isSuperr != true) {
                SimpleAlert.showAlert(
                    context,
                    context.getString(R.string.premium_only),
                    context.getString(R.string.update_premium_to_use_this_feature),
                    context.getString(R.string.ok),
                    context.getString(R.string.cancel),
                    null,
                    OpenPremiumFromScompCallback(context)
                )
                return
            }
            // The scomp value must actually be an ArrayList at runtime. Another list type makes
            // this cast throw.
            ForceGraphBSDF.newInstance(holder.word, svgDetail.scomp as ArrayList<String>)
                .show(context.supportFragmentManager, "ForceGraphBSDF")
        }else{
            // If overlay permission is missing, nothing is shown and no error is raised.
            if (OverlayPermission.hasRuntimePermissionToDrawOverlay(context)){
                ForceGraphBSDF.showAnalyticOverlay(context,holder.word,svgDetail.scomp as ArrayList<String>)
            }
        }

    }


}
