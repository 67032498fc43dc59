/*
 * Expands or collapses the example rows below a toggle row in dataList. The flag in data.value is
 * flipped first; items may hold numbers, Example objects, or other values that Gson converts into
 * Examples, and a failed conversion restores the flag.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.databases.dictionary.model.Example
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import android.util.MalformedJsonException
import kotlin.jvm.internal.Ref

internal suspend fun TuVungAdapter.onBindExampleToggle(data: TuVungAdapter.EntryData, isShow: Boolean, items: Ref.ObjectRef<List<Any>>, position: Int) {
    data.value = !isShow
    val example: MutableList<TuVungAdapter.DataWord<Any>> = arrayListOf()
    if (data.value == true) {
        if (items.element.first() is Double) {
            for (i in items.element) {
                // Each Double becomes an Example built from its integer part, e.g. 12.0 gives 12;
                // isChinese defaults to true without matchesWord.
                val exam = Example((i as Double).toInt(), matchesWord?.isChinese ?: true)
                example.add(DataWord(exam, TuVungAdapter.TYPE_EXAMPLE))
            }
        } else if (items.element.first() is Example) {
            for (i in items.element)
                example.add(DataWord(i as Example, TuVungAdapter.TYPE_EXAMPLE))
        } else {
            try {
                items.element = Gson().fromJson<List<Example>>(Gson().toJson(items.element), OnBindExampleListTypeToken().type)
                for (i in items.element)
                    example.add(DataWord(i, TuVungAdapter.TYPE_EXAMPLE))
            }catch (e: JsonSyntaxException) {
                data.value = isShow
            }catch (e: MalformedJsonException){
                data.value = isShow
            }
        }
        dataList.addAll(position, example)
    } else {
        // Removes as many rows as items holds, walking upward from position - 1, e.g. position 10
        // with 3 items removes indices 9, 8 and 7.
        for (i in 0 until items.element.size)
            dataList.removeAt(position - 1 - i)
    }
}
