/*
 * Collects a free-text error report about a word in a bottom sheet, sends it through
 * ClientAPI.sendError, and animates the sheet from the input form to a progress indicator and then
 * to a result message. The word id and error type come in as fragment arguments written by
 * newInstance and read back in onCreate. Tapping send blocks cancelling and runs playAnimFirst.
 * One request callback passes 0 and the other passes its argument's status to playAnimSecond.
 * Cancelling is allowed again only after that final animation ends.
 */
package com.belmevex.zendevo.fragment.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.ErrorWordReport
import com.belmevex.zendevo.databinding.BsErrorEditBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils

class ErrorEditBSDF : BaseBSDF() {

    /**
     * Filled from the arguments in onCreate with a default of 0, so after onCreate it is never
     * null even when the key is missing.
     */
    var word_id: Int? = null
    var errorType: String? = null
    private var binding: BsErrorEditBinding?=null

    /**
     * Called from dismiss after the sheet has closed; it does nothing by default, so callers may
     * leave it unset.
     */
    var dismissCallback: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        word_id = requireArguments().getInt("word_id", 0)
        errorType = requireArguments().getString("errorType", "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsErrorEditBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resizing the window keeps the sheet visible above the soft keyboard that is opened at
        // the end of this method.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding?.apply {
            imgSend.setOnClickListener {
                // Empty input sends nothing; the text watcher below also makes the button
                // unclickable and gray in that case.
                if (edtContent.text.toString().length > 0) {
                    // Stops the user from dismissing the sheet while the request and animations
                    // run; the closing animation in playAnimSecond restores it.
                    isCancelable = false
                    playAnimFirst()
                    // Fall back to a default token when none is stored
                    val token = if (pref?.token.isNullOrEmpty())
                        "DEFAULT_API_TOKEN"
                    else pref?.token
                    // The report is sent only when all three values are present; otherwise the
                    // sheet stays locked on the progress animation.
                    if (errorType != null && word_id != null && token != null) {
                        ClientAPI.sendError(ErrorWordReport(
                            errorType!!, token,
                            edtContent.text.toString(), word_id!!
                        ) , {
                            playAnimSecond(0)
                        }, {
                           playAnimSecond(it.status)
                        })
                    }
                }
            }
            edtContent.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    imgSend.apply {
                        // For example, typing one character makes the button clickable and tints
                        // it colorPrimary, and clearing the field tints it colorTextGray.
                        isClickable = (s?.length ?: 0) > 0
                        setColorFilter(
                            if (isClickable) this@ErrorEditBSDF.resources.getColor(R.color.colorPrimary)
                            else this@ErrorEditBSDF.resources.getColor(
                                R.color.colorTextGray
                            )
                        )
                    }
                }

            })
            // Checking the context first protects the requireActivity call, which throws when the
            // fragment is not attached.
            if (context != null) {
                edtContent.requestFocus()
                ApplicationUtils.showSoftKeyboard(requireActivity(), edtContent)
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        dismissCallback()
    }

    /**
     * Scales the title, send button and edit field to zero together. It then hides them and shows
     * the progress indicator at scale zero. Finally it grows the indicator to full size.
     */
    private fun playAnimFirst() {
        binding?.apply {
            val tvChange = AnimationHelper.scaleView(tvTitle, 0f)
            val imgChange = AnimationHelper.scaleView(imgSend, 0f)
            val edChange = AnimationHelper.scaleView(edtContent, 0f)
            val animSetChange = AnimatorSet().apply {
                play(tvChange).with(imgChange).with(edChange)
                addListener(object : AnimatorListenerAdapter() {
                    // This runs before pgChange starts because of the before ordering below, so
                    // the indicator is set to scale zero just as it grows.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        pgSending.visibility = View.VISIBLE
                        pgSending.scaleX = 0f
                        pgSending.scaleY = 0f
                        tvTitle.visibility = View.GONE
                        imgSend.visibility = View.GONE
                        edtContent.visibility = View.GONE
                    }

                })
            }
            val pgChange = AnimationHelper.scaleView(pgSending, 1f)
            AnimatorSet().apply {
                play(animSetChange).before(pgChange)
                start()
            }
        }
    }

    fun playAnimSecond(status: Int) {
        binding?.apply {
            // Any status other than 200, including the 0 passed by one send callback, replaces the
            // text and icon with the error message and error icon. With 200, the layout's own
            // result text and image stay.
            if (status != 200) {
                tvResult.text = getString(R.string.error_occurred)
                imgResult.setImageResource(R.drawable.ic_error_black_24dp)
            }
            imgResult.visibility = View.VISIBLE
            tvResult.visibility = View.VISIBLE
            // Alpha is set to zero right after the views become visible, so they fade in from
            // nothing instead of flashing at full opacity.
            tvResult.alpha = 0f
            imgResult.alpha = 0f
            val alphaText = AnimationHelper.alphaAnimation(tvResult, 1f)
            val alphaImg = AnimationHelper.alphaAnimation(imgResult, 1f)
            AnimatorSet().apply {
                play(alphaText).with(alphaImg)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        pgSending.visibility = View.GONE
                        val imm =
                            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view!!.windowToken, 0);

                    }
                })
            }.let { animHide ->
                AnimatorSet().apply {
                    // The progress indicator shrinks to zero first. Only then do the result text
                    // and image fade in, and when the fade ends the keyboard is hidden.
                    val animView = AnimationHelper.scaleView(pgSending, 0f)
                    play(animView).before(animHide)
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // Runs after the whole sequence ends, so the sheet can be dismissed
                            // again only once the result is fully shown.
                            isCancelable = true
                        }
                    })
                    start()
                }

            }
        }
    }

    companion object {
        /**
         * Passes the values through the arguments bundle so that onCreate can read them back when
         * the fragment is recreated.
         */
        fun newInstance(
            word_id: Int, errorType: String
        ): ErrorEditBSDF =
            ErrorEditBSDF().apply {
                arguments = Bundle().apply {
                    putInt("word_id", word_id)
                    putString("errorType", errorType)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed views; later binding?.apply blocks then do
        // nothing.
        binding = null
    }
}
