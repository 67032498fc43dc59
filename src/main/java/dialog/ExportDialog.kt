package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.EntryActivity

/** Asks before the notebook's words are exported to a CSV file (the entry list's export). */
class ExportDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val screen = activity as? EntryActivity
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.entry_export)
            .setMessage(screen?.category?.name)
            .setPositiveButton(android.R.string.ok) { _, _ -> screen?.exportCsv() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
