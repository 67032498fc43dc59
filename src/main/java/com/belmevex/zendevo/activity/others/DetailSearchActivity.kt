/*
 * Hosts a HomeFragment that shows results for a query and page read from the intent, plus banner
 * and interstitial ads for users who are not premium. The Launcher builds the intent and starts
 * it, then finishes the tracked top activity if that is a live DetailSearchActivity, so a new
 * search replaces the earlier screen. When an intent arrives for an existing instance, onNewIntent
 * keeps the fragment: it re-reads the extras and calls setPage and then search. Profile events
 * re-check premium status and either drop the banner or rebuild the ads.
 */
package com.belmevex.zendevo.activity.others

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.ActivityTracker
import com.belmevex.zendevo.databinding.ActivityDetailBinding
import com.belmevex.zendevo.extensions.findActivity
import com.belmevex.zendevo.extensions.isFinishingOrDestroyed
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.fragment.HomeFragment

class DetailSearchActivity : BaseActivity<ActivityDetailBinding>() {

    private var query: String = ""
    private var page: Int = 0

    /**
     * The fragment is built on first access with the current query and page, so readIntentExtras
     * must run before addFragment. After that, new values reach it only through setPage and
     * search.
     */
    val homeFragment by lazy { HomeFragment.newInstance(query, page, null, false) }

    /**
     * With no argument it reads the activity's own intent. A missing query becomes "" and a
     * missing page becomes 0.
     */
    private fun readIntentExtras(intent: Intent? = null) {
        val targetIntent = intent ?: this.intent
        query = targetIntent.getStringExtra(KEY_QUERY).orEmpty()
        page = targetIntent.getIntExtra(KEY_PAGE, 0)
    }

    private fun addFragment() {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, homeFragment)
            // commit throws IllegalStateException once state has been saved. The exception is
            // swallowed, and the fragment is then not added.
            try {
                commit()
            } catch (_: IllegalStateException) {
            }
        }
    }

    override fun getViewBinding(): ActivityDetailBinding = ActivityDetailBinding.inflate(layoutInflater)
    override fun ActivityDetailBinding.initConfig(savedInstanceState: Bundle?) {
        readIntentExtras()
        addFragment()
        if (pref?.prefSettings?.isPremium == true) {
            // Do nothing
        } else {
            initAds()
        }
    }

    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.bind(binding.adsView.root, false)
        adsInterval = AdsInterval(this, supportFragmentManager)
        adsInterval?.release()
    }

    override fun onDestroy() {
        // The interstitial helper is released before the base class tears down.
        adsInterval?.release()
        super.onDestroy()
    }

    override fun onEventBus(event: EventType) {
        super@DetailSearchActivity.onEventBus(event)
        when (event) {
            EventType.EVENT_PROFILE -> {
                // Only profile events matter here. A premium user loses the banner, and anyone
                // else gets a new banner and a new interstitial helper.
                if (pref?.prefSettings?.isPremium == true) {
                    adsBanner?.release()
                } else {
                    initAds()
                }
            }
            else -> {}
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readIntentExtras(intent)
        homeFragment.setPage(page)
        homeFragment.search(query, true)
    }

    /**
     * The banner height is passed to the fragment so it can adjust its own layout.
     */
    override fun updateBannerHeight(height: Int) {
        super.updateBannerHeight(height)
        homeFragment.updateBannerHeight(height)
    }

    companion object Launcher {
        private const val KEY_QUERY = "QUERY"
        private const val KEY_PAGE = "PAGE"

        fun launch(context: Context, query: String, page: Int, flags: Int? = null) {
            val intent = Intent(context, DetailSearchActivity::class.java).apply {
                putExtra(KEY_QUERY, query)
                putExtra(KEY_PAGE, page)
                // Explicit flags take priority. Otherwise FLAG_ACTIVITY_NEW_TASK is set only when
                // the context has no activity, because starting an activity from a non-activity
                // context needs it.
                flags?.let { this.flags = it } ?: run {
                    if (context.findActivity() == null) {
                        this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                }
            }
            context.startActivity(intent)
            val currentActivity = ActivityTracker.topActivity
            if (currentActivity != null && !currentActivity.isFinishingOrDestroyed() &&
                currentActivity is DetailSearchActivity
            ) {
                ActivityTracker.topActivity?.finish()
            }
        }

        fun launchWithType(context: Context, query: String, type: String) {
            // Short and long type names map to tab identifiers. Any other type, including "",
            // falls back to "tab_tu_vung".
            val identify = when (type) {
                "e", "example" -> "tab_mau_cau"
                "g", "grammar" -> "tab_ngu_phap"
                "k", "svg" -> "tab_han_tu"

                else -> "tab_tu_vung"
            }
            val tacOrder = AppPreferences(context, "PREF_ZENDEVO").tabOrder

            // The page is the identifier's position in the stored tab order. For example, with the
            // order [tab_tu_vung, tab_han_tu, …], type "k" gives page 1. An identifier that is not
            // in the list gives -1. Unlike launch, no intent flags are set here.
            val page = tacOrder.indexOf(identify)
            val intent = Intent(context, DetailSearchActivity::class.java).apply {
                putExtra(KEY_QUERY, query)
                putExtra(KEY_PAGE, page)
            }
            context.startActivity(intent)
            val currentActivity = ActivityTracker.topActivity
            if (currentActivity != null && !currentActivity.isFinishingOrDestroyed() &&
                currentActivity is DetailSearchActivity
            ) {
                ActivityTracker.topActivity?.finish()
            }

        }
    }
}
