/*
 * Supplies a dictionary provider, which AppEntryPoints builds anew per call.
 */
package com.belmevex.zendevo.di

import com.belmevex.zendevo.databases.dictionary.DictionaryDatabaseProvider

interface DictionaryEntryPoint {
    fun dictionaryDatabaseProvider(): DictionaryDatabaseProvider
}
