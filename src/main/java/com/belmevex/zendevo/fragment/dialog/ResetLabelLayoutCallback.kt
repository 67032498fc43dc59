/*
 * Opens the search field in the sheet's header row. It gives the search view all the free width
 * and hides the search image. It then clears any old query, focuses and expands the field, and
 * shows the soft keyboard.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import android.widget.LinearLayout
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.ApplicationUtils

class ResetLabelLayoutCallback(private val bsdf: SimpleListBSDF) : VoidCallback {
    override fun execute() {
        // Collapse the label and let the search view take the free space
        val labelParams = bsdf.binding!!.layoutLabel.layoutParams as LinearLayout.LayoutParams
        labelParams.weight = 0f
        bsdf.binding!!.layoutLabel.layoutParams = labelParams
        val searchParams = bsdf.binding!!.searchView.layoutParams as LinearLayout.LayoutParams
        searchParams.weight = 1f
        bsdf.binding!!.searchView.layoutParams = searchParams
        bsdf.binding!!.imgSearch.visibility = View.GONE
        // Passing false clears the text without submitting it as a query.
        bsdf.binding!!.searchView.setQuery("", false)
        bsdf.binding!!.searchView.requestFocusFromTouch()
        bsdf.binding!!.searchView.queryHint = bsdf.getString(R.string.search)
        bsdf.binding!!.searchView.isIconified = false
        // The keyboard is shown only while the fragment still has a context.
        bsdf.context?.run {
            ApplicationUtils.showSoftKeyboard(this, bsdf.binding!!.searchView)
        }
    }
}
