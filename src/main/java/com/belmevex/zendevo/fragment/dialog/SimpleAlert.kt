/*
 * Builds and shows the app's dialogs from one companion object, with no state kept between calls.
 * Each function inflates or builds its dialog, wires its buttons to the caller's callbacks or
 * lambdas, and shows it at once. The forum functions read the token and database language from a
 * PrefHelper named "PREF_ZENDEVO" and hand them to ForumClient, whose results come back through
 * the passed callbacks after the dialog has been dismissed or while it is still open. The
 * quick-setup dialog writes display choices straight into the given PrefHelper as buttons are
 * tapped.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.forum.FilterCategoryAdapter
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper

class SimpleAlert {
    companion object {
        /**
         * Report target codes checked by showForumReporter: 1 sends the text to reportComment and
         * 0 to reportArticle; any other value sends nothing, but the dialog is still dismissed.
         */
        val COMMENT_TYPE = 1
        val ARTICLE_TYPE = 0

        /**
         * Returns the AlertDialog even when show() failed, so callers get a dialog object in both
         * cases. With showNegative false the positive label falls back to R.string.ok instead of
         * R.string.yes, and the negative button is hidden after showing.
         */
        fun showAlert(
            context: Context,
            title: String,
            message: String?,
            positive: String? = null,
            negative: String? = null,
            negativeCallback: VoidCallback? = null,
            positiveCallback: VoidCallback? = null,
            onDismissCallback: (() -> Unit)? = null,
            cancelable: Boolean = true,
            showNegative: Boolean = true,
            isOverlay: Boolean = false
        ): AlertDialog {
            // Declared before the builder so the negative-button lambda can capture it; it is
            // assigned at the create() step below, before any click can reach that lambda.
            var alert: AlertDialog? = null
            val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom).apply {
                setTitle(title)
                setMessage(message)
                setCancelable(cancelable)
                // No explicit dismiss is needed here, because AlertDialog closes itself after a
                // positive or negative button click.
                setPositiveButton(positive ?: context.getString(if (!showNegative) R.string.ok else R.string.yes)) { dialog, _ ->
                    positiveCallback?.execute()
                }
                setNegativeButton(negative ?: context.getString(R.string.no)) { dialog, _ ->
                    if (alert?.isShowing == true) {
                        dialog.dismiss()
                        negativeCallback?.execute()
                    }
                }
            }

            alert = builder.create().apply {
                // Must be set before show(). From API 26, overlay windows need
                // TYPE_APPLICATION_OVERLAY, and older versions use TYPE_PHONE.
                if (isOverlay) window?.setType(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE)
                // Fires on every way the dialog closes: either button, back press, or a touch
                // outside when cancelable is true.
                setOnDismissListener { onDismissCallback?.invoke() }
                // show() throws BadTokenException when the context's window is no longer valid; it
                // is caught so the method still returns.
                try {
                    show()
                } catch (ex: WindowManager.BadTokenException) {
                    ex.printStackTrace()
                }
            }
            // button1 and button2 are the framework IDs of the positive and negative buttons, and
            // they are looked up only after show() has built the dialog's views.
            val yesBtn: Button? = alert.window?.findViewById(android.R.id.button1)
            val noBtn: Button? = alert.window?.findViewById(android.R.id.button2)
            yesBtn?.setTypeface(Typeface.DEFAULT_BOLD)
            noBtn?.setTypeface(Typeface.DEFAULT_BOLD)
            yesBtn?.setTextColor(context.resources.getColor(R.color.colorTextRed))
            // INVISIBLE keeps the button's space in the layout, so the positive button stays where
            // it was.
            if (!showNegative) noBtn?.visibility = View.INVISIBLE
            return alert
        }

        fun showForumReporter(
            context: Context,
            idOrSlug: String,
            reportType: Int,
            onSuccess: () -> Unit,
            onFailure: () -> Unit
        ) {
            // Supplies the token and database language passed to both report calls.
            val pref = PrefHelper(context, "PREF_ZENDEVO")
            val df = SimpleEditTextDF.newInstance(context).apply {
                setDialogTitle(SpannableString(context.getString(R.string.report_violations)))
                setEdtHint(context.getString(R.string.reason_reporting))
                // An empty entry shows a toast with the hint text and leaves the dialog open for
                // another try.
                setDoneClickListener { editText ->
                    if (editText.isNotEmpty()) {
                        if (reportType == ARTICLE_TYPE) ForumClient.reportArticle(
                            pref.token,
                            idOrSlug,
                            pref.getDBLanguage(),
                            editText,
                            onSuccess,
                            onFailure
                        ) else if (reportType == COMMENT_TYPE) ForumClient.reportComment(
                            pref.token,
                            idOrSlug,
                            pref.getDBLanguage(),
                            editText,
                            onSuccess,
                            onFailure
                        )
                        // Dismisses as soon as the request is started, without waiting; onSuccess
                        // or onFailure run later from ForumClient.
                        this.dismiss()
                    } else Toast.makeText(context, R.string.reason_reporting, Toast.LENGTH_SHORT)
                        .show()
                    true
                }
            }
            // The isAdded check avoids showing a fragment dialog that is already attached.
            if (!df.isAdded()) df.show()
        }

        fun showChangeLinkImageAlert(context: Context, link: String?, onDone: (String) -> Unit) {
            // Prefills the field with the current link, or blank when link is null. Any non-empty
            // text is passed to onDone unchanged, with no check that it is a valid link.
            val df = SimpleEditTextDF.newInstance(context).apply {
                setDialogTitle(SpannableString(context.getString(R.string.change_image)))
                setEdtHint(context.getString(R.string.enter_the_image_link))
                setEditText(link ?: "")
                setDoneClickListener { editText ->
                    if (editText.isNotEmpty()) {
                        onDone.invoke(editText)
                        this.dismiss()
                    } else Toast.makeText(
                        context,
                        R.string.enter_the_image_link,
                        Toast.LENGTH_SHORT
                    ).show()
                    true
                }
            }
            if (!df.isAdded()) df.show()
        }

        fun showSelectCategoryForum(
            context: Context,
            onSelectedCallback: (ArrayList<Int>) -> Unit
        ) {

            val pref = PrefHelper(context, "PREF_ZENDEVO")

            // All setup happens inside apply, including create() and show(), so the builder value
            // itself is not used afterwards.
            val builder = AlertDialog.Builder(context).apply {
                val v = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_simple_recyclerview, null, false)
                setView(v)
                val title = v.findViewById<CustomTextView>(R.id.tvHeader)
                val rvSimple = v.findViewById<RecyclerView>(R.id.rvSimple)
                val btnCancel = v.findViewById<Button>(R.id.btnCancel)
                val btnAccept = v.findViewById<Button>(R.id.btnAccept)
                // Created after setView so the dialog holds the inflated layout, and before the
                // listeners so they can capture it for dismissal.
                val alert = this.create()

                title.text = context.getString(R.string.chose_category_to_follow)

                btnCancel.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, VoidCallback { alert.dismiss() }, 0.96f)
                }

                // The grid starts empty and is filled when getCategories delivers its result
                // through setData. The failure lambda does nothing, so on error the grid stays
                // empty.
                val adapter = FilterCategoryAdapter(context)
                rvSimple.adapter = adapter
                // Lays the categories out in two columns.
                rvSimple.layoutManager = GridLayoutManager(context, 2)

                val topTrendOfflineDatabase = TopTrendOfflineDatabase(context)

                ForumClient.getCategories(
                    pref.token,
                    pref.getDBLanguage(),
                    topTrendOfflineDatabase,
                    {
                        adapter.setData(it)
                    },
                    {}
                )

                btnAccept.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, VoidCallback {
                        // Passes whatever IDs the adapter reports as chosen, which can be an empty
                        // list if Accept is tapped before the categories load.
                        onSelectedCallback(adapter.getChangeCategoriesId())
                        alert.dismiss()
                    }, 0.96f)
                }
                alert.show()
            }
        }

        /**
         * Returns the shown dialog so the caller can dismiss it; it is not cancelable unless
         * cancelable is passed as true.
         */
        fun showLoadingDialog(
            title: String,
            context: Context,
            cancelable: Boolean = false
        ): Dialog {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(cancelable)
            val v = LayoutInflater.from(context).inflate(R.layout.dialog_import_entry, null, false)
            val tvTitle = v.findViewById<CustomTextView>(R.id.tv_title)
            tvTitle.text = title
            dialog.setContentView(v)
            // As in showAlert, a BadTokenException from a dead window is swallowed and the unshown
            // dialog is still returned.
            try {
                if (!dialog.isShowing) {
                    dialog.show()
                }
            } catch (ignored: WindowManager.BadTokenException) {
            }

            return dialog
        }

        fun showDialogUpdateInterval(
            context: Context?,
            okCallback: VoidCallback?,
            clickAdsCallback: VoidCallback?
        ) {
            // A null context makes the call a no-op, so neither callback ever runs.
            if (context == null) return
            val dialog = Dialog(context)
            dialog.setContentView(R.layout.dialog_update_interval)
            // Only outside touches are blocked; a back press can still close the dialog, and in
            // that case neither callback runs.
            dialog.setCanceledOnTouchOutside(false)
            val okBtn = dialog.findViewById<AppCompatButton>(R.id.btn_buy_now)
            val watchAdBtn = dialog.findViewById<TextView>(R.id.btn_watch_ad)
            okBtn.setOnClickListener {
                okCallback?.execute()
                dialog.dismiss()
            }
            watchAdBtn.setOnClickListener {
                clickAdsCallback?.execute()
                dialog.dismiss()
            }
            dialog.show()

        }

        /**
         * Nothing is highlighted from the saved preferences when the dialog opens. Each tap on a
         * mode button saves its choice at once, so Cancel does not undo earlier taps.
         */
        fun showQuickSetupAlert(
            context: Context?,
            pref: PrefHelper?,
            positiveCallback: VoidCallback?,
            negativeCallback: VoidCallback?
        ) {
            if (context == null) return

            // Marks one button as selected or unselected by swapping its background drawable and
            // its text color together.
            fun changeButtonBackground(
                context: Context,
                btn: TextView,
                check: Boolean
            ) {
                btn.setBackgroundResource(if (check) R.drawable.bg_round_ads else R.drawable.bg_button_round)
                btn.setTextColor(
                    context.resources.getColor(
                        if (check) R.color.colorTextWhiteConstant
                        else R.color.colorTextBlack
                    )
                )
            }

            val dialog = Dialog(context)
            dialog.setContentView(R.layout.dialog_quick_setup)
            dialog.setCanceledOnTouchOutside(false)
            val bothBtn = dialog.findViewById<TextView>(R.id.tv_both)
            val simpBtn = dialog.findViewById<TextView>(R.id.tv_simp)
            val tradBtn = dialog.findViewById<TextView>(R.id.tv_trad)

            val bothSpell: TextView = dialog.findViewById(R.id.tv_both_spell)
            // Label for the combined option, built by joining the pinyin and zhuyin strings with "
            // + ".
            bothSpell.text =
                context.getString(R.string.pinyin) + " + " + context.getString(R.string.zhuyin)
            val pinyin: TextView = dialog.findViewById(R.id.tv_pinyin)
            val zhuyin: TextView = dialog.findViewById(R.id.tv_zhuyin)

            // word display mode: 2 = both, 1 = simplified, 0 = traditional
            bothBtn.setOnClickListener {
                changeButtonBackground(context, bothBtn, true)
                changeButtonBackground(context, simpBtn, false)
                changeButtonBackground(context, tradBtn, false)
                // With a null pref, the taps only change the button styling and nothing is saved.
                pref?.setWordDisplayMode(GlobalHelper.BOTH_MODE)
            }
            simpBtn.setOnClickListener {
                changeButtonBackground(context, bothBtn, false)
                changeButtonBackground(context, simpBtn, true)
                changeButtonBackground(context, tradBtn, false)
                pref?.setWordDisplayMode(GlobalHelper.SIMPLIFIED_MODE)
            }
            tradBtn.setOnClickListener {
                changeButtonBackground(context, bothBtn, false)
                changeButtonBackground(context, simpBtn, false)
                changeButtonBackground(context, tradBtn, true)
                pref?.setWordDisplayMode(GlobalHelper.TRADITIONAL_MODE)
            }
            // phonetic mode: 0 = pinyin + zhuyin, 1 = pinyin, 2 = zhuyin
            bothSpell.setOnClickListener {
                changeButtonBackground(context, bothSpell, true)
                changeButtonBackground(context, pinyin, false)
                changeButtonBackground(context, zhuyin, false)
                // The same three-way pattern as the display mode above: one button is highlighted,
                // the other two are cleared, and the matching PhoneticMode is saved.
                pref?.setDisplayPhoneticMode(GlobalHelper.PhoneticMode.BOTH)
            }
            pinyin.setOnClickListener {
                changeButtonBackground(context, bothSpell, false)
                changeButtonBackground(context, pinyin, true)
                changeButtonBackground(context, zhuyin, false)
                pref?.setDisplayPhoneticMode(GlobalHelper.PhoneticMode.PINYIN)
            }
            zhuyin.setOnClickListener {
                changeButtonBackground(context, bothSpell, false)
                changeButtonBackground(context, pinyin, false)
                changeButtonBackground(context, zhuyin, true)
                pref?.setDisplayPhoneticMode(GlobalHelper.PhoneticMode.ZHUYIN)
            }

            val okBtn = dialog.findViewById<TextView>(R.id.tv_ok)
            val cancelBtn = dialog.findViewById<TextView>(R.id.tv_cancel)

            okBtn.setOnClickListener {
                positiveCallback?.execute()
                dialog.dismiss()
            }
            cancelBtn.setOnClickListener { dialog.dismiss() }
            // Runs on every dismissal. Tapping OK therefore runs positiveCallback first and then
            // negativeCallback, while Cancel or a back press runs only negativeCallback.
            dialog.setOnDismissListener { negativeCallback?.execute() }
            dialog.show()
        }
    }


}
