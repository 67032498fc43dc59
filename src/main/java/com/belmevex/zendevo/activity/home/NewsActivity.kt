/*
 * Shows a list of news articles for one word, which arrives in the "WORD" intent extra, with a
 * blurred header, two tappable buttons and a banner ad for non-premium users. initConfig reads the
 * word and then sets up the blur, title, clicks and ads, and the title step also starts the fetch
 * through NewsRepository. The fetch callbacks switch back to the UI thread and toggle the shared
 * loading view between a spinner, the list, and an empty or offline message. Row taps go through
 * WordClickListener, which reads the adapter field that only a successful, non-empty load sets.
 */
package com.belmevex.zendevo.activity.home

import com.belmevex.zendevo.adapter.section_word.NewsAdapter
import com.belmevex.zendevo.google.admob.AdsBanner
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.belmevex.zendevo.base.BaseActivity
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.NewsActivityBinding
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.setSafeClick
import com.belmevex.zendevo.extensions.visible
import com.belmevex.zendevo.extensions.openPlayStore
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.listener.StringIntCallback
import com.belmevex.zendevo.api.model.News
import com.belmevex.zendevo.repository.NewsRepository
import com.belmevex.zendevo.utils.app.AnimationHelper
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.utils.NetworkHelper

class NewsActivity : BaseActivity<NewsActivityBinding>(), View.OnClickListener {

    /**
     * The word for this screen. It is an empty string when the extra is missing, and it is still
     * used as the query and in the title.
     */
    private var word = ""
    /**
     * Set only when a fetch returns at least one item. WordClickListener reads its items to
     * resolve a tapped row, so taps before then do nothing.
     */
    private var adapter: NewsAdapter? = null

    override fun NewsActivityBinding.initConfig(bundle: Bundle?) {
        word =
            intent.getStringExtra("WORD") ?: ""

        setupBlurView()
        // showWord calls loadNews, so the fetch starts here, before the clicks and ads are wired.
        showWord()
        setupClicks()
        initAds()
    }

    override fun getViewBinding(): NewsActivityBinding {
        return NewsActivityBinding.inflate(layoutInflater)
    }

    private fun setupClicks() {
        binding.btnBack.setSafeClick(this)
        binding.imgTodai.setSafeClick(this)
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

    private fun showWord() {
        binding.tvTitle.text = getString(R.string.news) + ": " + word
        loadNews()
    }

    /**
     * Each call first resets the screen to the spinner. On success with items it shows the list,
     * on success with no items it shows the "no news" state, and on error it shows the failure or
     * offline state.
     */
    fun loadNews() {
        showLoadingPlaceholder()
        val clickListener = WordClickListener(this)
        NewsRepository.fetchNews(
            word,
            onSuccess = { news ->
                runOnUiThread {
                    // The list is made visible before the empty check. For an empty result,
                    // showEmptyState hides it again.
                    showNewsList()

                    // Copies the result into a fresh ArrayList that the new adapter owns.
                    val items = ArrayList<News>().apply {
                        addAll(news)
                    }

                    // An empty result shows the empty state, saying that there is no news.
                    if (items.isEmpty()) {
                        showEmptyState(failed = false)
                    } else {
                        adapter = NewsAdapter(
                            this,
                            word,
                            items,
                            clickListener
                        )

                        binding.recyclerView.adapter = adapter
                    }
                }
            },
            onError = {
                runOnUiThread {
                    showEmptyState()
                }
            }
        )
    }

    private fun showLoadingPlaceholder() {
        // Skips view work once the activity is destroyed.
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

    private fun showNewsList() {
        binding.loadingView.root.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * failed defaults to true, so the onError path shows the load-failure text, while an empty
     * success passes false to get the "no news" text. The isDestroyed guard drops callbacks that
     * arrive after the screen has closed.
     */
    private fun showEmptyState(failed: Boolean = true) {
        if (isDestroyed) return

        binding.recyclerView.gone()
        binding.loadingView.apply {
            root.visible()
            imgPlaceholder.visibility = View.VISIBLE
            animationView.visibility = View.GONE
            actionView.visibility = View.GONE
            hintView.visibility = View.GONE

            // Connectivity is checked when the message is shown. While offline, both a failure and
            // an empty result show the no-wifi image and text.
            if (NetworkHelper.isConnected(this@NewsActivity)) {
                Glide.with(this@NewsActivity).load(R.drawable.il_cry).into(imgPlaceholder)
                tvMessage.text = getString(if (failed) R.string.can_not_load_data else R.string.news_empty)
            } else {
                Glide.with(this@NewsActivity).load(R.drawable.il_no_wifi).into(imgPlaceholder)
                tvMessage.text = getString(R.string.no_wifi_connection)
            }
        }
    }

    private fun initAds() {
        // Premium profiles skip the banner. A missing pref or profile counts as non-premium.
        if (pref?.getProfile()?.isPremium() == true) return
        // adsBanner is a field inherited from the base class, and the banner is tied to this
        // activity's lifecycle.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.loadBanner(binding.layoutAds, false)
    }

    override fun onClick(v: View?) {
        // The click action runs from the handler's execute, which picks it by view id; other ids
        // do nothing.
        AnimationHelper.scaleAnimation(v, NewsBackHandler(v, this), 0.96f)
    }

    fun openCnNewsApp() {
        openPlayStore(this, "mobi.eup.cnnews")
    }

    /**
     * Runs after the scale animation and keeps the tapped view so that execute can choose the
     * action by its id.
     */
    private class NewsBackHandler(private val view: View?, private val activity: NewsActivity) :
        VoidCallback {

        override fun execute() {
            when (view?.id) {
                R.id.btnBack -> activity.finish()
                R.id.imgTodai -> activity.openCnNewsApp()
            }
        }
    }

    private class WordClickListener(private val activity: NewsActivity) : StringIntCallback {

        // The adapter hands on the article's id and row; the article opens on the screen's word.
        override fun execute(str: String, position: Int) {
            // Returns when no adapter has been set yet. The size check drops any position outside
            // the current list.
            val list = activity.adapter?.items ?: return
            if (list.size > position) {
                NewsDetailActivity.start(activity, activity.word, list[position])
            }
        }
    }
}
