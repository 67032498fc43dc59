/*
 * Shows one page of the review pager: a title and an animated description, both filled in by the
 * hosting dialog through setData.
 */
package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.databinding.FragmentReview2023Binding

class Review2023Fragment : BaseFragment() {

    var binding: FragmentReview2023Binding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentReview2023Binding.inflate(inflater, container, false)
        return binding?.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Calls made before onCreateView or after onDestroyView are ignored, because binding is null
     * then.
     */
    fun setData(data: ReviewData) {
        binding?.apply {
            tvTitle.text = data.title
            tvDesc.animateText(data.desc)
        }
    }
}
