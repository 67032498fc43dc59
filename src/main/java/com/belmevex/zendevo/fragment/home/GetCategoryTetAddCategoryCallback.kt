package com.belmevex.zendevo.fragment.home

/**
 * Deliberately does nothing; the callback is only required to satisfy the caller.
 */
internal object GetCategoryTetAddCategoryCallback: (Array<String>, Int, Boolean) -> Unit {
    override fun invoke(arrayHsk: Array<String>, sizeTemp: Int, addToNotebookDone: Boolean) {
        // Nothing to do once the category has been added
    }

}
