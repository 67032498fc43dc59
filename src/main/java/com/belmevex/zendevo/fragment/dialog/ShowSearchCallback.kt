/*
 * Callback that calls showSearch on the sheet held by its ShowSearchClick.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.listener.VoidCallback

class ShowSearchCallback(private val click: ShowSearchClick): VoidCallback {
    override fun execute() {
        click.bsdf.showSearch()
    }
}
