/*
 * Shows a full-screen bottom sheet whose WebView loads an HTML page that embeds a pronunciation
 * search widget for a single word. The word is passed from show() through the fragment's arguments
 * bundle, and initData() reads it back before initView() builds and loads the page. A banner ad is
 * added below the page unless the user's profile flag isSuperr is set.
 */
package com.belmevex.zendevo.fragment.dialog.sections_word

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.databinding.BsdfYouglishBinding
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class YouGlishBSDF : BaseFullScreenBSDF() {

    private var word: String? = null
    private var binding: BsdfYouglishBinding? = null
    private var adsBanner: AdsBanner? = null

    companion object {
        /**
         * Stores the word under the "word" key that initData reads back, shows the sheet, and
         * returns the instance to the caller.
         */
        fun show(word: String, fm: FragmentManager): YouGlishBSDF {
            val bundle = Bundle().apply {
                putString("word", word)
            }
            val bsdf = YouGlishBSDF()
            bsdf.arguments = bundle
            bsdf.show(fm, bsdf.tag)
            return bsdf
        }
    }

    // Page embedding the YouGlish widget that searches for the current word
    private fun getHtmlContent(): String {
        // The single %s is filled with the HTML-escaped word, so quotes or angle brackets in it
        // cannot break out of the data-query attribute; a null word gives an empty query.
        return String.format("<html>" +
                " <head>" +
                " <style type=\"text/css\">" +
                " body{ background-color: #202020 !important; } </style>" +
                " </head>" +
                " <body>" +
                " <a id=\"yg-widget-0\" class=\"youglish-widget\" data-query=\"%s\" data-lang=\"chinese\" data-zones=\"all,cn,tw,hk\" data-components=\"8415\" data-bkg-color=\"theme_dark\"  rel=\"nofollow\" href=\"https://youglish.com\">Loading...</a>" +
                " <script async src=\"https://youglish.com/public/emb/widget.js\" charset=\"utf-8\"></script>" +
                " </body>" +
                " </html>", TextUtils.htmlEncode(word ?: ""))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsdfYouglishBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: initData must set word before initView calls getHtmlContent to load
        // the page.
        initData(); initView(); initAds()
    }

    private fun initData() {
        arguments?.let {
            word = it.getString("word")
        }
    }

    private fun initView() {
        binding!!.ivBackNotebook.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }
        binding!!.webView.webChromeClient = WebChromeClient()
        binding!!.webView.settings.run {
            // JavaScript is needed for the async widget script to run and replace the "Loading..."
            // link with the widget.
            javaScriptEnabled = true
            allowFileAccess = true
        }
        // The page comes from the string itself with no base URL; the script and widget links use
        // absolute URLs.
        binding!!.webView.loadDataWithBaseURL(null, getHtmlContent(), "text/html", "utf-8", null);
    }

    private fun initAds() {
        // requireActivity below throws without an attached activity, so the ad is skipped in that
        // case.
        if (activity != null) {
            val isSuper = pref?.profile?.isSuperr ?: false
            if (!isSuper) {
                adsBanner = AdsBanner(requireActivity(), lifecycle)
                adsBanner?.createBanner(binding!!.adsView, false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The !! accesses in initView and initAds depend on these running only between
        // onCreateView and this point.
        binding = null
    }
}
