/*
 * Builds DetailSearchActivity from an intent carrying a QUERY and a PAGE extra and checks that the
 * query reaches the search view of the activity's home fragment. The NewProcess rule resets the
 * process-wide state before and after the test.
 */
package com.belmevex.zendevo.dictionary

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DetailSearchTest {
    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun theSearchScreenOpensOnItsQuery() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailSearchActivity::class.java)
            .putExtra("QUERY", "你好").putExtra("PAGE", 0)
        val activity = Robolectric.buildActivity(DetailSearchActivity::class.java, intent).setup().get()
        // Runs whatever the activity posted to the main looper during setup, so any query filled
        // in later has landed before it is read.
        ShadowLooper.idleMainLooper()
        val home = activity.homeFragment
        assertEquals("你好", home.binding!!.searchView.query.toString())
    }
}
