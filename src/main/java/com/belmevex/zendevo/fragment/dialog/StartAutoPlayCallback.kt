/*
 * Callback that calls startAutoPlay on the sheet held by its StartAutoPlayClick.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.listener.VoidCallback

class StartAutoPlayCallback(private val click: StartAutoPlayClick): VoidCallback {
    override fun execute() {
        click.bsdf.startAutoPlay()
    }
}
