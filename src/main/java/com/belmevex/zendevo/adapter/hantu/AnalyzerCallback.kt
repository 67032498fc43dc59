/*
 * When run, joins the detail's comp list, formats it with formatSpanned, converts it back to plain
 * text and shows it with textAnalyzer in an analyzer sheet; a null comp shows nothing.
 */
package com.belmevex.zendevo.adapter.hantu

import androidx.appcompat.app.AppCompatActivity
import com.belmevex.zendevo.databases.dictionary.model.SvgDetail
import com.belmevex.zendevo.fragment.dialog.SvgAnalyzerBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.new_chathead.OverlayPermission
import com.belmevex.zendevo.utils.StringHelper

class AnalyzerCallback(
    private val svgDetail: SvgDetail,
    private val holder: HanTuAdapter.DetailViewHolder,
    private val textAnalyzer: String
) : VoidCallback {

    override fun execute() {
        val context = holder.itemView.context
        svgDetail.comp?.let {
            if (context is AppCompatActivity) {
                SvgAnalyzerBSDF.newInstance(
                    textAnalyzer,
                    StringHelper.formatSpanned(it.joinToString()).toString(),
                    null
                ).show(
                    context.supportFragmentManager, "SvgAnalyzerBSDF"
                )
            } else {
                // A context that is not an AppCompatActivity has no support fragment manager, so
                // an overlay is drawn instead, and only when overlay permission is granted;
                // otherwise nothing appears.
                if (OverlayPermission.hasRuntimePermissionToDrawOverlay(context)) {
                    SvgAnalyzerBSDF.showAnalyticOverlay(
                        context,
                        textAnalyzer,
                        StringHelper.formatSpanned(it.joinToString()).toString()
                    )
                }
            }
        }
    }
}
