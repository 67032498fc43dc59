package com.belmevex.zendevo.utils.app

import android.app.Activity
import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.StringCallback

class ApplicationUtils {
    companion object {
        private const val MENU_LOOKUP = 0x5EA1

        /**
         * Adds a "search" entry to the text selection menu of textView: it hands the selected text
         * to callback and closes the menu.
         */
        fun setCustomSelectTextMenu(context: Context?, textView: TextView, callback: StringCallback?) {
            if (context == null || callback == null) return
            textView.setTextIsSelectable(true)
            textView.customSelectionActionModeCallback = object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    menu.add(Menu.NONE, MENU_LOOKUP, 0, context.getString(R.string.search))
                    return true
                }

                override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                    if (item.itemId != MENU_LOOKUP) return false
                    val start = maxOf(0, minOf(textView.selectionStart, textView.selectionEnd))
                    val end = maxOf(textView.selectionStart, textView.selectionEnd)
                    val selected = textView.text.subSequence(start, end).toString().trim()
                    if (selected.isNotEmpty()) callback.execute(selected)
                    mode.finish()
                    return true
                }

                override fun onDestroyActionMode(mode: ActionMode) {}
            }
        }

        fun setTextSelected(textView: TextView) {
            textView.setTextIsSelectable(true)
        }

        fun hideSoftKeyboard(activity: Activity?) {
            val view = activity?.currentFocus ?: activity?.window?.decorView ?: return
            hideKeyboardFrom(activity, view)
        }

        fun hideSoftKeyboard(context: Context?, view: View?) {
            hideKeyboardFrom(context, view)
        }

        fun hideKeyboardFrom(context: Context?, view: View?) {
            if (context == null || view == null) return
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun showSoftKeyboard(context: Context?, view: View?) {
            if (context == null || view == null) return
            view.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
