/*
 * Runs the onboarding screen and decides when it ends. On setup it prefetches the history database
 * on an IO coroutine, shows the onboarding fragment and launches an interstitial ad. checkLanguage
 * maps the saved language to a code and asks the view model, off the main thread, whether that
 * code is supported. It then either opens MainActivity and finishes, or swaps in a
 * language-selection fragment. The view model is fetched lazily from the Hilt application entry
 * point on first use.
 */
package com.belmevex.zendevo.activity.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.utils.LanguageUtils
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.databinding.OnboardingBinding
import com.belmevex.zendevo.di.AppComponent
import com.belmevex.zendevo.google.admob.InterstitialAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.extensions.replaceFragment
import com.belmevex.zendevo.extensions.replaceFragmentWithAnim

class OnboardingActivity : BaseActivity<OnboardingBinding>(), OnboardingView {
    /**
     * The fragment's simple class name, passed as its tag when it is shown.
     */
    private val fragmentTag by lazy { OnboardingFragment::class.simpleName }
    private val fragment by lazy { OnboardingFragment() }
    private val viewModel by lazy {
        EntryPointAccessors.fromApplication(this, AppComponent::class.java)
            .provideOnboardingViewModel()
    }
    private val scope = CoroutineScope(Dispatchers.IO)

    private fun showFragment() {
        supportFragmentManager.replaceFragment(
            fragment = fragment,
            keepStack = true,
            tag = fragmentTag
        )
    }

    override fun getViewBinding(): OnboardingBinding = OnboardingBinding.inflate(layoutInflater)

    private fun prefetchData() {
        lifecycleScope.launch(Dispatchers.IO) {
            HistoryDb.getInstance(applicationContext).prefetch()
        }
    }

    override fun OnboardingBinding.initConfig(savedInstanceState: Bundle?) {
        prefetchData()
        showFragment()

        lifecycleScope.launch {
            InterstitialAds(this@OnboardingActivity).show()
        }
    }

    override fun checkLanguage() {
        // The guard is checked again after the IO call, since the activity's state can change
        // while the query runs.
        if (!isSafe) {
            return
        }
        // A null preferences object or language falls back to "en" before LanguageUtils converts
        // it to a code.
        val language = pref?.language ?: "en"
        val languageCode = LanguageUtils.getCode(language)

        lifecycleScope.launch {
            val isSupport = withContext(Dispatchers.IO) {
                viewModel.isSupported(languageCode)
            }
            if (!isSafe) {
                return@launch
            }
            if (isSupport) {
                openMainActivity()
                // Finishing after the start keeps onboarding out of the back stack once
                // MainActivity is open.
                finish()
            } else {
                supportFragmentManager.replaceFragmentWithAnim(
                    fragment = LanguageSelectFragment(),
                    keepStack = true
                )
            }
        }
    }

    override fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * Not calling super disables the back button for the whole onboarding flow.
     */
    override fun onBackPressed() {
        //Do nothing
    }
}
