/*
 * Routes each launch of the app. A first launch goes to onboarding, and any other launch forwards
 * the intent's data to MainActivity. Before routing, it stores the screen width and height in
 * preferences. handleMainIntent copies shared plain text and the notification extras "text",
 * "postSlug", "notiId" and "tab" into new keys, then finishes with no transition animation.
 */
package com.belmevex.zendevo.activity.onboarding

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.utils_helper.app.AppPreferences

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    private fun handleMainIntent() {
        // Shared text comes from EXTRA_TEXT, falling back to EXTRA_PROCESS_TEXT when that is
        // empty. Intents that are not "text/plain" give an empty string.
        val text = if (intent.type == "text/plain") {
            intent.getStringExtra(Intent.EXTRA_TEXT).orEmpty().ifEmpty {
                intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)?.toString().orEmpty()
            }
        } else {
            ""
        }
        val intentMainActivity = Intent(this, MainActivity::class.java)

        val extractedText = intent.getStringExtra("text").orEmpty()
        val postSlug = intent.getStringExtra("postSlug").orEmpty()
        val notiId = intent.getStringExtra("notiId").orEmpty()
        // A missing tab becomes "0". An unparsable value such as "abc" throws and also yields 0,
        // so FCM_TAB is always set.
        val tab = try {
            (intent.getStringExtra("tab") ?: "0").toInt()
        } catch (e: Exception) {
            0
        }

        if (postSlug.isNotEmpty()) {
            intentMainActivity.putExtra("FCM_POST_SLUG", postSlug)
        }
        if (notiId.isNotEmpty()) {
            intentMainActivity.putExtra("FCM_NOTI_ID", notiId)
        }
        intentMainActivity.putExtra("FCM_TAB", tab)

        if (extractedText.isNotEmpty()) {
            intentMainActivity.putExtra("FCM_TEXT", extractedText)
        }

        if (text.isNotEmpty()) {
            intentMainActivity.putExtra("ACTION_PROCESS_TEXT", text)
        }

        startActivity(intentMainActivity)
        finish()
        overridePendingTransition(0, 0)
    }


    private fun launchOnboarding() {
        startActivity(Intent(this, OnboardingActivity::class.java))
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so onboarding starts without them.
        finishAffinity()
        overridePendingTransition(0, 0)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // If windowBackground cannot be resolved, a platform no-title theme is set instead.
            // This has to happen before super.onCreate.
            theme.resolveAttribute(android.R.attr.windowBackground, TypedValue(), true)
        } catch (e: Resources.NotFoundException) {
            setTheme(android.R.style.Theme_NoTitleBar)
        }
        super.onCreate(savedInstanceState)
        val preferences = AppPreferences(this, "PREF_ZENDEVO")
        val isFirstLaunch = preferences.isFirstLaunch
        val displayMetrics = resources.displayMetrics
        // takeIf skips zero sizes, so a stored value is never replaced by 0.
        displayMetrics.widthPixels.takeIf { it > 0 }?.let { preferences.screenWidth = it }
        displayMetrics.heightPixels.takeIf { it > 0 }?.let { preferences.screenHeight = it }

        if (isFirstLaunch) {
            launchOnboarding()
        } else {
            handleMainIntent()
        }
    }

}
