package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.listener.VoidCallback

private class HomeFragmentClipboardTipCallback(private val fragment: HomeFragment) : VoidCallback {
    /**
     * Dismissing the tip also turns off clipboard lookup, then drops the alert reference.
     */
    override fun execute() {
        fragment.pref?.copyLookupTip = false
        fragment.pref?.copyLookup = false
        fragment.tipCopyAlert = null
    }
}
