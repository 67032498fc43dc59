package com.belmevex.zendevo.review

import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.fragment.dialog.Review2023BSDF
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.custom.FloatingEventView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class YearInReviewTest {

    /** The device's id, as every device has one (Robolectric leaves it unset): the start's sign-in check sends it. */
    @org.junit.Before
    fun deviceId() {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device${java.util.UUID.randomUUID().toString().take(6)}")
    }
    @Test
    fun theMainScreensFloatingBadgeOpensTheYearInReview() {
        installEnglishDictionary()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // A signed-in user's review reads the account's creation date.
        com.belmevex.zendevo.ServerAccount.signInNewUser(RuntimeEnvironment.getApplication())
        // The served config's event (a date, no picture) keeps the wrapped-year badge up until its date.
        com.belmevex.zendevo.viewmodel.MainViewModel(RuntimeEnvironment.getApplication()).loadInitData()
        com.belmevex.zendevo.ServerAccount.waitUntil { AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").getCurrentEvent() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badge = main.findViewById<FloatingEventView>(R.id.fabContainer)
        assertEquals(View.VISIBLE, badge.findViewById<View>(R.id.review_year_layout).visibility)
        assertEquals(View.VISIBLE, badge.visibility)
        badge.handleClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val review = main.supportFragmentManager.fragments.filterIsInstance<Review2023BSDF>().single()
        // Thanks, time used, then the wishes: at least those pages.
        assertTrue((review.requireView().findViewById<ViewPager>(R.id.pager2).adapter?.count ?: 0) >= 2)
        // Closing the badge gives its place to the chatbot button.
        badge.findViewById<View>(R.id.close).performClick()
        assertEquals(View.GONE, badge.visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fabChatbotContainer).visibility)
    }

    @Test
    fun theYearInReviewOfAnAccountWithNoCreationDateStillShowsItsPages() {
        installEnglishDictionary()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // A signed-in user whose profile has an empty creation date.
        val profile = com.belmevex.zendevo.ServerAccount.signInNewUser(RuntimeEnvironment.getApplication()).put("created_at", "")
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF_ZENDEVO", android.content.Context.MODE_PRIVATE).edit()
            .putString(GlobalHelper.USER_PROFILE, profile.toString()).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Review2023BSDF.newInstance().show(main.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val review = main.supportFragmentManager.fragments.filterIsInstance<Review2023BSDF>().single()
        // Thanks, time used, then the wishes: the pages are there without the days-together one.
        assertTrue((review.requireView().findViewById<ViewPager>(R.id.pager2).adapter?.count ?: 0) >= 2)
    }
}
