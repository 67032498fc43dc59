/*
 * Handles the result of inserting an entry outside an import: it reloads the notebook list for the
 * current tab and reports the message in a snackbar.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.utils.StringHelper
import com.google.android.material.snackbar.Snackbar

internal class EntryInsertedAction(
    private val fromImport: Boolean,
    private val bsdf: SimpleListBSDF,
    private val listCategory: ArrayList<Category>,
    private val categoryAdapter: CategoryAdapter
) : (Entry?, String) -> Unit {
    override fun invoke(entry: Entry?, message: String) {
        // Import results stop here, so they neither refresh the list nor reset ignoreInsertEntry.
        if (fromImport) return

      bsdf.binding!!.tabLayout.selectedTabPosition.let {
          bsdf.selectTabNotebook(it, listCategory,categoryAdapter)
      }
      // With an entry, the snackbar carries an action that opens a note editor titled with the
      // entry's word; with null, only the message shows.
      entry?.let {
          Snackbar.make(bsdf.binding!!.coordinator, message, Snackbar.LENGTH_LONG).setAction(
              R.string.add_note_2
          ) {
            bsdf.context?.let { context ->
                SimpleEditTextDF.newInstance(context).apply {
                  setDialogTitle(StringHelper.formatSpanned(bsdf.resources.getString(R.string.note) + ": " + entry.word))
                  setEdtHint(bsdf.resources.getString(R.string.add_note))
                  setDoneClickListener(NoteInputAction(entry, bsdf))
                }.also { df ->
                  try {
                    df.show()
                  } catch (e: IllegalStateException) {

                  }
                }
            }
          }.show()
      } ?: Snackbar.make(bsdf.binding!!.coordinator, message, Snackbar.LENGTH_LONG).show()
      // Reset to false after every non-import result.
      bsdf.ignoreInsertEntry = false
    }
}
