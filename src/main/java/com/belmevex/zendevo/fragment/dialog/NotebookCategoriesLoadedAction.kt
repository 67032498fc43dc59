package com.belmevex.zendevo.fragment.dialog

/** The notebook sheet's refresh after a notebook was added: the same as after any change of the list. */
typealias NotebookCategoriesLoadedAction = NotebookListUpdateCallback
