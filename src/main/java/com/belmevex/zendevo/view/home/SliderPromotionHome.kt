/*
 * Shows promotion banners in a paged slider with a dot indicator and hides itself when none apply.
 * setupViews must run first: it creates the adapter and, when the context is an AppCompatActivity,
 * subscribes to the promotion data, and each new value rebuilds the pages in setupBanner.
 * refreshBanner replays the latest value, but only after observing turns true one second after
 * construction. A main-thread handler carries the auto-scroll task and is cleared on every rebuild
 * and on detach.
 */
package com.belmevex.zendevo.view.home

import adapter.FragmentListAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.R
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import model.Banner
import util.PrefStore
import viewmodel.PromotionViewModel
import widget.AutoScrollRunnable
import widget.BannerFragment

class SliderPromotionHome(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var adapter: FragmentListAdapter? = null
    private val handler = Handler(Looper.getMainLooper())
    private var viewPager: ViewPager2? = null
    private var dotsIndicator: DotsIndicator? = null
    private val prefs: PrefStore = PrefStore(context, "PREF_ZENDEVO")
    private var bannerViewModel: PromotionViewModel? = null
    /**
     * Stays false for the first second, so refreshBanner does nothing until then. The LiveData
     * observer is not held back by it.
     */
    private var observing = false

    init {
        inflate(context, R.layout.slider_promotion_home, this)
        viewPager = findViewById(R.id.slider_promotion)
        dotsIndicator = findViewById(R.id.indicator_promotion)
        postDelayed({ observing = true }, 1000)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupBanner(banner: List<Banner>?) {
        // Does nothing until setupViews has created the adapter. The four lists are emptied so the
        // pages are rebuilt from scratch.
        adapter?.apply {
            fragmentItems.clear()
            fragmentPageTags.clear()
            fragments.clear()
            fragmentIdItems.clear()
            // Drops any pending auto-scroll from the previous page set before new pages are added.
            handler.removeCallbacksAndMessages(null)
            val isVIP = prefs.getUserProfile()?.isVip() == true
            // A null or empty list adds no pages, which leaves itemCount at 0 and hides the slider
            // below.
            val filterBanner = if (banner?.isNullOrEmpty() == true) null else banner
            filterBanner?.forEach {
                // Each banner decides for itself whether to show, based on VIP status from the
                // stored profile. A missing profile counts as not VIP.
                if (it.shouldShow(isVIP))
                    addFragment(BannerFragment().apply { item = it }, "")
            }
            notifyDataSetChanged()
            this@SliderPromotionHome.visibility = if (itemCount <= 0) View.GONE else View.VISIBLE
            // Auto-scroll is scheduled 5 seconds out, and only with two or more pages.
            if (itemCount > 1) handler.postDelayed(AutoScrollRunnable(this@SliderPromotionHome), 5000)
        }
    }

    fun refreshBanner() {
        bannerViewModel?.takeIf { observing }?.let {
            it.getPromotionData().value?.let { promotion -> setupBanner(promotion.getBanners()) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    fun setupViews(fragment: Fragment) {
        adapter = FragmentListAdapter(fragment)
        viewPager?.adapter = adapter
        dotsIndicator?.attachTo(viewPager!!)

        if (context is AppCompatActivity) {
            bannerViewModel = PromotionViewModel.getInstance(context as ViewModelStoreOwner).apply {
                getPromotionData().observe(context as LifecycleOwner) { promotion -> setupBanner(promotion?.getBanners()) }
            }
            // The slider starts hidden; setupBanner makes it visible once at least one banner
            // passes the filter.
            visibility = View.GONE
        } else visibility = View.GONE
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
