/*
 * Shows pronunciation examples for one word inside a full-screen sheet that holds a WebView.
 * show() stores the word in the fragment arguments. onViewCreated reads it back in initData and
 * only then builds the page in initView, so that order must hold. The page is a small inline HTML
 * document with a black background that embeds the YouGlish widget script, using the word as the
 * query.
 */
package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseFullScreenBSDF

class YouGlishBSDF : BaseFullScreenBSDF() {

    private var word: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.bsdf_you_glish, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
    }

    private fun initData() {
        arguments?.apply {
            // If the key is missing, word stays null and the page is built with an empty query.
            word = getString("word")
        }
    }

    private fun initView() {

        requireView().findViewById<WebView>(R.id.webView).apply {
            webChromeClient = WebChromeClient()
            settings.apply {
                // JavaScript must be on because the widget is inserted by a script that loads
                // asynchronously.
                javaScriptEnabled = true
                allowFileAccess = true
            }
            // The HTML is passed inline with no base URL, so the widget's script is the only thing
            // fetched from the network.
            loadDataWithBaseURL(null, getHtmlContent(), "text/html", "utf-8", null)
        }
    }

    private fun getHtmlContent(): String {
        // The word is HTML-escaped so that quotes or angle brackets cannot break out of the
        // attribute, e.g. a"b becomes a&quot;b. The search language and regions are fixed to
        // Chinese.
        return "<html>" +
                " <head>" +
                " <style type=\"text/css\">" +
                " body{" +
                " background-color: black !important;" +
                " }" +
                " </style>" +
                " </head>" +
                " <body>" +
                " <a id=\"yg-widget-0\" class=\"youglish-widget\" data-query=\"${TextUtils.htmlEncode(word ?: "")}\" data-lang=\"chinese\" data-zones=\"all,cn,tw,sg,hk,sh,mo,mn\" data-components=\"8415\" data-bkg-color=\"theme_dark\"  rel=\"nofollow\" href=\"https://youglish.com\">Visit YouGlish.com</a> <script async src=\"https://youglish.com/public/emb/widget.js\" charset=\"utf-8\"></script>" +
                " </body>" +
                " </html>"
    }

    companion object {
        fun show(word: String, fm: FragmentManager) {
            val bundle = Bundle()
            bundle.putString("word", word)
            val bsdf = YouGlishBSDF()
            bsdf.arguments = bundle
            // A fragment's tag is null before it is added, so the sheet is shown without a tag.
            bsdf.show(fm, bsdf.tag)
        }
    }
}
