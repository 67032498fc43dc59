/*
 * Keeps the activity, the settings sheet and the setting values to compare against for
 * SettingDialogClickCallback; originalPracticeTypes must hold at least four entries, as indices 0
 * to 3 are read.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import android.view.View
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class SettingDialogClickListener(val activity: PracticeActivity, val bottomSheetDialog: BottomSheetDialog, val originalPracticeTypes: List<Boolean>) : View.OnClickListener {
    override fun onClick(v: View) {
        AnimationHelper.scaleAnimation(v, SettingDialogClickCallback(this) , 0.95f)
    }
}
