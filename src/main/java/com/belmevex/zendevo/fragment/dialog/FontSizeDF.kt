/*
 * Dialog for picking a font size with a seek bar. The bar's progress is stored in pref.fontSize,
 * and the displayed size is that value plus 10. Cancel only closes the dialog. Accept saves the
 * progress, starts SplashActivity and finishes the current activity. onCreateDialog widens the
 * window to the full screen width each time it is shown.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.onboarding.SplashActivity
import com.belmevex.zendevo.databinding.DfFontSizeBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class FontSizeDF : BaseDF() {
    private var binding: DfFontSizeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DfFontSizeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        // Progress runs from 0 to 20, so the label shows sizes 10 to 30.
        binding!!.seekFontSize.max = 20
        // Falls back to 8, shown as 18, when pref or its stored size is unavailable.
        binding!!.seekFontSize.progress = pref?.fontSize ?: 8
        // Displayed size is the seek progress offset by 10
        binding?.tvFontSize?.text = "${getString(R.string.font_size)}: ${binding!!.seekFontSize.progress + 10}"
        binding?.seekFontSize?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Recomputed on every change with the same +10 offset, e.g. progress 5 shows 15.
                binding?.tvFontSize?.text = "${getString(R.string.font_size)}: ${progress + 10}"
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding?.tvCancel?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // Cancel closes the dialog only after the 0.96 scale animation has finished,
                    // and it saves nothing.
                    dismiss()
                }
            }, 0.96f)
        }
        binding?.tvAccept?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                    // Saves the raw progress, not the displayed value, so it matches what
                    // setupView loads next time.
                    pref?.fontSize = binding!!.seekFontSize.progress
                    activity?.let { i ->
                        context?.let {
                            i.startActivity(
                                Intent(
                                    it,
                                    SplashActivity::class.java
                                )
                            )
                            // The new SplashActivity is started before the current activity
                            // finishes, which rebuilds the screens with the saved size.
                            i.finish()
                        }
                    }
                }
            }, 0.96f)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            // Set in the show listener, so the width and height are applied each time the dialog
            // appears: full width, with height wrapping the content.
            dialog.window!!.apply {
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
