/*
 * Keeps only the HSKPackage items whose label contains the keyword, ignoring case under the
 * default locale; items with a null label are dropped.
 */
package com.belmevex.zendevo.fragment.hsk

import com.belmevex.zendevo.api.hsk.model.HSKPackage
import java.util.Locale

class HSKPackageSearchFilter2(private val keyWord: String?): (List<*>) -> List<*> {
    override fun invoke(data: List<*>): List<*> {
        // The input must be a MutableList at runtime; a null or empty keyword returns that same
        // list as is.
        val list = data as MutableList<*>
        return if(keyWord.isNullOrEmpty()) list
        else list.filter { item ->
            (item as HSKPackage).label?.lowercase(Locale.getDefault())
                ?.contains(keyWord.lowercase(Locale.getDefault())) ?: false
        }.toMutableList()
    }
}
