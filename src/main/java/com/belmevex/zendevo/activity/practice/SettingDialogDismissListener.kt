/*
 * Stateless singleton that posts EventState.EVENT_SETTING_PRACTICE on the default EventBus
 * whenever the dialog it is attached to is dismissed.
 */
package com.belmevex.zendevo.activity.practice

import android.content.DialogInterface
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.EventBus

internal object SettingDialogDismissListener: DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        EventBus.getDefault().post(EventState.EVENT_SETTING_PRACTICE)
    }
}
