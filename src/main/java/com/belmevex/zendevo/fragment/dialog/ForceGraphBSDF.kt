/*
 * ForceGraphBSDF reads the word and its parts from the arguments when the view is created, then
 * renders them with graphHtml into a self-contained HTML page that the web view loads. newInstance
 * packs the arguments, and showAnalyticOverlay finds a FragmentActivity behind any context to host
 * the sheet.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.databinding.BsdfAnalyzerSvgBinding
import com.belmevex.zendevo.extensions.findActivity

/**
 * The analysis of a word or character: the word at the centre, linked to its parts (the components
 * given, else the characters of the word), drawn in the sheet's web view.
 */
class ForceGraphBSDF : BaseFullScreenBSDF() {
    private var binding: BsdfAnalyzerSvgBinding? = null
    private var word = ""
    private var parts = arrayListOf<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BsdfAnalyzerSvgBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Missing arguments give an empty word and no parts.
            word = it.getString(WORD).orEmpty()
            parts = it.getStringArrayList(PARTS) ?: arrayListOf()
        }
        val binding = binding ?: return
        binding.tvTitle.text = word
        binding.imgClose.setOnClickListener { dismiss() }
        // With a null base URL the page cannot resolve relative links, so all styling is inline.
        binding.webView.loadDataWithBaseURL(null, graphHtml(word, parts), "text/html", "utf-8", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val WORD = "WORD"
        private const val PARTS = "PARTS"

        fun newInstance(word: String?, parts: ArrayList<String>): ForceGraphBSDF = ForceGraphBSDF().apply {
            arguments = Bundle().apply {
                putString(WORD, word.orEmpty())
                putStringArrayList(PARTS, parts)
            }
        }

        /**
         * From a screen that is not the app's own activity (the floating lookup), the sheet opens on
         * the activity behind the context when there is one.
         */
        fun showAnalyticOverlay(context: Context, word: String?, parts: ArrayList<String>) {
            // Returns without showing anything when the context leads to no FragmentActivity.
            val activity = context.findActivity() as? FragmentActivity ?: return
            newInstance(word.orEmpty(), parts).run { show(activity.supportFragmentManager, "SvgAnalyzerBSDF") }
        }

        internal fun graphHtml(word: String, parts: List<String>): String {
            // Without parts, the word's characters become the nodes, minus any that equals the
            // whole word. For example, "中国" gives 中 and 国, while the one-character word "中" gives
            // no nodes.
            val nodes = parts.ifEmpty { word.map { it.toString() }.filter { it != word } }
            val links = nodes.joinToString("") {
                "<div class=\"edge\">$word — <span class=\"node\">${TextUtils.htmlEncode(it)}</span></div>"
            }
            // The viewport meta makes the page as wide as the device; the root word is encoded
            // too.
            return "<html><head><meta name=\"viewport\" content=\"width=device-width\"><style>" +
                    "body{font-family:sans-serif;text-align:center}.root{font-size:48px;margin:16px}" +
                    ".edge{font-size:24px;margin:8px}.node{color:#d32f2f}</style></head><body>" +
                    "<div class=\"root\">${TextUtils.htmlEncode(word)}</div>$links</body></html>"
        }
    }
}
