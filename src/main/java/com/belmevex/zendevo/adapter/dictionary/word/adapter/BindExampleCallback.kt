/*
 * Binds an Example to its row when invoked, passing the adapter's current search text,
 * stringCallback and speakTextHelper; the holder must be a WordExampleViewHolder or the cast
 * throws.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.WordExampleViewHolder
import com.belmevex.zendevo.databases.dictionary.model.Example

internal class BindExampleCallback(private val holder: RecyclerView.ViewHolder, private val data: Example, private val adapter: TuVungAdapter) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
       (holder as WordExampleViewHolder).bindView(data, adapter.searchViewModel.searchText,
           adapter.stringCallback, adapter.speakTextHelper)
    }
}
