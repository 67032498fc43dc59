/*
 * Dismissing the clipboard tip switches off both the tip and copy lookup itself, then drops the
 * stored alert.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.listener.VoidCallback

internal class HomeFragmentClipboardTipCallback(private val fragment: HomeFragment) : VoidCallback {
    override fun execute() {
        fragment.pref?.isCopyLookupTip = false
        fragment.pref?.isCopyLookup = false
        fragment.tipCopyAlert = null
    }
}
