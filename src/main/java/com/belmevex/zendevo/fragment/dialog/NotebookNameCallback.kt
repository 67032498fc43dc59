/*
 * Wraps one notebook name as a one-element array with 0 and false, then returns true.
 */
package com.belmevex.zendevo.fragment.dialog

internal class NotebookNameCallback(
    private val onDoneClickListener: (Array<String>, Int, Boolean) -> Unit
) : (String) -> Boolean {
    override fun invoke(name: String) : Boolean {
      onDoneClickListener.invoke(
          arrayOf(name),
          0,
          false)
      return true
    }
}
