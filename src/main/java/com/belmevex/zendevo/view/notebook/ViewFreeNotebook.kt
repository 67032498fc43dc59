/*
 * Shows one CardCategory as a row. The name is colored by the digits it contains, and the row
 * shows either a card count or a tag marker, never both. setCategory is the single entry point
 * that fills every field from the model.
 */
package com.belmevex.zendevo.view.notebook

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databinding.ViewFreeNotebookBinding
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.count
import com.belmevex.zendevo.databases.history_database.model.hasTag
import com.belmevex.zendevo.R

class ViewFreeNotebook @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: ViewFreeNotebookBinding =
        ViewFreeNotebookBinding.inflate(LayoutInflater.from(context), this, true)

    val tvName: CustomTextView
        get() = binding.tvName

    val tvCount: CustomTextView
        get() = binding.tvCount

    private val tvTag: CustomTextView
        get() = binding.tvTag

    @SuppressLint("SetTextI18n")
    fun setCategory(model: CardCategory) {
        tvName.text = model.name
        tvCount.text = "${model.count} ${context.getString(R.string.card)}"
        // Tag and count visibility are always set as opposites, so exactly one of them shows.
        tvTag.isVisible = model.hasTag
        tvCount.isVisible = !model.hasTag

        val color = resolveTagColor(context, model.name)
        tvName.setTextColor(color)
    }

    fun resolveTagColor(context: Context, name: String): Int {
        // The rules are tested in order and the first match wins. For example, "Level 37" contains
        // a 3, so it gets blue_light even though it also contains a 7.
        return when {
            Regex("[34]").containsMatchIn(name) ->
                ContextCompat.getColor(context, R.color.blue_light)

            Regex("[56]").containsMatchIn(name) ->
                ContextCompat.getColor(context, R.color.orange)

            Regex("[789]").containsMatchIn(name) ->
                ContextCompat.getColor(context, R.color.green_light)

            else ->
                ContextCompat.getColor(context, R.color.red_light)
        }
    }
}
