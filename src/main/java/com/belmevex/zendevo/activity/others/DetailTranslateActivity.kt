/*
 * Shows a TranslateFragment for the query passed as the "QUERY" extra, with the source tag
 * "FROM_DETAIL_SEARCH_ACTIVITY". Banner and interstitial ads are added unless the user is premium.
 * The fragment instance is kept in a field, so later replace calls reuse it. The Launcher sets
 * FLAG_ACTIVITY_NEW_TASK only when no flags are given and the context has no current activity.
 * Profile events either drop the banner for premium users or rebuild the ads for everyone else.
 */
package com.belmevex.zendevo.activity.others

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.DetailBinding
import com.belmevex.zendevo.extensions.getCurrentActivity
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.fragment.TranslateFragment

class DetailTranslateActivity : BaseActivity<DetailBinding>() {
    private var translateFragment: TranslateFragment? = null
    private var query: String = ""

    private fun addTranslateFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is created only once, and the query is fixed at that moment. Later calls
        // put back the same instance.
        if (translateFragment == null) {
            translateFragment =
                TranslateFragment.newInstance(query, "FROM_DETAIL_SEARCH_ACTIVITY")
        }
        transaction.replace(R.id.content, translateFragment!!)
        try {
            // A commit after state is saved throws IllegalStateException. It is swallowed, and the
            // fragment is then not shown.
            transaction.commit()
        } catch (_: IllegalStateException) {
        }
    }

    override fun getViewBinding(): DetailBinding = DetailBinding.inflate(layoutInflater)

    override fun DetailBinding.initConfig(savedInstanceState: Bundle?) {
        // A missing extra gives an empty query. This must be set before addTranslateFragment,
        // because the fragment is built with it.
        query = intent.getStringExtra("QUERY").orEmpty()
        addTranslateFragment()
        if (pref?.prefSettings?.isPremium == true) {
            // Do nothing
        } else {
            initAds()
        }
    }

    override fun onDestroy() {
        // The interstitial helper is released before the base class's onDestroy runs.
        adsInterval?.release()
        super.onDestroy()
    }

    override fun onEventBus(event: EventType) {
        super@DetailTranslateActivity.onEventBus(event)
        when (event) {
            EventType.EVENT_PROFILE -> {
                if (pref?.prefSettings?.isPremium == true) {
                    adsBanner?.release()
                } else {
                    initAds()
                }
            }
            else -> {}
        }
    }

    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.bind(binding.layoutBanner.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.release()
    }

    companion object Launcher {
        fun launch(context: Context, query: String, flags: Int? = null) {
            val intent = Intent(context, DetailTranslateActivity::class.java).apply {
                putExtra("QUERY", query)
                // Given flags replace any defaults. Otherwise FLAG_ACTIVITY_NEW_TASK is added when
                // the context has no current activity, as starting from a non-activity context
                // requires.
                flags?.let { this.flags = it } ?: run {
                    if (context.getCurrentActivity() == null) {
                        this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                }
            }
            context.startActivity(intent)
        }
    }
}
