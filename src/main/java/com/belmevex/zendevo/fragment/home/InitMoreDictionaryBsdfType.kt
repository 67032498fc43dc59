/*
 * Returns the type string given at construction, unchanged.
 */
package com.belmevex.zendevo.fragment.home

internal class InitMoreDictionaryBsdfType(private val type: String){
    suspend operator fun invoke(): String {
        return type
    }

}
