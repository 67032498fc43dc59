/*
 * Confirmation panel with a mascot image, title, description and cancel and confirm buttons. The
 * constructor reads the texts, icon, spacing and highlight flag from XML, shows them through
 * refreshViews, then connects the buttons to listener. The public setters change only the
 * displayed text, not the stored properties, so those keep the XML values.
 */
package com.belmevex.zendevo.view.dialog.upgrade.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import animation.MascotAnimator
import databinding.ViewConfirmBinding
import extensions.setClickAction
import extensions.setTopMargin
import helper.AppLauncher
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.R.styleable as StyleableRes
import util.DensityUtils

class ViewDialogConfirm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = ViewConfirmBinding.inflate(LayoutInflater.from(context), this, true)

    // ----------------------
    // XML attributes
    // ----------------------
    var title: String = ""
        /**
         * Set only from XML in init; setTitleText does not update this value.
         */
        private set
    var description: String = ""
        private set
    var cancelButton: String = ""
        private set
    var confirmButton: String = ""
        private set
    /**
     * A null drawable clears the mascot image in refreshViews.
     */
    private var icon: Drawable? = null
    private var iconTopMargin: Float = 0f
    /**
     * XML-level highlight that updateConfirmStyle ORs with its argument, so once true here the
     * confirm button can't be un-highlighted.
     */
    private var highlighted: Boolean = false

    /**
     * Taps do nothing until a listener is assigned; the listener is read at click time, so it can
     * be set after inflation.
     */
    var listener: Listener? = null

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    // ----------------------
    // INIT
    // ----------------------
    init {
        context.obtainStyledAttributes(attrs, StyleableRes.ViewDialogConfirm, defStyleAttr, 0).apply {
            try {

                title = getString(StyleableRes.ViewDialogConfirm_title) ?: ""
                description = getString(StyleableRes.ViewDialogConfirm_description) ?: ""
                highlighted = getBoolean(StyleableRes.ViewDialogConfirm_highlighted, false)

                icon = getDrawable(StyleableRes.ViewDialogConfirm_icon)
                iconTopMargin = getDimension(StyleableRes.ViewDialogConfirm_iconTopMargin, 0f)

                // Missing button labels fall back to the app's cancel and confirm strings; title
                // and description fall back to empty text.
                cancelButton = getString(StyleableRes.ViewDialogConfirm_cancelButton) ?: context.getString(StringRes.cancel)
                confirmButton = getString(StyleableRes.ViewDialogConfirm_confirmButton) ?: context.getString(StringRes.confirm)

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                recycle()
            }
        }

        // Views are filled before clicks are wired, and both run once from init.
        refreshViews()
        bindClicks()
    }

    // ----------------------
    // CLICK EVENTS
    // ----------------------
    private fun bindClicks() {
        // Each button only forwards to the listener; the panel does not hide or change itself on
        // click.
        binding.btnCancel.setClickAction { view ->
            listener?.onCancel()
        }

        binding.btnOk.setClickAction { view ->
            listener?.onConfirm()
        }
    }

    // ----------------------
    // APPLY VIEW
    // ----------------------

    private fun refreshViews() {
        binding.apply {
            tvTitle.text = title
            tvDescription.text = description
            btnCancel.text = cancelButton
            btnOk.text = confirmButton
            // Passes the XML flag, so the result is just that flag.
            updateConfirmStyle(highlighted)

            ivMascot.setImageDrawable(icon)

            spacer.run {
                // A margin of 0 is treated as unset and replaced with 60dp, so an exact zero top
                // margin can't be set from XML.
                if (iconTopMargin == 0f) {
                    val dp60 = DensityUtils.dpToPx(60f, context)
                    setTopMargin(dp60)
                } else {
                    // Assumes the spacer's parent supplies margin layout params; reassigning them
                    // makes the new margin take effect.
                    val params = this.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = iconTopMargin.toInt()
                    layoutParams = params
                }
            }
        }

    }

    // ----------------------
    // PUBLIC SETTERS (BINDING)
    // ----------------------

    fun setTitleText(text: String) {
        // Only the view changes; the title property keeps its XML value.
        binding.tvTitle.text = text
    }

    fun setDescriptionText(text: String) {
        binding.tvDescription.text = text
    }

    fun setConfirmText(text: String) {
        binding.btnOk.text = text
    }

    fun setCancelText(text: String) {
        binding.btnCancel.text = text
    }

    /**
     * INVISIBLE keeps the cancel button's space so the layout doesn't shift, while the loading
     * view is removed from layout when hidden.
     */
    fun setLoading(loading: Boolean) {
        binding.btnCancel.visibility = if (loading) INVISIBLE else VISIBLE
        binding.loadingView.visibility = if (loading) VISIBLE else GONE
    }

    fun startMascot() {
        binding.ivMascot.run {
            // The animation continues until stopMascot is called on the same image view.
            MascotAnimator.start(this, 5f, 3_000L)
        }
    }

    fun stopMascot() {
        binding.ivMascot.run {
            MascotAnimator.stop(this)
        }
    }

    fun updateConfirmStyle(highlighted: Boolean) {
        // The local name shadows the parameter; passing false still leaves the button highlighted
        // if the XML flag is set.
        val highlighted = this.highlighted || highlighted
        binding.btnOk.background = if (highlighted) {
            AppLauncher.loadDrawable(context, DrawableRes.bgButtonHighlighted)
        } else {
            AppLauncher.loadDrawable(context, DrawableRes.bgButtonNormal)
        }
    }
}
