/*
 * Shows a category bottom sheet when executed, built from the section title, a copy of one
 * adapter's categories, the fragment's history database and its four item callbacks.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.ViewCategoryBSDF
import com.belmevex.zendevo.listener.VoidCallback
import java.util.ArrayList

class NotebookPagerCallback(
    private val categoryAdapter: CategoryAdapter?,
    private val title: String,
    private val fragment: NotebookFragment
) : VoidCallback {

    override fun execute() {
        // Nothing is shown if the adapter or the fragment's database is null.
        val adapter = categoryAdapter ?: return
        // This is a new ArrayList, so the sheet gets its own list object rather than the
        // adapter's.
        val cateList: ArrayList<Category> = ArrayList(adapter.dataList)
        val name: String = title
        val database: HistorySQLiteDatabase = fragment.historyDatabase ?: return

        val bsdf = ViewCategoryBSDF(
            name,
            cateList,
            database,
            fragment.itemClickCallback,
            fragment.importClickCallback,
            fragment.deleteCallBack,
            fragment.editCallBack
        )
        bsdf.show(fragment.childFragmentManager, bsdf.tag)
    }
}
