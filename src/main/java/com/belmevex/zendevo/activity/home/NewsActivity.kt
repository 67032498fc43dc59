package com.belmevex.zendevo.activity.home

import adapter.NewsAdapter
import com.belmevex.zendevo.google.admob.AdsBanner
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.belmevex.zendevo.base.BaseActivity
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import databinding.NewsActivityBinding
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.setSafeClick
import com.belmevex.zendevo.extensions.visible
import helper.AppLauncher
import helper.MainThreadRunner
import com.belmevex.zendevo.listener.DialogCallback
import listener.OnNewsClickListener
import model.NewsItem
import repository.NewsRepository
import utils.Animations
import com.belmevex.zendevo.utils.NetworkHelper

class NewsActivity : BaseActivity<NewsActivityBinding>(), View.OnClickListener {

    private var word = ""
    private var adapter: NewsAdapter? = null

    /**
     * A missing "WORD" extra leaves the word empty, so the title reads only the prefix and the
     * fetch still runs with "".
     */
    override fun NewsActivityBinding.initConfig(bundle: Bundle?) {
        word =
            intent.getStringExtra("WORD") ?: ""

        setupBlurView()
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
        binding.blurView.b(
            rootView,
            Ce.l_2(this)
        ).b(background)
            .e(6f).a(true)
    }

    private fun showWord() {
        binding.tvTitle.text = getString(R.string.news) + ": " + word
        loadNews()
    }

    fun loadNews() {
        showLoadingPlaceholder()
        val clickListener = WordClickListener(this)
        NewsRepository.fetchNews(
            word,
            onSuccess = { news ->
                MainThreadRunner.post(this) {
                    showNewsList()

                    // The adapter gets its own list, filled from the fetched items.
                    val items = ArrayList<NewsItem>().apply {
                        addAll(news)
                    }

                    // An empty result shows the same empty state as a failed fetch.
                    if (items.isEmpty()) {
                        showEmptyState()
                    } else {
                        // Each successful load builds a new adapter, replacing any earlier one
                        // that WordClickListener reads from.
                        adapter = NewsAdapter(
                            activity = this,
                            word = word,
                            list = items,
                            listener = clickListener
                        )

                        binding.recyclerView.adapter = adapter
                    }
                }
            },
            onError = {
                MainThreadRunner.post(this) {
                    showEmptyState()
                }
            }
        )
    }

    private fun showLoadingPlaceholder() {
        if (isDestroyed) return

        binding.loadingView.apply {
            imgPlaceholder.visibility = View.INVISIBLE
            actionView.visibility = View.GONE
            hintView.visibility = View.GONE
            tvMessage.text = getString(R.string.loading_data)
            animationView.visibility = View.VISIBLE
            animationView.q()
        }
    }

    private fun showNewsList() {
        binding.loadingView.root.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        if (isDestroyed) return

        binding.recyclerView.gone()
        binding.loadingView.apply {
            root.visible()
            imgPlaceholder.visibility = View.VISIBLE
            animationView.visibility = View.GONE
            actionView.visibility = View.GONE
            hintView.visibility = View.GONE

            // The empty state picks its message by connectivity: online means the load failed or
            // found nothing, offline shows the no-connection image.
            if (NetworkHelper.isConnected(this@NewsActivity)) {
                Glide.with(this@NewsActivity).load(R.drawable.il_cry).into(imgPlaceholder)
                tvMessage.text = getString(R.string.can_not_load_data)
            } else {
                Glide.with(this@NewsActivity).load(R.drawable.il_no_wifi).into(imgPlaceholder)
                tvMessage.text = getString(R.string.no_wifi_connection)
            }
        }
    }

    private fun initAds() {
        // A null pref or profile counts as not premium, so the banner still loads.
        if (pref?.getUserProfile()?.isPremium() == true) return
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.loadBanner(binding.layoutAds, false)
    }

    override fun onClick(v: View?) {
        // The click action runs from the handler's onFinish, which picks it by view id; other ids
        // do nothing.
        Animations.trackClick(v, NewsBackHandler(v, this), 0.96f)
    }

    fun openCnNewsApp() {
        AppLauncher.openStore(this, "mobi.eup.cnnews")
    }

    private class NewsBackHandler(private val view: View?, private val activity: NewsActivity) :
        DialogCallback {

        override fun onFinish() {
            when (view?.id) {
                R.id.view_story_back -> activity.finish()
                R.id.view_next -> activity.openCnNewsApp()
            }
        }
    }

    private class WordClickListener(private val activity: NewsActivity) : OnNewsClickListener {

        override fun onWordClick(word: String, position: Int) {
            // Clicks before an adapter exists are ignored, as are positions past the end of the
            // current list.
            val list = activity.adapter?.newsList() ?: return
            if (list.size > position) {
                NewsDetailActivity.start(activity, word, list[position])
            }
        }
    }
}
