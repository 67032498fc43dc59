package com.belmevex.zendevo.base

/** A screen whose lists load page by page: its pages ask it for the next page or a fresh start. */
interface ReloadableActivity {
    fun onRefresh()

    fun loadPage(nextPage: Int)
}
