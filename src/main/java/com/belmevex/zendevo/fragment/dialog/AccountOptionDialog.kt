package com.belmevex.zendevo.fragment.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.accountType

/**
 * The account's options: sign out hands back the account's type, delete the account hands back
 * null (the profile hub tells them apart that way).
 */
class AccountOptionDialog : DialogFragment() {
    private var onSelected: ((String?) -> Unit)? = null

    fun open(fragmentManager: FragmentManager, onSelected: (String?) -> Unit) {
        this.onSelected = onSelected
        show(fragmentManager, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val accountType = AppPreferences(requireContext(), "PREF_ZENDEVO").accountType
        val options = arrayOf(getString(R.string.logout), getString(R.string.delete_account))
        return AlertDialog.Builder(requireContext())
            .setItems(options) { _, which -> onSelected?.invoke(if (which == 0) accountType else null) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
