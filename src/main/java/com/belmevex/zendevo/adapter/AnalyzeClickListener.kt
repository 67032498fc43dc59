/*
 * Plays a scale animation on the tapped view, then opens SvgAnalyzerBSDF with textAnalyzer and the
 * entry's comp list joined and turned from HTML into plain text. In an activity it is shown
 * through that activity's fragment manager; elsewhere it is drawn as an overlay only when the
 * overlay permission is granted, and otherwise nothing happens.
 */
package com.belmevex.zendevo.adapter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.belmevex.zendevo.databases.dictionary.model.SvgDetail
import com.belmevex.zendevo.fragment.dialog.SvgAnalyzerBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.new_chathead.OverlayPermission
import com.belmevex.zendevo.utils.app.AnimationHelper

internal class AnalyzeClickListener(private val holder: HanTuAdapter.DetailViewHolder, private val textAnalyzer: String, private val svgDetail: SvgDetail) : View.OnClickListener {

    override fun onClick(view: View) {
        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                val holderContext = holder.itemView.context
                // An AppCompatActivity context is needed for supportFragmentManager; any other
                // context, such as one from a service, falls through to the overlay path.
                if(holderContext is AppCompatActivity) {
                    SvgAnalyzerBSDF.newInstance(textAnalyzer, HtmlCompat.fromHtml(svgDetail.comp.joinToString(),HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), null).show(
                        holderContext.supportFragmentManager, "SvgAnalyzerBSDF")
                }else if(OverlayPermission.hasRuntimePermissionToDrawOverlay(holderContext)){
                    SvgAnalyzerBSDF.showAnalyticOverlay(holderContext,textAnalyzer, HtmlCompat.fromHtml(svgDetail.comp.joinToString(),HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
                }
            }
        }, 0.95F)
    }

}
