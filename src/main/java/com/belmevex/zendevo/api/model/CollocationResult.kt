/*
 * Collocation results grouped by kind and name, each with its entries.
 */
package com.belmevex.zendevo.api.model

class CollocationResult(
    val coll: ArrayList<Coll>
) {
    class Coll(
        val kind: String,
        val name: String,
        val contents: ArrayList<Contents>
    ) {
        /**
         * Expand state lives outside the constructor parameters and starts false.
         */
        var isShowMore: Boolean = false
    }

    class Contents(
        val cm: String,
        val key: String,
        val p: String?
    )
}
