/*
 * Mutable pair of a float score and its index; TextClassifier sorts lists of these.
 */
package com.belmevex.zendevo.handwrite.utils

data class MySort(
    var value: Float,
    var index: Int
)
