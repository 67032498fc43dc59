/*
 * Shows an AdMob native ad inside a layout chosen with setContentView. setNativeAd inflates that
 * layout when needed, looks up its child views by id, fills them from the ad and registers them
 * with the NativeAdView before handing it the ad. setContentView has to be called first: without a
 * layout id nothing is inflated, the view fields stay null and bindAd only toggles this frame's
 * visibility. A null ad hides the frame, and passing the same ad again does nothing.
 */
package com.belmevex.zendevo.utils_helper.google.admob.native_ads.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.visible
import com.belmevex.zendevo.extensions.layoutInflater
import com.belmevex.zendevo.R.id as IdRes

class NativeAdAndroidView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private var nativeAd: NativeAd? = null
    private var adView: NativeAdView? = null
    private var headlineView: TextView? = null
    private var bodyView: TextView? = null
    private var mediaView: MediaView? = null
    private var iconView: ImageView? = null
    private var ratingBar: RatingBar? = null
    private var callToActionView: TextView? = null
    private var advertiserView: TextView? = null

    /**
     * The layout requested by setContentView; inflateLayout compares it with inflatedLayoutId to
     * decide whether the children must be rebuilt.
     */
    private var contentViewId: Int? = null
    private var inflatedLayoutId: Int? = null

    fun setNativeAd(ad: NativeAd?) {
        // Locks on this view so concurrent calls cannot interleave clearing, inflating and
        // binding.
        synchronized(this) {
            if (ad == null) {
                nativeAd = null
                inflateLayout()
                gone()
                return
            } else if (nativeAd == ad) {
                // not update
                return
            }
            nativeAd = ad
            inflateLayout()
            bindAd(ad)
        }
    }

    /**
     * findViewById returns null for ids the chosen layout lacks, and the nullable fields let
     * bindAd skip those parts.
     */
    fun bindViews() {
        advertiserView = findViewById(IdRes.ad_advertiser)
        adView = findViewById(IdRes.ad_view)
        headlineView = findViewById(IdRes.ad_headline)
        bodyView = findViewById(IdRes.ad_body)
        iconView = findViewById(IdRes.ad_icon)
        ratingBar = findViewById(IdRes.ad_rating)
        mediaView = findViewById(IdRes.ad_media)
        callToActionView = findViewById(IdRes.ad_call_to_action)
    }

    fun inflateLayout() {
        // Example: setContentView(A) followed by ads 1 and 2 inflates A once; after
        // setContentView(B) the next ad removes A and inflates B.
        if (inflatedLayoutId != contentViewId || childCount <= 0) {
            removeAllViews()
            val layoutInflater = layoutInflater(context)
            // With no layout id the old children are still removed, leaving the frame empty.
            contentViewId?.let {
                val view = layoutInflater.inflate(it, this, true)
                view.visible()
                inflatedLayoutId = contentViewId
                bindViews()
            }
        }
    }

    fun bindAd(ad: NativeAd?) {
        if (ad == null) {
            gone()
            return
        }
        visible()
        bodyView?.text = ad.body
        headlineView?.text = ad.headline

        // A rating of zero or below is treated as missing and hides the bar.
        val starRating = ad.starRating?.takeIf { it > 0 }
        if (starRating != null) {
            ratingBar?.visible()
            ratingBar?.rating = starRating.toFloat()
        } else {
            ratingBar?.gone()
        }
        val icon = ad.icon
        if (icon != null) {
            iconView?.visible()
            iconView?.setImageDrawable(icon.drawable)
        } else {
            iconView?.gone()
        }
        val mediaContent = ad.mediaContent
        if (mediaContent != null) {
            mediaView?.visible()
            mediaView?.setMediaContent(mediaContent)
        } else {
            mediaView?.gone()
        }
        val cta = ad.callToAction
        if (cta != null) {
            callToActionView?.visible()
            callToActionView?.text = cta
        } else {
            callToActionView?.gone()
        }

        // Runs only when the layout contains the ad_view id; the asset views are registered before
        // the ad is set on it.
        adView?.apply {
            setBodyView(this@NativeAdAndroidView.bodyView)
            setStarRatingView(ratingBar)
            setHeadlineView(this@NativeAdAndroidView.headlineView)
            setIconView(this@NativeAdAndroidView.iconView)
            setMediaView(this@NativeAdAndroidView.mediaView)
            setCallToActionView(this@NativeAdAndroidView.callToActionView)
            setNativeAd(ad)
        }
    }

    fun setContentView(layoutId: Int) {
        contentViewId = layoutId
    }
}
