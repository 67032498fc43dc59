/*
 * Handles a click on the search action. It switches scanning off and hides resultView through a
 * post to that view. When tvContent holds non-blank text, it also opens MainActivity and passes
 * that text under GlobalHelper.SEND_DATA_TO_SEARCH.
 */
package com.belmevex.zendevo.screenstran

import android.content.Intent
import android.view.View
import android.view.View.GONE
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.utils.app.GlobalHelper

class OpenSearchClickListener(private val service: ScreenTranslationService) : View.OnClickListener{

    override fun onClick(view: View?) {
        service.scanStatus = false
        service.resultView?.post {
            service.resultView?.let { if (it.visibility != GONE) it.visibility = GONE }
        }
        if(service.tvContent!!.text.trim().isNotBlank()){
            val openMainIntent =
                Intent(service, MainActivity::class.java)
            openMainIntent.putExtra(
                GlobalHelper.SEND_DATA_TO_SEARCH,
                service.tvContent?.text
            )
            // The new-task flag is required because the activity is started from a Service context
            // rather than from an Activity.
            openMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            service.startActivity(openMainIntent)
        }
    }
}
