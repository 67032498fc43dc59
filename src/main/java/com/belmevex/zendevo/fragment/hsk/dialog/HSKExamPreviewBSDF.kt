/*
 * Full-screen bottom sheet that shows an exam as a preview table once the HSK view model publishes
 * exam data. showPreview has to set the view models, skill and item callback before the sheet is
 * shown, because onViewCreated wires the view from those fields. Choosing an item passes its
 * question to the callback and dismisses the sheet. Submit saves the exam locally through the
 * history view model after a press animation.
 */
package com.belmevex.zendevo.fragment.hsk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.databinding.BsdfHskExamPreviewBinding
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.viewmodel.HSKHistoryViewModel
import com.belmevex.zendevo.viewmodel.HSKViewModel

class HSKExamPreviewBSDF : BaseFullScreenBSDF() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    private var binding: BsdfHskExamPreviewBinding? = null
    private var hskViewModel: HSKViewModel? = null
    private
    var hskHistoryViewModel: HSKHistoryViewModel? = null
    private
    var currentSkill: HSKExam.Skills? = null
    private var onItemPreviewClicked: ((HSKExam.Questions) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsdfHskExamPreviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        val binding = binding ?: return
        // If showPreview was not used, hskViewModel is null, and nothing is observed or drawn;
        // only the close button is wired.
        hskViewModel?.getHskExamData()?.observe(viewLifecycleOwner) { exam ->
            exam ?: return@observe
            binding.hskPreview.setupTable(exam, currentSkill) {
                onItemPreviewClicked?.invoke(it)
                dismiss()
            }
            // The listener is rebound on each exam emission, so submit always saves the latest
            // exam.
            binding.tvSubmit.setOnClickListener {
                // The button is disabled before the animation so further taps are ignored; nothing
                // here enables it again.
                it?.isEnabled = false
                it?.isClickable = false
                AnimationHelper.scaleAnimation(binding.tvSubmit, object : VoidCallback {
                    override fun execute() {
                        hskHistoryViewModel?.submitExamLocal(exam)
                    }
                }, 0.96f)
            }
        }
        binding.imgClose.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }
    }

    fun showPreview(
        hskViewModel: HSKViewModel,
        hskHistoryViewModel: HSKHistoryViewModel,
        currentSkill: HSKExam.Skills?,
        manager: FragmentManager,
        onItemPreviewClicked: ((HSKExam.Questions) -> Unit)
    ) {
        this.hskViewModel = hskViewModel
        this.currentSkill = currentSkill
        this.onItemPreviewClicked = onItemPreviewClicked
        this.hskHistoryViewModel = hskHistoryViewModel
        this.show(manager, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the dialog fragment no longer holds the destroyed view.
        binding = null
    }

}
