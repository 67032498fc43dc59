/*
 * Renders a grammar-state card from XML attributes: the init block reads a title, description,
 * note and state type into public fields, then bindViews copies the texts into the inflated
 * binding and picks a background and check-button label by state type. The fields are pushed to
 * the views only during construction, so assigning them later does not change what is shown.
 * setCheckButton hides the button when given null or empty text, which is how the LOCK state drops
 * it.
 */
package com.belmevex.zendevo.view.dialog.upgrade.common

import databinding.ViewGrammarStateBinding
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.R.styleable as StyleableRes
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import extensions.maxLines

@Suppress("UNCHECKED_CAST")
class ViewDialogGrammarState @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Attached to this view on inflation, so the layout's children live inside this
     * ConstraintLayout; public so callers can reach them.
     */
    val binding = ViewGrammarStateBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    companion object {
        const val INCORRECT = 0
        const val UN_LOCK = 2
        const val LOCK = 3
    }

    // Attribute hiện tại
    var title: String = ""
    var description: String = ""
    var note: String = ""
    var stateType: Int = INCORRECT

    init {
        context.obtainStyledAttributes(attrs, StyleableRes.ViewDialogGrammarState, defStyleAttr, 0).apply {
            // If a read throws, the fields not yet read keep their defaults and the error is only
            // printed.
            try {
                title = getString(StyleableRes.ViewDialogGrammarState_stateTitle).orEmpty()
                description = getString(StyleableRes.ViewDialogGrammarState_stateDescription).orEmpty()
                note = getString(StyleableRes.ViewDialogGrammarState_stateNote).orEmpty()
                stateType = getInt(StyleableRes.ViewDialogGrammarState_stateType, INCORRECT)
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                recycle()
            }
        }
        bindViews()
    }

    private fun bindViews() {
        binding.title.text = title
        binding.tvGrammarDesc.text = description
        binding.note.text = note
        // Values outside the three constants use the else branch, which matches UN_LOCK's
        // background and button but leaves the description lines and extra view alone; stateType 1
        // lands here.
        when (stateType) {
            INCORRECT -> {
                binding.card.setBackgroundResource(DrawableRes.grammarStateIncorrectBackground)
                setCheckButton(context.getString(StringRes.grammarStateIncorrectButton))
            }
            UN_LOCK -> {
                binding.card.setBackgroundResource(DrawableRes.grammarStateDefaultBackground)
                setCheckButton(context.getString(StringRes.grammarStateDefaultButton))
                binding.tvGrammarDesc.maxLines(true)
                binding.extraView.visibility = View.VISIBLE
            }
            LOCK -> {
                binding.card.setBackgroundResource(DrawableRes.grammarStateLockBackground)
                setCheckButton(null)
            }
            else -> {
                binding.card.setBackgroundResource(DrawableRes.grammarStateDefaultBackground)
                setCheckButton(context.getString(StringRes.grammarStateDefaultButton))
            }
        }
    }

    private fun setCheckButton(buttonText: String?) {
        with(binding.checkButton) {
            // Empty text is treated like null, so a blank string resource also hides the button.
            if (buttonText.isNullOrEmpty()) visibility = View.GONE else {
                visibility = View.VISIBLE
                text = buttonText
            }
        }
    }
}
