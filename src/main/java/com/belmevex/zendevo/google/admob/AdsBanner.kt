package com.belmevex.zendevo.google.admob

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlin.random.Random

/**
 * The ad banner of a screen, in the container the screen gives it. Premium users get none; a
 * banner shows with the configured probability (probBanner), and where no ad is to be had the
 * container is hidden. The host (a BannerEvent) is told the banner's height, 0 when none shows.
 * Screens name the same calls differently (load, loadBanner, attach, show, ...): each is here.
 */
class AdsBanner(private val context: Context, lifecycle: Lifecycle?) : DefaultLifecycleObserver {
    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    private var container: ViewGroup? = null
    private var adView: AdView? = null
    private var isSmall = false

    init {
        lifecycle?.addObserver(this)
    }

    fun load(container: View, isSmall: Boolean) {
        val group = container as? ViewGroup ?: return
        this.container = group
        this.isSmall = isSmall
        if (pref.profile?.isSuperr == true || Random.nextFloat() > pref.probBanner) {
            hide()
            return
        }
        adView?.destroy()
        group.removeAllViews()
        val view = AdView(context)
        view.adUnitId = pref.idBanner
        view.setAdSize(if (isSmall) AdSize.BANNER else AdSize.LARGE_BANNER)
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (pref.profile?.isSuperr == true) return hide()
                group.visibility = View.VISIBLE
                group.post { (context as? BannerEvent)?.updateBannerHeight(group.height) }
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                hide()
            }
        }
        adView = view
        group.addView(view)
        group.visibility = View.VISIBLE
        view.loadAd(AdRequest.Builder().build())
    }

    fun hide() {
        adView?.destroy()
        adView = null
        container?.removeAllViews()
        container?.visibility = View.GONE
        (context as? BannerEvent)?.updateBannerHeight(0)
    }

    /** Loads again in the last container (after a profile change: premium users get none). */
    fun refresh() {
        container?.let { load(it, isSmall) }
    }

    fun destroy() {
        adView?.destroy()
        adView = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }

    fun loadBanner(container: View, isSmall: Boolean) = load(container, isSmall)
    fun createBanner(container: View, isSmall: Boolean) = load(container, isSmall)
    fun attach(container: View, isSmall: Boolean) = load(container, isSmall)
    fun attachTo(container: View, isSmall: Boolean) = load(container, isSmall)
    fun bind(container: View, isSmall: Boolean) = load(container, isSmall)
    fun show(container: View, isSmall: Boolean) = load(container, isSmall)
    fun showBanner(container: View, isSmall: Boolean) = load(container, isSmall)
    fun hideBanner() = hide()
    fun hideAds() = hide()
    fun remove() = hide()
    fun removeBanner() = hide()
    fun removeAds() = hide()
    fun reload() = refresh()
    fun release() = destroy()
}
