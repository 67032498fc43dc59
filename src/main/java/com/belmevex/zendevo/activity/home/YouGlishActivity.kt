/*
 * Shows pronunciation videos for one word, taken from the "WORD" intent extra, by embedding the
 * YouGlish widget in a WebView, with a blurred header and a banner ad for non-premium users.
 * initConfig reads the word, then loadVideo configures the WebView and either loads generated HTML
 * or shows the offline state. The loading view stays up until the page-finished callback swaps it
 * for the WebView. buildEmbedHtml reads the night-mode preference so the widget and page
 * background follow the app theme.
 */
package com.belmevex.zendevo.activity.home

import com.belmevex.zendevo.google.admob.AdsBanner
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belmevex.zendevo.base.BaseActivity
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.YouGlishActivityBinding
import com.belmevex.zendevo.extensions.setSafeClick
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.NetworkHelper
import eightbitlab.com.blurview.RenderScriptBlur

class YouGlishActivity : BaseActivity<YouGlishActivityBinding>(), View.OnClickListener {

    /**
     * The word for this screen. It is an empty string when the extra is missing, and it is still
     * used in the title and the query.
     */
    private var word = ""

    override fun YouGlishActivityBinding.initConfig(bundle: Bundle?) {
        word =
            intent.getStringExtra("WORD") ?: ""

        setupBlurView()
        // The word must be set before this runs, because both the title and the embedded query
        // read it.
        loadVideo()
        setupClicks()
        initAds()
    }

    override fun getViewBinding(): YouGlishActivityBinding {
        return YouGlishActivityBinding.inflate(layoutInflater)
    }

    private fun setupClicks() {
        binding.btnBack.setSafeClick(this)
    }

    private fun setupBlurView() {
        val rootView = this.window.decorView.rootView as ViewGroup
        val background = this.window.decorView.background
        // Blurs the window content behind the blur view
        binding.blurView.setupWith(
            rootView,
            RenderScriptBlur(this)
        ).setFrameClearDrawable(background)
            .setBlurRadius(6f).setBlurAutoUpdate(true)
    }

    private fun loadVideo() {
        binding.tvTitle.text = "Video: $word"

        binding.webView.apply {
            // JavaScript is enabled because the embed relies on the widget's script to build the
            // player.
            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClient() {
                // This fires when the injected HTML has loaded. It only swaps visibility from the
                // spinner to the WebView.
                override fun onPageFinished(view: WebView, url: String) {
                    showWebView()
                }
            }

            settings.apply {
                javaScriptEnabled = true
                allowFileAccess = true
            }

            // Connectivity is checked once. When offline, no HTML is loaded, so onPageFinished
            // never runs and the WebView stays hidden behind the fallback.
            if (NetworkHelper.isConnected(this@YouGlishActivity)) {
                // A null base URL loads the page from the generated string, with no origin of its
                // own.
                loadDataWithBaseURL(
                    null,
                    buildEmbedHtml(),
                    "text/html",
                    "utf-8",
                    null
                )
                // The spinner is shown right after the load starts, and showWebView hides it
                // later.
                showLoadingPlaceholder()
            } else {
                showFallback()
            }
        }
    }

    private fun showLoadingPlaceholder() {
        if (isDestroyed) return

        binding.loadingView.apply {
            imgPlaceholder.visibility = View.INVISIBLE
            actionView.visibility = View.GONE
            hintView.visibility = View.GONE
            tvMessage.text = getString(R.string.loading_data)
            animationView.visibility = View.VISIBLE
            animationView.playAnimation()
        }
    }

    private fun showWebView() {
        binding.loadingView.root.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
    }

    private fun showFallback() {
        binding.loadingView.apply {
            Glide.with(this@YouGlishActivity).load(R.drawable.il_no_wifi).into(imgPlaceholder)

            imgPlaceholder.visibility = View.VISIBLE
            animationView.visibility = View.GONE
            actionView.visibility = View.GONE
            hintView.visibility = View.GONE
            tvMessage.text = getString(R.string.no_wifi_connection)
        }
    }

    private fun initAds() {
        if (pref?.getProfile()?.isPremium() == true) return
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.loadBanner(binding.layoutAds, false)
    }

    fun buildEmbedHtml(): String {
        // When prefs are missing, the light theme is used.
        val isDark = pref?.isNightMode() ?: false
        val theme = if (isDark) "theme_dark" else "theme_light"
        // For example, night mode gives theme_dark on a #000 page background, and otherwise it is
        // theme_light on #FFF.
        val backgroundColor = if (isDark) "#000" else "#FFF"
        // The word is placed inside an HTML attribute, so it is escaped first
        val query = TextUtils.htmlEncode(word)

        // The anchor carries the query and options as data attributes, and the async script turns
        // it into the player. data-lang limits the search to Chinese across the listed zones.
        return """
<style>
    body {background-color: $backgroundColor;}
</style>
<a id="yg-widget-0" class="youglish-widget" data-query="$query" data-lang="chinese" data-zones="all,cn,tw,sg" data-components="9183" data-bkg-color="$theme" rel="nofollow" href="https://youglish.com">Visit YouGlish.com</a>
<script async src="https://youglish.com/public/emb/widget.js" charset="utf-8"></script>
"""
    }

    override fun onClick(v: View?) {
        // The tap plays a scale animation, and the handler's execute then performs the action.
        AnimationHelper.scaleAnimation(v, YouGlishBackHandler(v, this), 0.96f)
    }

    /**
     * Chooses the action by the tapped view's id. Only the matching back id finishes the activity,
     * and any other id does nothing.
     */
    private class YouGlishBackHandler(private val view: View?, private val activity: YouGlishActivity) : VoidCallback {
        override fun execute() {
            when (view?.id) {
                R.id.btn_back -> activity.finish()
            }
        }
    }
}
