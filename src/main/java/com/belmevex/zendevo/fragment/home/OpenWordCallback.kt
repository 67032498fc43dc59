/*
 * Opens the detail search screen for the given word, doing nothing if the fragment has no context.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.listener.StringCallback

internal class OpenWordCallback(
    private val fragment: TuVungFragment,
) : StringCallback {
    override fun execute(word: String) {
        DetailSearchActivity.launch(fragment.context ?: return, word, 0)
    }
}
