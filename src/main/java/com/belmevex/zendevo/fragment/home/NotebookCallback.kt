/*
 * Handles the notebook action: it does nothing without a history database, reloads categories
 * directly when the premium-notebook flag is set, and otherwise builds a NotebookHSKHelper whose
 * callback inserts the chosen categories.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.databases.history_database.util.NotebookHSKHelper
import com.belmevex.zendevo.listener.VoidCallback

import android.widget.Toast

internal class NotebookCallback(
    private val fragment: TuVungFragment,
) : VoidCallback {
    override fun execute() {
        val databaseHelper = fragment.historyDatabase ?: return
        // A null pref counts as false here.
        if (fragment.pref?.isAddPremiumNotebook == true) {
            fragment.getCategoryTet()
            return
        }
        NotebookHSKHelper(
            fragment,
            { arrCategory, voca, boo ->
                fragment.historyDatabase?.handleCategory?.insertCategories(
                    arrCategory.copyOf(),
                    { fragment.getCategoryTet() },
                    {
                        // Error messages are shown as toasts only while the fragment still has a
                        // context.
                        fragment.context?.let { context ->
                            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                        }
                    },
                    voca,
                    boo,
                )
            },
            databaseHelper,
        )
    }
}
