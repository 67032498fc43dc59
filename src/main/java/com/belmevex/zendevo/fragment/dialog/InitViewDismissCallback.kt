/*
 * Callback that dismisses the sheet held by the InitViewDismissClick that created it.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.listener.VoidCallback

class InitViewDismissCallback(private val click: InitViewDismissClick): VoidCallback {
    override fun execute() {
        click.bsdf.dismiss()
    }
}
