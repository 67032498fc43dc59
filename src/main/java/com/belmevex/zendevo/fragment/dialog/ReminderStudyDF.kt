/*
 * Shows a dialog where the user edits the reminder settings held in pref: on or off, which
 * folders, how many reminders, the start and end time, and which weekdays. After onCreateView
 * inflates the binding, onViewCreated opens the history database and calls setupView. setupView
 * fills each button label from pref and wires a click handler that opens a chooser dialog. Each
 * chooser writes to pref only when Done is pressed, then calls the matching update method to
 * refresh its label. The switch writes to pref at once and fires voidCallback.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.DfReminderStudyBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

/**
 * voidCallback is invoked only when the reminder switch is toggled, not when folders, count, times
 * or weekdays change.
 */
class ReminderStudyDF(var voidCallback: VoidCallback? = null) : BaseDF() {
    private var binding: DfReminderStudyBinding? = null

    private var historyDatabase: HistorySQLiteDatabase? = null
    /**
     * Stays empty until setupView runs. Its Monday-to-Sunday order must match the index order of
     * reminderDayWeek, because updateDayOfWeek and showAlertDayOfWeek index both by the same
     * position.
     */
    private var dayWeeks = listOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DfReminderStudyBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // showAlertFolder needs the database for its category list, so it is opened before
        // setupView wires the folder button.
        historyDatabase = HistorySQLiteDatabase.getInstance(requireContext())
        setupView()
    }

    private fun setupView() {
        dayWeeks = listOf(
            getString(R.string.monday),
            getString(R.string.tuesday),
            getString(R.string.wednesday),
            getString(R.string.thursday),
            getString(R.string.friday),
            getString(R.string.saturday),
            getString(R.string.sunday)
        )
        binding?.apply {
            //Enable reminder
            swReminder.isChecked = pref!!.reminderTimeout > 0
            swReminder.setOnCheckedChangeListener { view, isChecked ->
                pref!!.reminderTimeout = if (isChecked) 24 else 0
                voidCallback?.execute()
            }

            //Update folder name
            updateFolderName()
            btnFolder.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, VoidCallback { showAlertFolder() }, 0.96f)
            }

            //Update count time
            updateCountTime()
            btnNumber.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, VoidCallback { showAlertNumer() }, 0.96f)
            }

            //Update reminder time
            updateReminderTime()
            btnStart.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, VoidCallback { showTimePicker(true) }, 0.96f)
            }
            btnEnd.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, VoidCallback { showTimePicker(false) }, 0.96f)
            }

            //Update day of week
            updateDayOfWeek()
            btnDayWeek.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, VoidCallback { showAlertDayOfWeek() }, 0.96f)
            }
        }
    }

    /**
     * Joins the saved names with ", ", so ["A", "B"] becomes "A, B". An empty list shows the
     * random label instead.
     */
    private fun updateFolderName() {
        val folders = pref!!.reminderFolder
        var folderString = ""
        folders.forEach { f ->
            folderString = if (folderString == "") f else "$folderString, $f"
        }
        if (folderString.isEmpty()) folderString = getString(R.string.random)
        binding?.btnFolder?.text = folderString
    }

    internal fun showAlertFolder() {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setTitle(getString(R.string.remind_folder))

        // The history label is always the first choice, followed by the category names. If
        // historyDatabase is null, only the history entry is offered.
        val folders = mutableListOf(getString(R.string.history))
        historyDatabase?.let {
            folders.addAll(it.handleCategory.getReminderCategory().map { c -> c.name })
        }
        val temp = pref!!.reminderFolder
        // Only names still in the list can be pre-checked. Because Done rebuilds the saved list
        // from the listed folders, any saved name that is no longer listed is dropped.
        val checkedItems = BooleanArray(folders.size)
        folders.forEachIndexed { index, s ->
            if (temp.contains(s)) checkedItems[index] = true
        }
        alertDialogBuilder.setMultiChoiceItems(
            folders.toTypedArray(), checkedItems
        ) { dialog, which, isChecked ->
            checkedItems[which] = isChecked
        }

        // Cancel does nothing; the ticks live only in the local checkedItems, so pref is left
        // unchanged.
        alertDialogBuilder.setCancelable(false)
            .setPositiveButton(
                getString(R.string.done)
            ) { dialog, id ->
                val result = mutableListOf<String>()
                checkedItems.forEachIndexed { index, b ->
                    if (b) result.add(folders[index])
                }
                pref!!.reminderFolder = result.toTypedArray()
                updateFolderName()
            }
            .setNegativeButton(
                getString(R.string.cancel)
            ) { dialog, id -> }

        alertDialogBuilder.create()
        // The colours are set in the show listener because the dialog's buttons can only be
        // fetched once the dialog is being shown.
        val alerdialog = alertDialogBuilder.create()
        alerdialog.setOnShowListener {
            alerdialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(resources.getColor(R.color.colorTextBlack))
            alerdialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(resources.getColor(R.color.colorTextBlack))
        }
        alerdialog.show()
    }

    private fun updateCountTime() {
        val count = pref!!.reminderNumber
        binding?.let {
            it.btnNumber.text = String.format(getString(R.string.remind_count_time), count)
        }
    }

    internal fun showAlertNumer() {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setTitle(getString(R.string.number_remind))

        // The labels cover counts 1 to 50, so a count maps to index count − 1. A stored count of 5
        // pre-selects index 4, and tapping index 9 sets lastSelected to 10.
        val folders = arrayListOf<String>().apply {
            for (i in 1..50) {
                add(String.format(getString(R.string.remind_count_time), i))
            }
        }
        // lastSelected changes on every tap but reaches pref only through Done.
        var lastSelected = pref!!.reminderNumber

        alertDialogBuilder.setSingleChoiceItems(
            folders.toTypedArray(), lastSelected - 1
        ) { dialog, which ->
            lastSelected = which + 1
        }

        alertDialogBuilder.setCancelable(false)
            .setPositiveButton(
                getString(R.string.done)
            ) { dialog, id ->
                pref!!.reminderNumber = lastSelected
                updateCountTime()
            }
            .setNegativeButton(
                getString(R.string.cancel)
            ) { dialog, id -> }

        alertDialogBuilder.create()
        val alerdialog = alertDialogBuilder.create()
        alerdialog.setOnShowListener {
            alerdialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(resources.getColor(R.color.colorTextBlack))
            alerdialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(resources.getColor(R.color.colorTextBlack))
        }
        alerdialog.show()
    }

    private fun updateReminderTime() {
        binding?.apply {
            btnStart.text = pref!!.getReminderTime(true)
            btnEnd.text = pref!!.getReminderTime(false)
        }
    }

    internal fun showTimePicker(isStart: Boolean) {
        // The stored time is expected as "hours:minutes". If it does not split into two parts, no
        // picker is shown.
        val temp = pref!!.getReminderTime(isStart).split(":")
        if (temp.size != 2) return
        val hour = temp[0].toInt()
        val minute = temp[1].toInt()
        // The dialog opens at the stored time in 24-hour mode.
        val timePickerDialog = TimePickerDialog(requireContext(), { view, hourOfDay, minuteOfHour ->
            val curent = hourOfDay * 60 + minuteOfHour

            val timeOther = pref!!.getReminderTime(!isStart)
            val part = timeOther.split(":")
            val hOther = part[0].toInt()
            val mOther = part[1].toInt()
            // Both times are turned into minutes since midnight so they can be compared. For
            // example, 17:30 becomes 1050.
            val other = hOther * 60 + mOther

            // This keeps start no later than end by swapping the two. Picking a start of 18:00
            // (1080) while the end is 17:00 (1020) saves 18:00 as the end and 17:00 as the start.
            // Equal times are not swapped.
            if ((isStart && curent > other) || (!isStart && curent < other)) {
                // The picked time is saved on the other side, zero-padded to two digits each.
                val newText1 = String.format("%02d:%02d", hourOfDay, minuteOfHour)
                pref!!.setReminderTime(newText1, !isStart)

                val newText2 = String.format("%02d:%02d", hOther, mOther)
                pref!!.setReminderTime(newText2, isStart)
            } else {
                val newText = String.format("%02d:%02d", hourOfDay, minuteOfHour)
                // With no conflict, only the edited side changes.
                pref!!.setReminderTime(newText, isStart)
            }
            updateReminderTime()
        }, hour, minute, true)
        timePickerDialog.show()
    }

    internal fun showAlertDayOfWeek() {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setTitle(getString(R.string.remind_day_week))

        // The listener writes each tick into this list, and Done stores the whole list back into
        // reminderDayWeek.
        val checkedItems = pref!!.reminderDayWeek
        alertDialogBuilder.setMultiChoiceItems(
            dayWeeks.toTypedArray(), checkedItems.toBooleanArray()
        ) { _, which, isChecked ->
            checkedItems[which] = isChecked
        }

        alertDialogBuilder.setCancelable(false)
            .setPositiveButton(
                getString(R.string.done)
            ) { dialog, id ->
                pref!!.reminderDayWeek = checkedItems
                updateDayOfWeek()
            }
            .setNegativeButton(
                getString(R.string.cancel)
            ) { dialog, id -> }

        alertDialogBuilder.create()
        val alertDialog = alertDialogBuilder.create()
        alertDialog.setOnShowListener {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(resources.getColor(R.color.colorTextBlack))
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(resources.getColor(R.color.colorTextBlack))
        }
        alertDialog.show()
    }

    private fun updateDayOfWeek() {
        val arr = pref!!.reminderDayWeek
        // temp supplies the display label for each index of the saved flags.
        var temp = dayWeeks

        // For the "vi" language, the full day names are replaced by fixed short labels in the same
        // seven positions.
        if (pref!!.dbLanguage == "vi") {
            temp = listOf("2", "3", "4", "5", "6", "7", "CN")
        }

        var dayWeekString = ""
        // Selected days are joined in week order, so flags true at indices 0 and 4 give the first
        // and fifth labels separated by ", ".
        arr.forEachIndexed { index, b ->
            if (b) {
                dayWeekString =
                    if (dayWeekString == "") temp[index] else dayWeekString + ", " + temp[index]
            }
        }
        // "---" is shown when no day is selected.
        if (dayWeekString.isEmpty()) dayWeekString = "---"
        binding?.btnDayWeek?.text = dayWeekString
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog is stretched to full width once shown, while its height still wraps the
        // content.
        dialog.setOnShowListener {
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so it does not outlive the view. Update methods called after this
        // do nothing, because they reach the views through binding?.
        binding = null
    }
}
