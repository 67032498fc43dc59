/*
 * Function object whose invoke does nothing when called.
 */
package com.belmevex.zendevo.fragment

object NotebookPagerNoOp1 : () -> Unit {
    override fun invoke() {}
}
