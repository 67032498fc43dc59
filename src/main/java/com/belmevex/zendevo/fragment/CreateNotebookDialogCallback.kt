/*
 * Wraps the entered string as a one-element array, passes index 0 and false, and always returns
 * true.
 */
package com.belmevex.zendevo.fragment

class CreateNotebookDialogCallback(
    private val onDoneClickListener: (Array<String>, Int, Boolean) -> Unit
) : (String) -> Boolean {
    override fun invoke(str: String): Boolean {
        onDoneClickListener(arrayOf(str), 0, false)
        return true
    }
}
