/*
 * Shows a SimpleAlert built from the confirm_exit_practice strings with OK and Cancel labels,
 * passing null for one callback and, for the other, one that finishes the practice activity.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback

class ExitClickCallback internal constructor(private val listener: ExitClickListener): VoidCallback{
    override fun execute() {
        val activity = listener.activity
        SimpleAlert.showAlert(activity, activity.getString(R.string.confirm_exit_practice), activity.getString(R.string.confirm_exit_practice_desc), activity.getString(R.string.ok), activity.getString(R.string.cancel),null, object :VoidCallback{
            override fun execute() {
                activity.finish()
            }
        })
    }
}
