/*
 * Inflates one options menu into a focusable popup and sends a tap on any of its five items to a
 * single callback, after dismissing the popup. The caller sets the card with setFlashcardWord,
 * which also relabels the curve and highlight items to match it, and the callback reads that card
 * back through getFlashcardWord.
 */
package com.belmevex.zendevo.activity.notebook

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.belmevex.zendevo.R
import themes.AppTheme

/** The shown card's options (notebook, background opacity, copy, forgetting curve, highlight). */
class PopUpReviewing(private val context: Context) {
    private val content: View = LayoutInflater.from(context).inflate(R.layout.popup_reviewing, null)
    /**
     * The last argument makes the popup focusable, so it takes key and touch focus while it is
     * shown.
     */
    private val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    /**
     * The same five ids get click handling in init and text colour in changeTheme.
     */
    private val items = listOf(R.id.btnAddNotebook, R.id.btnOpacityBackgroundReview, R.id.btnCopyVocabReview, R.id.btnLearnedReview, R.id.btnHighlightReview)
    private var word: WordData? = null
    private var onViewClicked: ((PopUpReviewing, View) -> Unit)? = null

    init {
        items.forEach { id ->
            content.findViewById<View>(id).setOnClickListener { view ->
                popup.dismiss()
                // The callback gets this popup and the tapped view, whose id tells which item was
                // chosen.
                onViewClicked?.invoke(this, view)
            }
        }
    }

    fun changeTheme(theme: AppTheme) {
        content.setBackgroundColor(theme.surface(context))
        items.forEach { content.findViewById<TextView>(it).setTextColor(theme.text(context)) }
    }

    fun setOnViewClicked(listener: (PopUpReviewing, View) -> Unit) {
        onViewClicked = listener
    }

    /** The card the options act on; the curve and highlight items read what they would do to it. */
    fun setFlashcardWord(word: WordData) {
        this.word = word
        // A nextReviewDate of 0 means the card is not on the forgetting curve, so the item offers
        // to add it; any other value offers to remove it.
        content.findViewById<TextView>(R.id.btnLearnedReview).setText(
            if (word.nextReviewDate == 0L) R.string.flashcard_curve_add else R.string.flashcard_curve_remove
        )
        content.findViewById<TextView>(R.id.btnHighlightReview).setText(
            if (word.isHighlight) R.string.flashcard_highlight_remove else R.string.flashcard_highlight
        )
    }

    fun getFlashcardWord(): WordData? = word

    fun showAsDropDownXY(anchor: View) {
        popup.showAsDropDown(anchor)
    }

    fun isShowing() = popup.isShowing

    /** The item of this id (as a tap on it would go). */
    fun getItem(id: Int): View = content.findViewById(id)
}
