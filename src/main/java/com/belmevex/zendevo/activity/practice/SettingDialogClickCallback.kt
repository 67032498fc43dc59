/*
 * Dismisses the settings sheet, then calls getData if any of the first four settings differs from
 * originalPracticeTypes.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.listener.VoidCallback

class SettingDialogClickCallback internal constructor(private val listener: SettingDialogClickListener): VoidCallback{
    override fun execute() {
        listener.bottomSheetDialog.dismiss()
        // Reload the questions if any practice type setting changed
        for (i in 0..3) if(listener.activity.preferenceHelper?.getPracticeSetting(i) != listener.originalPracticeTypes[i]){
            // A null preferenceHelper also counts as changed; break limits it to one reload.
            listener.activity.getData()
            break
        }
    }
}
