/*
 * Stores a page picked in the page index dialog as currentPage, resets scroll and reruns the
 * paging refresh.
 */
package com.belmevex.zendevo.activity.home

class PageSelectedHandler(
    private val act: ListWordActivity
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        act.currentPage = index
        act.scrollPosition = 0
        act.computePageRange()
        act.updatePageIndicator()
        act.refreshPageItems()
    }
}
