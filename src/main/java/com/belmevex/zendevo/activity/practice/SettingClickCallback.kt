/*
 * Calls showSettingDialog on the listener's practice activity when executed.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.listener.VoidCallback

class SettingClickCallback internal constructor(private val listener: SettingClickListener): VoidCallback{
    override fun execute() {
        listener.activity.showSettingDialog()
    }
}
