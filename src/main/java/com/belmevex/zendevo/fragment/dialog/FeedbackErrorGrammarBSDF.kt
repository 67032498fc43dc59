/*
 * Dialog that takes a user's note about a grammar correction (an original word and its correction)
 * and sends it with ClientAPI.sendErrorGrammarCheck. newInstance puts both words into the argument
 * bundle, onCreate reads them back, and onViewCreated shows them and wires the input. Tapping send
 * with text present blocks cancelling and, through playAnimFirst, collapses the form into a
 * progress indicator. The API callbacks then call playAnimSecond to replace the indicator with a
 * result and allow cancelling again. All these steps share the binding field, which is cleared in
 * onDestroyView; dismiss runs dismissCallback after the dialog closes.
 */
package com.belmevex.zendevo.fragment.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context.INPUT_METHOD_SERVICE
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.inputmethod.InputMethodManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.databinding.BsFeedbackGrammarErrorBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils

class FeedbackErrorGrammarBSDF : BaseBSDF() {
    private var binding: BsFeedbackGrammarErrorBinding? = null
    /**
     * Filled in onCreate from the arguments; either may be null if the key is absent.
     */
    var oriWord: String? = null
    var corWord: String? = null
    /**
     * Defaults to a no-op, so dismiss can always invoke it.
     */
    var dismissCallback: () -> Unit = {}

    companion object {
        fun newInstance(grammarChecker: GrammarChecker): FeedbackErrorGrammarBSDF {
            val fragment = FeedbackErrorGrammarBSDF()
            val args = Bundle()
            // These keys must match the ones read in onCreate, or both words come back null.
            args.putString("oriWord", grammarChecker.ori)
            args.putString("corWord", grammarChecker.cor)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            oriWord = arguments?.getString("oriWord")
            corWord = arguments?.getString("corWord")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsFeedbackGrammarErrorBinding.inflate(inflater, container, false)
        // Non-null here because it was assigned on the line above; later code relies on it being
        // set until onDestroyView.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A Kotlin string template writes a null word as the text "null", so a missing correction
        // shows as, e.g., "teh -> null".
        binding!!.tvDesc.setText("$oriWord -> $corWord")
        dialog?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        // The words are passed with nulls turned into empty strings, so the checks in setupUI only
        // need to test for emptiness.
        setupUI(oriWord.orEmpty(), corWord.orEmpty())
    }

    private fun setupUI(oriWord: String, corWord: String) {
        binding?.imgSend?.setOnClickListener {
            // An empty note does nothing, which repeats the click gate set in onTextChanged.
            if (binding?.edtContent?.text.toString().length > 0) {
                // Blocks cancelling while the request and animations run; it is switched back on
                // when playAnimSecond's animation ends.
                isCancelable = false
                playAnimFirst()
                if (oriWord.isNotEmpty() || corWord.isNotEmpty()) {
                    ClientAPI.sendErrorGrammarCheck(
                        oriWord, corWord, binding?.edtContent?.text.toString(), {
                            playAnimSecond(0)
                        }) { status ->
                        playAnimSecond(status)
                    }
                }
            }
        }
        binding?.edtContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Send is clickable only while the field has text, and its tint follows: primary
                // colour when enabled, gray when not.
                binding?.imgSend?.isClickable = !s.isNullOrEmpty()
                binding?.imgSend?.setColorFilter(
                    if (binding?.imgSend?.isClickable == true)
                        resources.getColor(R.color.colorPrimary) else resources.getColor(R.color.colorTextGray)
                )
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        context?.let {
            // Focus comes before showing the keyboard so that the keyboard attaches to this field.
            binding?.edtContent?.requestFocus()
            ApplicationUtils.showSoftKeyboard(it, binding?.edtContent!!)
        }
    }

    private fun playAnimFirst() {
        val animSetBackground = AnimatorSet()
        // The title, send button and input all shrink to zero at the same time.
        animSetBackground.play(AnimationHelper.scaleView(binding!!.tvTitle, 0F))
            .with(AnimationHelper.scaleView(binding!!.imgSend, 0F))
            .with(AnimationHelper.scaleView(binding!!.edtContent, 0F))
        animSetBackground.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Once the form has shrunk, it is hidden and the progress view appears at scale 0,
                // ready for the next step to grow it.
                binding?.pgSending?.visibility = View.VISIBLE
                binding?.pgSending?.scaleX = 0F
                binding?.pgSending?.scaleY = 0F
                binding?.tvTitle?.visibility = View.GONE
                binding?.imgSend?.visibility = View.GONE
                binding?.edtContent?.visibility = View.GONE
            }
        })
        val animatorSet = AnimatorSet()
        animatorSet.play(animSetBackground)
            .before(AnimationHelper.scaleView(binding!!.pgSending, 1F))
        animatorSet.start()
    }

    // Any status other than 200 shows the error result
    fun playAnimSecond(status: Int) {
        // With status 200 the result views keep the text and image they already had; any other
        // value swaps in the error string and icon.
        if (status != 200) {
            binding?.tvResult?.text = getString(R.string.error_occurred)
            binding?.imgResult?.setImageResource(R.drawable.ic_error_black_24dp)
        }
        binding?.imgResult?.visibility = View.VISIBLE
        binding?.tvResult?.visibility = View.VISIBLE
        // Alpha is set to 0 right after the views are made visible, so they fade in rather than
        // flashing at full opacity.
        binding!!.tvResult.alpha = 0F
        binding!!.imgResult.alpha = 0F
        val animSetBackground = AnimatorSet()
        animSetBackground.play(AnimationHelper.alphaAnimation(binding!!.tvResult, 1F))
            .with(AnimationHelper.alphaAnimation(binding!!.imgResult, 1F))
        animSetBackground.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // After the result has faded in, the progress view is removed and the soft
                // keyboard is hidden using this fragment's window token.
                binding?.pgSending?.visibility = View.GONE
                (activity!!.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    view!!.windowToken, 0
                )
            }
        })
        val animatorSet = AnimatorSet()
        // First the progress view shrinks to nothing, and only then does the result fade in.
        animatorSet.play(AnimationHelper.scaleView(binding!!.pgSending, 0F))
            .before(animSetBackground)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // This runs after the fade has ended, so the dialog can be cancelled again only
                // once the result is fully shown.
                isCancelable = true
            }
        })
        animatorSet.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes the binding?. calls in animation listeners that are still
        // pending do nothing once the view is gone.
        binding = null
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after the base dismiss, for every dismissal that goes through this method.
        dismissCallback.invoke()
    }
}
