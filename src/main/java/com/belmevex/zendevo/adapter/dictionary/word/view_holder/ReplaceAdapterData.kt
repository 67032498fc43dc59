/*
 * Copies the given words into a new ArrayList and passes that copy to the adapter's replaceData.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word

internal inline fun replaceAdapterData(adapter: TuVungAdapter, filter: List<Word>) {
    adapter.replaceData(filter.toCollection(ArrayList()))
}
