package com.belmevex.zendevo.review

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.dialog.Review2023BSDF
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.custom.FloatingEventView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class YearInReviewTest {
    @Test
    fun theFloatingBadgeOpensTheYearInReview() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val badge = FloatingEventView(activity)
        activity.setContentView(android.widget.FrameLayout(activity).apply { addView(badge) })
        var dismissed = false
        badge.onDismissed = { dismissed = true }
        badge.setup(AppPreferences(activity, "PREF_ZENDEVO"), getUserId = { null }, onLoginRequired = {})
        // The wrapped-year badge (shown in the review season) opens the review.
        badge.showCompactView()
        badge.handleClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val review = activity.supportFragmentManager.fragments.filterIsInstance<Review2023BSDF>().single()
        // Thanks, time used, then the wishes: at least those pages.
        assertTrue((review.requireView().findViewById<ViewPager>(R.id.pager2).adapter?.count ?: 0) >= 2)
        badge.findViewById<android.view.View>(R.id.close).performClick()
        assertTrue(dismissed)
        assertEquals(android.view.View.GONE, badge.visibility)
    }
}
