package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.databinding.BsSvgBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.greenrobot.eventbus.EventBus

/**
 * A character's stroke order, drawn on opening and again with the redraw button, at the writing
 * speed set by its speed buttons; the hand-writing button opens the writing sheet on the character.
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
        bind(binding, arguments?.getString(ARG_STROKES).orEmpty(), arguments?.getString(ARG_WORD).orEmpty(), activity?.supportFragmentManager)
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

        /**
         * Fills the sheet's views (this sheet's and the quick lookup's, BottomSheetHelper.showSVGView).
         * As in the characters tab (HanTuAdapter), hanzi-writer data (with "strokes") is drawn in the
         * web view and other data on the canvas. Hand-writing needs [fragments] to show the writing sheet on.
         */
        fun bind(binding: BsSvgBinding, strokes: String, word: String, fragments: FragmentManager?) = with(binding) {
            val isStroke = strokes.contains("strokes")
            tvNoData.visibility = if (strokes.isEmpty()) View.VISIBLE else View.GONE
            webView.visibility = if (isStroke) View.VISIBLE else View.GONE
            svgViewBig.visibility = if (isStroke || strokes.isEmpty()) View.GONE else View.VISIBLE
            line1.visibility = svgViewBig.visibility
            line2.visibility = svgViewBig.visibility
            if (isStroke) webView.loadHanzi(word, strokes, true, 0) else if (strokes.isNotEmpty()) svgViewBig.loadData(strokes)
            btnRedraw.setOnClickListener { if (isStroke) webView.reloadSvg() else svgViewBig.loadData(strokes) }

            // The drawings hear the speed change (EVENT_SVG_SPEED) and draw at it from their next stroke or redraw.
            val pref = AppPreferences(root.context, "PREF_ZENDEVO")
            fun showSpeed() { tvCurrentSpeed.text = "${pref.svgSpeed}x" }
            fun setSpeed(speed: Float) {
                pref.svgSpeed = speed
                showSpeed()
                EventBus.getDefault().post(EventType.EVENT_SVG_SPEED)
            }
            showSpeed()
            tvSpeedDown.setOnClickListener { setSpeed((pref.svgSpeed - 0.5f).coerceAtLeast(0.5f)) }
            tvSpeedUp.setOnClickListener { setSpeed((pref.svgSpeed + 0.5f).coerceAtMost(3f)) }

            btnHandWrite.visibility = if (fragments == null || strokes.isEmpty()) View.GONE else View.VISIBLE
            btnHandWrite.setOnClickListener {
                val bsdf = WritingPracticeBSDF().newInstance(word)
                bsdf.show(fragments ?: return@setOnClickListener, bsdf.tag)
            }
        }
    }
}
