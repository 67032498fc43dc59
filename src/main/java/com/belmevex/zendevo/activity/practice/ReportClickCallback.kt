/*
 * Shows a SimpleAlert titled with contact_to_report_error whose message holds contact details,
 * using the phoneNumber string as a label, with an OK label and an empty second label.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback

class ReportClickCallback internal constructor(private val listener: ReportClickListener): VoidCallback{
    override fun execute() {
        val activity = listener.activity
        SimpleAlert.showAlert(activity, activity.getString(R.string.contact_to_report_error), "Email: support@mail.example\n${activity.getString(R.string.phoneNumber)} (+00) 000 000 000", activity.getString(R.string.ok), "")
    }
}
