/*
 * Shows an error string as a short toast, or nothing if the fragment has no context.
 */
package com.belmevex.zendevo.fragment

import android.widget.Toast

class ToastCallback(private val fragment: NotebookFragment) : (String) -> Unit{
    override fun invoke(error: String) {
        fragment.context?.let { Toast.makeText(it, error, Toast.LENGTH_SHORT).show() }
    }
}
