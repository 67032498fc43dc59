package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belmevex.zendevo.databinding.BsSvgBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF

/**
 * A character's stroke order, drawn on opening and again with the redraw button.
 */
class SvgBSDF : BaseBSDF() {
    private var binding: BsSvgBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BsSvgBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val strokes = arguments?.getString(ARG_STROKES).orEmpty()
        if (strokes.isEmpty()) {
            binding.tvNoData.visibility = View.VISIBLE
            return
        }
        binding.svgViewBig.loadData(strokes)
        binding.btnRedraw.setOnClickListener { binding.svgViewBig.loadData(strokes) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val TAG = "SvgBSDF"
        private const val ARG_STROKES = "STROKES"
        private const val ARG_WORD = "WORD"

        fun newInstance(strokes: String, word: String) = SvgBSDF().apply {
            arguments = Bundle().apply {
                putString(ARG_STROKES, strokes)
                putString(ARG_WORD, word)
            }
        }
    }
}
