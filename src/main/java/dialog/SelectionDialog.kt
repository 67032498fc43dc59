/*
 * Shows a read-only list of strings under a title. Both travel in the fragment arguments, so a
 * dialog rebuilt by the system keeps them. Tapping a row does nothing, and OK only closes.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.databases.history_database.model.CardCategory

/** Lists the words selected in a notebook's entry list, under the notebook's name. */
class SelectionDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString(TITLE))
            .setItems(requireArguments().getStringArray(VALUES), null)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        private const val TITLE = "TITLE"
        private const val VALUES = "VALUES"

        // A null category stores a null title. The fragment is shown without a tag.
        fun show(values: List<String>, fm: FragmentManager, category: CardCategory?) =
            SelectionDialog().apply { arguments = bundleOf(TITLE to category?.name, VALUES to values.toTypedArray()) }
                .show(fm, null)
    }
}
