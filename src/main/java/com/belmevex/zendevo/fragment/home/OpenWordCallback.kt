package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.activity.DetailActivity
import com.belmevex.zendevo.listener.StringCallback

private class OpenWordCallback(
    private val fragment: TuVungFragment,
) : StringCallback {
    override fun execute(word: String) {
        // A fragment without a context opens nothing.
        DetailActivity.startActivity(fragment.context ?: return, word, 0)
    }
}
