/*
 * Shows a failed category add as a short toast, and shows nothing once the dialog has no context.
 */
package com.belmevex.zendevo.fragment.dialog

import android.widget.Toast

internal class CategoryAddErrorAction(
    private val bsdf: SimpleListBSDF
) : (String) -> Unit {
    override fun invoke(message: String) {
      bsdf.context?.let {
          Toast.makeText(
              it,
              message,
              Toast.LENGTH_SHORT
          ).show()
      }
    }
}
