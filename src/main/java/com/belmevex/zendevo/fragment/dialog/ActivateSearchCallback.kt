/*
 * Switches the dialog header into search mode: the label gives up its share of the row, the search
 * icon hides, and the search view is cleared, focused, expanded and given the soft keyboard.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import android.widget.LinearLayout

import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.ApplicationUtils

class ActivateSearchCallback internal constructor(
    private val bsdf: SimpleListBSDF
) : VoidCallback {
    override fun execute() {
        // Weights are changed and the params reassigned so the row re-measures, with the search
        // view taking all free width; both views must sit in a LinearLayout or the cast throws.
        val labelParams = bsdf.binding!!.layoutLabel?.layoutParams as LinearLayout.LayoutParams
        labelParams.weight = 0f
        bsdf.binding!!.layoutLabel.layoutParams = labelParams
        val searchParams = bsdf.binding!!.searchView.layoutParams as LinearLayout.LayoutParams
        searchParams.weight = 1f
        bsdf.binding!!.searchView.layoutParams = searchParams
      bsdf.binding!!.imgSearch.visibility = View.GONE
        bsdf.binding!!.searchView.setQuery("", false)
        bsdf.binding!!.searchView.requestFocusFromTouch()
        bsdf.binding!!.searchView.queryHint = bsdf.getString(R.string.search)
        bsdf.binding!!.searchView.isIconified = false
        bsdf.context?.let {
          ApplicationUtils.showSoftKeyboard(
              it,
              bsdf.binding!!.searchView
          )
        }
    }
}
