/*
 * Mutable id and type pair, kept from shrinking by @Keep.
 */
package com.belmevex.zendevo.lockscreen.util

import androidx.annotation.Keep

@Keep
data class EntrySimpleObject (
    var id: Int,
    var type: String
)
