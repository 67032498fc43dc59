/*
 * Renders the grammar-check summary card for a dictionary entry and wires up its buttons. bindView
 * derives one of three states from the GrammarChecker: unchecked (ori and cor both empty), errors
 * found (non-empty editorList) or correct. The card background, description, and the visibility of
 * the detail, feedback and fix buttons all follow that state. Every tap runs through
 * AnimationHelper.scaleAnimation before acting. onChecked is the caller's hook, called both to
 * start a check and after isShow is toggled, so the caller is expected to rebind the card.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.text.Html
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.fragment.dialog.FeedbackErrorGrammarBSDF
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class GrammarErrorShowUpViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val cardView: View = itemView.findViewById(R.id.checkGrammarCard)
    private val tvCheckGrammarDesc: TextView = itemView.findViewById(R.id.tvCheckGrammarDesc)
    private val tvDetail: TextView = itemView.findViewById(R.id.tvDetail)
    private val tvFixing: TextView = itemView.findViewById(R.id.tvFixing)
    /**
     * Public, because the click handler below reuses this label as a "checking" status line while
     * a check runs.
     */
    val tvFeedback: TextView = itemView.findViewById(R.id.tv_feedback)
    /**
     * Shown only while a check is running; every bind resets it to GONE, so the spinner lasts
     * until the caller rebinds.
     */
    val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)

    fun bindView(
        grammarChecker: GrammarChecker,
        fragmentManager: FragmentManager,
        textClickCallback: StringCallback?,
        onChecked: () -> Unit
    ) {
        // Nothing has been checked yet: both original and corrected text are empty
        val isNullChecker = (grammarChecker.ori == "" && grammarChecker.cor == "")

        // Three backgrounds: unchecked, errors found, or checked and correct (an editorList that
        // is null or empty).
        if (isNullChecker) {
            cardView.setBackgroundResource(R.drawable.bg_grammar_check_show_up)
        } else {
            val editorList = grammarChecker.editorList
            if (editorList != null && editorList.isNotEmpty()) {
                cardView.setBackgroundResource(R.drawable.bg_grammar_error_show_up)
            } else {
                cardView.setBackgroundResource(R.drawable.bg_grammar_correct_show_up)
            }
        }

        // The error count fills the format string, e.g. three editors give 3 and a null editorList
        // gives 0.
        val checkGrammarDesc =
            if (!isNullChecker) String.format(context.getString(R.string.error_detected), grammarChecker.editorList?.size ?: 0) else context.getString(R.string.suggest_grammar_detect)
        // Html.fromHtml lets the string resources carry inline markup, which the SPANNABLE buffer
        // keeps.
        tvCheckGrammarDesc.setText(
            Html.fromHtml(checkGrammarDesc),
            TextView.BufferType.SPANNABLE
        )
        // A null isShow counts as collapsed, so the label reads "detail".
        tvDetail.setText(
            context.getString(if (grammarChecker.isShow == true) R.string.see_less else R.string.detail)
        )

        val editorList = grammarChecker.editorList
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is nothing
        // to expand.
        if (editorList == null || editorList.isEmpty()) tvDetail.visibility = View.INVISIBLE
        else tvDetail.visibility = View.VISIBLE

        val feedback = "<u>" + context.getString(R.string.feedback) + "</u>"
        tvFeedback.setText(
            Html.fromHtml(feedback),
            TextView.BufferType.SPANNABLE
        )

        // There is nothing to give feedback on until a check has produced a result.
        tvFeedback.visibility = if (isNullChecker) View.GONE else View.VISIBLE
        progressBar.visibility = View.GONE
        // In the unchecked state the same button starts a check; otherwise it applies the fix.
        tvFixing.setText(context.getString(if (isNullChecker) R.string.check else R.string.fix_it_now))
        // Hidden, but keeping its space, when a result came back with no edits.
        tvFixing.visibility = if (isNullChecker) View.VISIBLE else if (grammarChecker.editorList.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        tvFixing.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // Unchecked: onChecked runs first, then the feedback label and spinner switch
                    // to a loading state.
                    if (isNullChecker) {
                        onChecked()
                        tvFeedback.setText(context.getString(R.string.checking_grammar))
                        tvFeedback.visibility = View.VISIBLE
                        progressBar.visibility = View.VISIBLE
                    } else {
                        // Non-premium profiles get an alert instead of the fix. Its positive
                        // callback opens PremiumBSDF in full mode, and the return skips passing on
                        // fixedText.
                        if (pref.profile?.isSuperr != true) {
                            context?.let {
                                SimpleAlert.showAlert(
                                    it,
                                    context.getString(R.string.premium_only),
                                    context.getString(R.string.update_premium_to_use_this_feature),
                                    context.getString(R.string.ok),
                                    context.getString(R.string.cancel),
                                    null,
                                    object : VoidCallback {
                                        override fun execute() {
                                            PremiumBSDF.newInstance().apply {
                                                setShowFull(true)
                                                show(fragmentManager, tag)
                                            }
                                        }
                                    }
                                )
                            }
                            return
                        }
                        // The corrected text goes to the caller, which decides how to apply it.
                        textClickCallback?.execute(grammarChecker.fixedText)
                    }
                }
            }, 0.96f)
        }

        tvFeedback.setOnClickListener {
            // Taps are ignored in the unchecked state, where this label may be showing the
            // "checking" status.
            if (!isNullChecker)
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        showFeedbackErrorGrammarDialog(grammarChecker)
                    }
                }, 0.96f)
        }

        tvDetail.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // The same premium gate as the fix button, so expanding details also requires
                    // a premium profile.
                    if (pref.profile?.isSuperr != true) {
                        context?.let {
                            SimpleAlert.showAlert(
                                it,
                                context.getString(R.string.premium_only),
                                context.getString(R.string.update_premium_to_use_this_feature),
                                context.getString(R.string.ok),
                                context.getString(R.string.cancel),
                                null,
                                object : VoidCallback {
                                    override fun execute() {
                                        PremiumBSDF.newInstance().apply {
                                            setShowFull(true)
                                            show(fragmentManager, tag)
                                        }
                                    }
                                }
                            )
                        }
                        return
                    }
                    // The flag flips from null or false to true and back; onChecked lets the
                    // caller redraw with the edit rows shown or hidden.
                    grammarChecker.isShow = !(grammarChecker.isShow ?: false)
                    onChecked()
                }
            }, 0.96f)
        }
    }

    /**
     * Opens the feedback sheet only when the context is an AppCompatActivity; any other context
     * does nothing.
     */
    private fun showFeedbackErrorGrammarDialog(grammarChecker: GrammarChecker) {
        context?.let {
            if (it is AppCompatActivity) {
                FeedbackErrorGrammarBSDF
                    .newInstance(grammarChecker)
                    .apply { show(it.supportFragmentManager, tag) }
            }
        }
    }

}
