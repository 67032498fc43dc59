package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belmevex.zendevo.R

/** What the notebook chart's spaced repetition is: its boxes and when their words come back. */
class InfoDialogs : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.spaced_repetition)
            .setMessage(R.string.spaced_repetition_info)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        fun newInstance() = InfoDialogs()
    }
}
