/*
 * Shows one user's HSK answer in a bottom sheet, with avatar, username, answer text, score and a
 * premium crown. Callers must use showDetail, which stores the answer before showing the sheet so
 * that setupView can read it once the view exists. If the sheet is shown any other way,
 * hskUserAnswer stays null and no fields are filled.
 */
package com.belmevex.zendevo.fragment.hsk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.model.HSKUserAnswer
import com.belmevex.zendevo.databinding.BsdfHskUserAnswerBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF

class HSKUserAnswerBSDF: BaseBSDF() {

    private var hskUserAnswer: HSKUserAnswer? = null

    private var binding: BsdfHskUserAnswerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = BsdfHskUserAnswerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        context?.let { c ->
            hskUserAnswer?.run {
                binding?.run {
                    // A null image URL still goes through Glide, with the launcher icon as the
                    // placeholder.
                    Glide.with(c).load(user?.image).placeholder(R.mipmap.ic_launcher).into(imgAvatar)
                    tvUsername.text = user?.username
                    tvContent.text = content
                    // A missing score shows "-:-"; otherwise the score is shown as its string
                    // value.
                    tvScore.text = (score ?: "-:-").toString()
                    // The crown shows only when isPremium() returns 1; INVISIBLE keeps its layout
                    // space when hidden.
                    imgCrown.visibility = if (user?.isPremium() == 1) View.VISIBLE else View.INVISIBLE
                }
            }
        }
    }

    fun showDetail(fm: FragmentManager, hskUserAnswer: HSKUserAnswer){
        this.hskUserAnswer = hskUserAnswer
        // The answer must be assigned before show, because setupView reads it only when the view
        // is created.
        show(fm, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
