/*
 * Fetches full example data by table name and id, then stores it only if the holder still shows
 * that example, since the row may be recycled during the lookup.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.WordExampleViewHolder
import com.belmevex.zendevo.databases.dictionary.model.Example

internal suspend fun TuVungAdapter.onBindExampleLoad(data: Example, holder: RecyclerView.ViewHolder) {
    val tableName = data.tableName

    val example = searchViewModel.getExampleHelper.getExampleByID(tableName, data.id)


    val holdExampleId = (holder as WordExampleViewHolder).exampleId

    if (holdExampleId != null && holdExampleId == data.id) {
        data.updateData(example)
        mapExample[data.id] = data
    }
}
