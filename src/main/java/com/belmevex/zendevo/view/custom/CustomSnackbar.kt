package com.belmevex.zendevo.view.custom

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/**
 * The app's snackbar: a message with an optional icon before it and an optional action. The
 * duration is Snackbar's (-1 short, -2 indefinite, 0 long).
 */
class CustomSnackbar private constructor(private val snackbar: Snackbar) {

    private val textView: TextView? =
        snackbar.view.findViewById(com.google.android.material.R.id.snackbar_text)

    fun setIcon(iconRes: Int, tintColorRes: Int?): CustomSnackbar {
        val context = snackbar.view.context
        val icon = ContextCompat.getDrawable(context, iconRes)?.mutate()
        if (icon != null && tintColorRes != null) icon.setTint(ContextCompat.getColor(context, tintColorRes))
        textView?.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        textView?.compoundDrawablePadding = (8 * context.resources.displayMetrics.density).toInt()
        return this
    }

    fun setAction(text: String, action: (View) -> Unit): CustomSnackbar {
        snackbar.setAction(text, action)
        return this
    }

    /** The action button's background and text colour. */
    fun setActionStyle(backgroundRes: Int, textColorRes: Int): CustomSnackbar {
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)?.apply {
            setBackgroundResource(backgroundRes)
            setTextColor(ContextCompat.getColor(context, textColorRes))
        }
        return this
    }

    fun setText(text: String) = snackbar.setText(text)

    /** The message of a snackbar that reports progress (a sync in progress). */
    fun updateMessage(message: String) = snackbar.setText(message)

    fun isShown(): Boolean = snackbar.isShown

    fun show() = snackbar.show()

    fun dismiss() = snackbar.dismiss()

    companion object {
        /** Null when the view has no parent to show a snackbar in. */
        fun make(view: View, text: String, duration: Int): CustomSnackbar? = try {
            CustomSnackbar(Snackbar.make(view, text, duration))
        } catch (e: IllegalArgumentException) {
            null
        }

        fun make(view: View, textRes: Int, duration: Int): CustomSnackbar? =
            make(view, view.context.getString(textRes), duration)
    }
}
