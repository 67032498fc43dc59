/*
 * Shows the collocations for one word, passed in the "WORD" extra, in a list drawn over a blurred
 * copy of the window. On start it fills the title, then asks NewsRepository for the data only when
 * the device is online. A loading placeholder is shown during the request and is swapped for
 * either the list or an error placeholder. A banner ad is added unless the profile flag says
 * otherwise, and the back button closes the screen after a short scale animation.
 */
package com.belmevex.zendevo.activity.home

import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.adapter.section_word.CollocationsAdapter
import com.belmevex.zendevo.databinding.CollocationsBinding
import com.belmevex.zendevo.repository.NewsRepository
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.api.model.Collocation
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.extensions.setOnClick

class CollocationsActivity : BaseActivity<CollocationsBinding>(), View.OnClickListener {
    /**
     * Stays null until a request succeeds; each success builds a new adapter and replaces this
     * one.
     */
    private var adapter: CollocationsAdapter? = null
    /**
     * Empty when the extra is missing, so the title then ends in ": " and the empty word is still
     * sent to the repository.
     */
    private var word: String = ""

    override fun getViewBinding() = CollocationsBinding.inflate(layoutInflater)

    override fun CollocationsBinding.initConfig(savedInstanceState: Bundle?) {
        word = intent.getStringExtra("WORD").orEmpty()

        setupBlurView()
        loadCollocations()
        setupClicks()
        initAds()
    }

    private fun setupBlurView() = binding.run {
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background
        // The window background is used as the frame-clear drawable, so blurred frames start from
        // it rather than from transparency; auto update re-blurs whenever the content behind
        // changes.
        blurView.setupWith(rootView, RenderScriptBlur(this@CollocationsActivity))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6F)
            .setBlurAutoUpdate(true)
    }

    private fun loadCollocations() {
        binding.tvWordTitle.text = "${getString(StringRes.collocation)}: $word"

        // Offline sends no request and goes straight to the error placeholder, which shows the
        // no-connection message.
        if (NetworkHelper.isOnline(this)) {
            showLoadingPlaceholder()
            NewsRepository.getCollocations(
                word = word,
                onSuccess = { showCollocations(it) },
                onError = { showErrorPlaceholder() }
            )
        } else {
            showErrorPlaceholder()
        }
    }

    private fun showCollocations(collocations: Collocation) {
        // Hides the placeholder before the adapter is attached, so the list is never shown under
        // the loading view.
        showContent()
        adapter = CollocationsAdapter(this@CollocationsActivity, word, collocations)
        binding.rvCollocations.adapter = adapter
    }

    private fun showContent() = binding.run {
        pLoading.root.visibility = View.GONE
        rvCollocations.visibility = View.VISIBLE
    }

    private fun setupClicks() = binding.run {
        btnBack.setOnClick(this@CollocationsActivity)
    }

    private fun initAds() {
        // A null pref or profile counts as not flagged, so the banner is still shown.
        if (pref?.getProfile()?.isSuperr == true) return
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.show(binding.containerAdsBanner, false)
    }

    private fun showLoadingPlaceholder() {
        // Returns early once the activity is destroyed, so a late repository callback does not
        // update views or start Glide on a finished screen.
        if (isDestroyed) return
        binding.pLoading.run {
            tvMessage.visibility = View.GONE
            btnAction.visibility = View.GONE
            tvMessageDetail.text = getString(StringRes.loading)
            // INVISIBLE rather than GONE keeps the image's space in the layout while the animation
            // plays.
            imgError.visibility = View.INVISIBLE
            pLoading.visibility = View.VISIBLE
            pLoading.playAnimation()
        }
    }

    private fun showErrorPlaceholder() {
        if (isDestroyed) return
        binding.pLoading.run {
            Glide.with(this@CollocationsActivity)
                .load(DrawableRes.img_no_connection)
                .into(imgError)

            imgError.visibility = View.VISIBLE
            pLoading.visibility = View.GONE
            tvMessage.visibility = View.GONE
            btnAction.visibility = View.GONE

            // Connectivity is checked again at failure time: online means the request itself
            // failed (error image and message), offline means the connection dropped.
            if (NetworkHelper.isOnline(this@CollocationsActivity)) {
                Glide.with(this@CollocationsActivity)
                    .load(DrawableRes.img_error)
                    .into(imgError)
                tvMessageDetail.text = getString(StringRes.error_occurred)
            } else {
                Glide.with(this@CollocationsActivity)
                    .load(DrawableRes.img_no_connection)
                    .into(imgError)
                tvMessageDetail.text = getString(StringRes.no_connection)
            }
        }
    }

    override fun onClick(view: View?) {
        // The click action runs in the callback after the 0.96 scale animation; only btnBack has
        // an action.
        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                when (view?.id) {
                    IdRes.btnBack -> finish()
                }
            }
        }, 0.96f)
    }
}
