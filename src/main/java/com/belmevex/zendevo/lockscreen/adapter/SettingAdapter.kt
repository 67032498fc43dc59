/*
 * Shows the lock-screen settings as a RecyclerView list with two row kinds: a four-way
 * learning-mode selector and simple switch rows. Each SettingObject's type drives getItemViewType,
 * which decides the layout onCreateViewHolder inflates and the branch onBindViewHolder runs. The
 * selector starts from the mode stored in the row's value and highlights one label through
 * setupLearningMode. Label clicks write the chosen mode to LockScreenPreferenceHelper. Switch rows
 * show a title, an optional description and a divider, and send the switch state to the row's own
 * callback.
 */
package com.belmevex.zendevo.lockscreen.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.lockscreen.util.LockScreenHelper
import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper

class SettingAdapter(
    private val context: Context,
    private val dataList: ArrayList<SettingObject>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created once per adapter and shared by every selector click listener, which write the chosen
     * mode through it.
     */
    private val lockScreenPreferenceHelper = LockScreenPreferenceHelper(context)

    /**
     * View-type values matched against SettingObject.type; any type other than LEARNING_TYPE is
     * inflated with the simple layout.
     */
    companion object {
        val LEARNING_TYPE = 0
        val SIMPLE_TYPE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == LEARNING_TYPE) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_setting_learning_mode_lockscreen, parent, false)
            return LearningModeHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_setting_simple_lockscreen, parent, false)
            return SimpleSettingHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val settingObject = dataList[position]
        if (holder.itemViewType == LEARNING_TYPE) {
            holder as LearningModeHolder
            // Learning rows must carry an Int value, or this cast throws.
            val value = settingObject.value as Int
            holder.itemView.isClickable = false
            // Measuring with zero specs (unspecified) gives each label its natural width. The
            // widest is then applied to all four so they match: widths 80, 120, 95 and 100 all
            // become 120.
            holder.itemView.measure(0, 0)
            val width = maxOf(
                holder.tvLearn.measuredWidth,
                holder.tvHide.measuredWidth,
                holder.tvQuiz.measuredWidth,
                holder.tvAll.measuredWidth
            )
            holder.tvLearn.width = width
            holder.tvHide.width = width
            holder.tvQuiz.width = width
            holder.tvAll.width = width
            // The stored mode picks the highlighted label, and any value outside the three named
            // modes falls back to tvAll.
            when (settingObject.value) {
                LockScreenPreferenceHelper.LEARN_MODE -> {
                    setupLearningMode(holder, holder.tvLearn)
                }

                LockScreenPreferenceHelper.HIDE_MODE -> {
                    setupLearningMode(holder, holder.tvHide)
                }

                LockScreenPreferenceHelper.QUIZ_MODE -> {
                    setupLearningMode(holder, holder.tvQuiz)
                }

                else -> {
                    setupLearningMode(holder, holder.tvAll)
                }
            }

            holder.tvLearn.setOnClickListener {
                setupLearningMode(holder, holder.tvLearn)
                lockScreenPreferenceHelper.learningMode = LockScreenPreferenceHelper.LEARN_MODE
            }
            holder.tvHide.setOnClickListener {
                setupLearningMode(holder, holder.tvHide)
                lockScreenPreferenceHelper.learningMode = LockScreenPreferenceHelper.HIDE_MODE
            }
            // When the guard rejects, neither the highlight nor the stored mode changes. With 4
            // entries the alert shows, and with 5 the mode switches.
            holder.tvQuiz.setOnClickListener {
                // The quiz mode needs more than four entries to pick from
                if (LockScreenHelper.staticEntrySimpleList.size <= 4) {
                    SimpleAlert.showAlert(
                        context,
                        context.getString(R.string.cant_chose_quiz_game_mode),
                        context.getString(R.string.cant_chose_quiz_game_detail),
                        context.getString(R.string.ok),
                        "",
                        null,
                        null,
                        {
                        },
                        true
                    )
                } else {
                    setupLearningMode(holder, holder.tvQuiz)
                    lockScreenPreferenceHelper.learningMode = LockScreenPreferenceHelper.QUIZ_MODE
                }
            }
            holder.tvAll.setOnClickListener {
                setupLearningMode(holder, holder.tvAll)
                lockScreenPreferenceHelper.learningMode = LockScreenPreferenceHelper.ALL_MODE
            }
        } else if (holder.itemViewType == SIMPLE_TYPE) {
            holder as SimpleSettingHolder
            holder.tvTitle.text = settingObject.title
            holder.switchSetting.isChecked = settingObject.value as Boolean
            // Both branches set visibility because holders are recycled. A row with an empty
            // description must not keep a previous row's visible text, and GONE reserves no space
            // for it.
            if (settingObject.description.isNotEmpty()) {
                holder.tvDescription.text = settingObject.description
                holder.tvDescription.visibility = View.VISIBLE
            } else {
                holder.tvDescription.visibility = View.GONE
            }
            // A click listener, not a checked-change listener, so setting isChecked while binding
            // never fires the callback. The callback gets the state after the toggle, as a
            // Boolean.
            holder.switchSetting.setOnClickListener {
                settingObject.callBack(holder.switchSetting.isChecked)
            }
            // Only the last row hides its divider. In a three-row list, position 2 gets GONE and
            // positions 0 and 1 get VISIBLE.
            holder.view_divider.visibility = if (position == dataList.size - 1) View.GONE else View.VISIBLE
        }
    }

    /**
     * Clears all four labels before activating the chosen one, so exactly one label is activated
     * after each call.
     */
    private fun setupLearningMode(holder: LearningModeHolder, tvMode: TextView) {
        holder.tvLearn.isActivated = false
        holder.tvHide.isActivated = false
        holder.tvQuiz.isActivated = false
        holder.tvAll.isActivated = false
        tvMode.isActivated = true
    }

    inner class SimpleSettingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val switchSetting: SwitchCompat = itemView.findViewById(R.id.switchSetting)
        val tvDescription = itemView.findViewById<CustomTextView>(R.id.tvDescription)
        val view_divider = itemView.findViewById<View>(R.id.view_divider)
    }

    inner class LearningModeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLearn: TextView = itemView.findViewById(R.id.tvLearn)
        val tvHide: TextView = itemView.findViewById(R.id.tvHide)
        val tvQuiz: TextView = itemView.findViewById(R.id.tvQuiz)
        val tvAll: TextView = itemView.findViewById(R.id.tvAll)

    }

    /**
     * Holds one row's data. value is a mode constant for LEARNING_TYPE rows and a Boolean for
     * SIMPLE_TYPE rows. callBack is called only by simple rows.
     */
    data class SettingObject(
        var title: String,
        var description: String,
        var value: Any,
        var callBack: (Any) -> Unit,
        var type: Int
    )
}
