/*
 * Shows a bottom sheet with two sort options built on ViewFilterNotebook; the stored ascending
 * flag chooses which one is marked, with index 0 newest and 1 oldest. Tapping an option marks it,
 * stores ascending as index == 1, posts EVENT_CHANGE_NOTEBOOK on the default EventBus so
 * subscribed lists reload, and closes the sheet.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.isSortAscending
import com.belmevex.zendevo.activity.notebook.setSortAscending
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.notebook.ViewFilterNotebook
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus

/** The notebook list's sort sheet: newest or oldest first; the lists reload on the change. */
class NotebookFilterDialog : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        val prefs = AppPreferences(requireContext(), "PREF_ZENDEVO")
        val view = ViewFilterNotebook(requireContext())
        view.tvTitle.text = getString(R.string.notebook_filter)
        view.tvFirstOption.text = getString(R.string.notebook_sort_newest)
        view.tvSecondOption.text = getString(R.string.notebook_sort_oldest)
        // Ascending means oldest first, so it maps to the second option.
        view.selectedIndex = if (prefs.isSortAscending()) 1 else 0
        listOf(view.tvFirstOption, view.tvSecondOption).forEachIndexed { index, option ->
            option.setOnClickListener {
                view.selectedIndex = index
                // Stored before the event is posted, so lists that reload on the event read the
                // new order.
                prefs.setSortAscending(index == 1)
                EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, ""))
                dismiss()
            }
        }
        dialog.setContentView(view)
        return dialog
    }
}
