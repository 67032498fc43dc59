/*
 * Renders a CardCategory row owned by the user: name, card count and a creation date, plus select
 * and more buttons. The buttons are exposed through getters so that callers can attach listeners.
 * Selection mode is driven from outside: showSelectIcon shows or hides the select button, and
 * updateSelectIcon sets its image from the selection state and the stored night-mode preference.
 */
package com.belmevex.zendevo.view.notebook

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.databinding.ViewOwnerNotebookBinding
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.visible
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.count
import com.belmevex.zendevo.R
import widget.setSelectIcon
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ViewOwnerNotebook @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * A single formatter shared by every instance, built with the default locale when the
         * class first loads. SimpleDateFormat is not thread-safe, so calls to format should stay
         * on one thread.
         */
        private val dateFormat: SimpleDateFormat =
            SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    }

    private val binding: ViewOwnerNotebookBinding =
        ViewOwnerNotebookBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each instance opens its own AppPreferences on the "PREF_ZENDEVO" store, which is only read
     * for the night-mode flag.
     */
    private val prefs: AppPreferences = AppPreferences(context, "PREF_ZENDEVO")

    fun getRoot(): ConstraintLayout = binding.root

    fun getTvName(): CustomTextView = binding.tvName
    fun getTvCount(): CustomTextView = binding.tvCount
    fun getTvDate(): CustomTextView = binding.tvDate

    fun getIbSelect(): AppCompatImageButton = binding.ibSelect
    fun getIbMore(): AppCompatImageButton = binding.ibMore

    /**
     * Hidden uses gone rather than invisible, so the other children can take the button's space.
     */
    var showSelectIcon: Boolean = false
        set(value) {
            field = value
            value.apply {
                if (this) {
                    binding.ibSelect.visible()
                } else {
                    binding.ibSelect.gone()
                }
            }
        }

    fun updateSelectIcon(isSelected: Boolean) {
        // The night-mode preference is read on each call, so a theme change is picked up the next
        // time this runs.
        binding.ibSelect.setSelectIcon(isSelected, prefs.isNightMode())
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    fun setCategory(model: CardCategory) {
        getTvName().text = model.name
        getTvCount().text = "${model.count} ${context.getString(R.string.card)}"
        // Date(Long) treats model.date as milliseconds since the epoch; a value in seconds would
        // show a date near 1970.
        getTvDate().text = dateFormat.format(Date(model.date))
    }
}
