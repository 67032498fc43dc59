/*
 * Receives examples loaded by HandlerThreadExamples and passes them, with their text, to the
 * target detail view holder.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.utils.async.HandlerThreadExamples

class ExamplesLoadedListener :
    HandlerThreadExamples.HandlerExamplesListener<HanTuAdapter.DetailViewHolder> {
    override fun onLoaded(
        target: HanTuAdapter.DetailViewHolder,
        text: String,
        examples: List<Example>
    ) {
        // Text and list are forwarded unchanged, so an empty list reaches the holder as it is.
        target.setExamples(text, examples)
    }
}
