/*
 * Shows a rounded thumbnail for a bound dictionary word and lets the user report that image.
 * bindWord stores the word and subscribes to the repository's thumbnail stream. Each emitted URL
 * is posted to the main thread and loaded through Glide, with a shimmer over the image while it
 * loads. When the load ends, setLoadingState shows the control again; on failure, cacheThumbnail
 * sets imgUrl, and the parent may then be hidden. Tapping the control animates it and then submits
 * a ReportImageRequest built from preferences and the bound word.
 */
package com.belmevex.zendevo.view.custom.dict

import databinding.DictImageBinding
import com.belmevex.zendevo.di.AppComponent
import network.NewsRepository
import com.belmevex.zendevo.R
import model.ReportImageRequest
import ui.cacheThumbnail
import com.belmevex.zendevo.extensions.showMessage
import ui.showSuccessMessage
import com.belmevex.zendevo.base.BaseCustomView
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import widget.ShimmerPlaceholder
import common.Animations
import common.DictStrings
import extensions.MainThreadRunner
import com.belmevex.zendevo.extensions.layoutInflater
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.onClick
import com.belmevex.zendevo.extensions.show
import entity.WordResult
import dagger.hilt.android.EntryPointAccessors
import database.ProfileRepository
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

class DictImageView(context: Context, attrs: AttributeSet?) : BaseCustomView(context, attrs) {

    private val binding = DictImageBinding.inflate(context.layoutInflater, this, true)
    /**
     * Lazy, so the Hilt entry point is resolved only when bindWord first needs the repository.
     */
    private val topTrendDB: ProfileRepository by lazy { createTopTrendDb() }

    /**
     * Set by loadThumbnail to the URL being loaded and overwritten after a failed load;
     * handleClick and hideParentIfEmpty both read it.
     */
    var imgUrl: String? = null
    private var word: WordResult? = null
    private var hideWhenEmpty: Boolean = false

    init {
        binding.constraintCheck.onClick { view ->
            handleClick(view)
        }
    }

    private fun handleClick(view: View) {
        val current = imgUrl
        // A URL containing this substring makes the tap a no-op: no animation runs and no report
        // is sent.
        if (current != null && current.contains("dict.example")) {
            return
        }
        // sendRequest is handed to the click animation as its action rather than being called
        // directly.
        Animations.animateClick(view, { sendRequest() }, 0.96f)
    }

    private fun createTopTrendDb(): ProfileRepository =
        EntryPointAccessors.fromApplication(context, AppComponent::class.java).profileRepository()

    private fun loadThumbnailOnMain(url: String?) {
        MainThreadRunner.runOnMain(this) {
            loadThumbnail(url)
        }
    }

    fun loadThumbnail(url: String?) {
        var finalUrl = url

        // With no URL from the stream, one is built from the title template and the formatted word
        // title; with no word or title bound, the method returns before touching imgUrl or the
        // view.
        if (finalUrl == null) {
            val template = DictStrings.imageTitleFormat()
            val word = this.word ?: return
            val title = word.word ?: return
            finalUrl = template.format(StringUtils.formatDisplay(title))
        }

        imgUrl = finalUrl
        // The control stays hidden during the load; setLoadingState in either Glide callback shows
        // it again.
        binding.constraintCheck.hide()
        val metrics = context.resources.displayMetrics
        // Corner radius of 20 dp converted to pixels and truncated: at density 2.625 this is 52.5,
        // stored as 52.
        val dp20 = (20 * metrics.density).toInt()
        ShimmerPlaceholder(context).show(binding.ivImageThumb)
        Glide.with(context)
            .load(imgUrl)
            .transform(CenterCrop(), RoundedCorners(dp20))
            .placeholder(R.drawable.ic_img)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    ShimmerPlaceholder.hide(binding.ivImageThumb)
                    // On failure, imgUrl becomes whatever cacheThumbnail returns for the word, or
                    // for "Zendevo" when no word is bound. The empty check that follows uses that
                    // value.
                    MainThreadRunner.runOnMain(this@DictImageView) {
                        imgUrl = cacheThumbnail(
                            binding.ivImageThumb,
                            word?.word ?: "Zendevo"
                        )
                        hideParentIfEmpty()
                        setLoadingState(false)
                    }
                    // Returning false lets Glide go on with its usual failure handling for the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    ShimmerPlaceholder.hide(binding.ivImageThumb)
                    setLoadingState(true)
                    return false
                }

            })
            .into(binding.ivImageThumb)
    }


    private fun showFailureToast() {
        binding.root.showMessage(context.getString(R.string.report_thumbnail_error))
    }


    private fun showResponseToast() {
        binding.root.showSuccessMessage(context.getString(R.string.report_thumbnail_success))
    }

    fun hideParentIfEmpty() {
        // Only an empty string counts; a null imgUrl leaves the parent visible.
        if (hideWhenEmpty && imgUrl?.isEmpty() == true) {
            (parent as? View)?.hide()
        }
    }

    private fun setLoadingState(isSuccessful: Boolean) {
        binding.constraintCheck.show()
        // A successful load shows ic_report and hides the message text; a failed one shows ic_yes
        // with the message visible.
        binding.iconMsg.setImageResource(if (isSuccessful) R.drawable.ic_report else R.drawable.ic_yes)
        binding.msgText.isVisible = !isSuccessful
    }

    fun bindWord(word: WordResult, hideParentWhenEmpty: Boolean = false) {
        this.word = word
        this.hideWhenEmpty = hideParentWhenEmpty
        // Each emitted value, null included, is loaded on the main thread; a null value makes
        // loadThumbnail build the URL from the word.
        topTrendDB.topTrend().observeThumbnail(
            lifecycleScope, word.word
        ) {
            loadThumbnailOnMain(it)
        }
    }

    fun refresh() {
        val word = this.word ?: return
        // The current hideWhenEmpty is passed on, so a refresh keeps the flag bindWord was given.
        bindWord(word, hideWhenEmpty)
    }

    private fun sendRequest() {
        val appPreferences = AppPreferences(context, "PREF_ZENDEVO")
        var deviceId = appPreferences.getDeviceId()
        // An empty stored id is replaced by a fixed value, so the request always carries a
        // non-empty device id.
        if (deviceId.isEmpty()) {
            deviceId = "80014798138603890574011907085774" // Default deviceId
        }

        val appId = ReportImageRequest.appId()
        // The request is built only when a word with a non-null title is bound; otherwise nothing
        // is sent.
        val data = word?.word?.let { title ->
            val idWord = (word ?: return).id
            val userToken = appPreferences.getUserToken()
            ReportImageRequest(appId, deviceId, title, idWord, userToken)
        } ?: return

        // The outcome only shows a message on the root view; neither callback changes this view's
        // state.
        NewsRepository.submitReport(
            data,
            onFailure = { showFailureToast() },
            onResponse = { showResponseToast() }
        )
    }


}
