/*
 * Turns off the copy-lookup tip, then opens the detail screen for the copied text.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.listener.VoidCallback
import kotlin.jvm.internal.Ref

internal class HomeFragmentClipboardSearchCallback(
    private val fragment: HomeFragment,
    private val copyText: Ref.ObjectRef<String>
) : VoidCallback {
    override fun execute() {
        fragment.pref?.isCopyLookupTip = false
        // When the text matches the last search, the early return leaves tipCopyAlert set.
        if (copyText.element == fragment.pref?.lastKeyWordSearch) return
        fragment.startDetailActivity(copyText.element)
        fragment.tipCopyAlert = null
    }
}
