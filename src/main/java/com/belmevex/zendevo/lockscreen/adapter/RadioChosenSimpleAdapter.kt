/*
 * Shows a single-choice list of strings as radio buttons that are not grouped. chosenPosition
 * records the selection, and oldRad holds the checked button so it can be cleared by hand when
 * another is picked. Index 2 can only be chosen when canChoseQuizGameMode is true; otherwise
 * checking it shows an alert and unchecks it.
 */
package com.belmevex.zendevo.lockscreen.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.dialog.SimpleAlert

class RadioChosenSimpleAdapter(private val context: Context, private val dataList: ArrayList<String>, private val canChoseQuizGameMode: Boolean) : RecyclerView.Adapter<RadioChosenSimpleAdapter.RadioHolder>() {
    /**
     * -1 means nothing is chosen.
     */
    var chosenPosition = -1
    /**
     * The button currently shown as checked. It is unchecked directly when another is chosen,
     * without a rebind.
     */
    private var oldRad: RadioButton? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_simple_radio, parent, false)
        return RadioHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RadioHolder, position: Int) {
        holder.radChosen.text = dataList[position]
        // The listener is detached first, so setting isChecked on a recycled holder does not run
        // an earlier row's listener and change chosenPosition.
        holder.radChosen.setOnCheckedChangeListener(null)
        holder.radChosen.isChecked = chosenPosition == position
        // Re-recorded on bind because the view that shows the chosen row can change when rows are
        // recycled.
        if (chosenPosition == position) oldRad = holder.radChosen
        holder.radChosen.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (canChoseQuizGameMode || position != 2) {
                if (isChecked) {
                    chosenPosition = position

                    // Unchecking the old button runs its listener with isChecked false, which
                    // changes nothing.
                    oldRad?.isChecked = false
                    oldRad = holder.radChosen
                }
            } else if (isChecked) {
                SimpleAlert.showAlert(
                    context,
                    context.getString(R.string.cant_chose_quiz_game_mode),
                    context.getString(R.string.cant_chose_quiz_game_detail),
                    context.getString(R.string.ok),
                    "",
                    null,
                    null,
                    { },
                    true
                )
                // Reverts the blocked choice; the listener runs again with isChecked false, so
                // chosenPosition keeps its earlier value.
                holder.radChosen.isChecked = false
            }
        }
    }

    inner class RadioHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radChosen: RadioButton

        init {
            radChosen = itemView.findViewById(R.id.radChosen)
        }
    }

}
