package com.belmevex.zendevo.hsk

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.hsk.IntroHSKActivity
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.view.custom.MyRecyclerView
import com.belmevex.zendevo.viewmodel.HSKViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HSKTabTest {

    /** The device's id, as every device has one (Robolectric leaves it unset): the start's sign-in check sends it. */
    @org.junit.Before
    fun deviceId() {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device${java.util.UUID.randomUUID().toString().take(6)}")
    }
    private val app get() = RuntimeEnvironment.getApplication()

    private fun rows(list: MyRecyclerView): RecyclerView =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it is RecyclerView } as RecyclerView

    private fun label(rv: RecyclerView, i: Int) =
        rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tvHSKName).text.toString()

    /** The app's main screen on its secondary tab, whose first page is the HSK exams. */
    private fun openTab(): Activity {
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nav_secondary).performClick()
        ServerAccount.waitUntil { main.findViewById<View>(R.id.rvHSK1)?.isShown == true }
        while (shadowOf(main).nextStartedActivity != null) Unit
        return main
    }

    @Test
    fun theMainScreensSecondaryTabListsTheServersPackagesAndOpensAFreeExam() {
        ServerAccount.signInNewUser(app)
        val host = openTab()
        val level1 = rows(host.findViewById(R.id.rvHSK1))
        ServerAccount.waitUntil { level1.adapter?.itemCount == 2 && level1.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Test 1", label(level1, 0).lines().first())
        // The level's title counts its tests.
        assertEquals("HSK exam 1: (2)", host.findViewById<TextView>(R.id.tvHSK1).text.toString())
        level1.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_main_content).performClick()
        ServerAccount.waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val started = shadowOf(host).nextStartedActivity
        assertEquals(IntroHSKActivity::class.java.name, started.component?.className)
        assertEquals(1, started.getIntExtra("id", 0))
        // The second test is premium: locked for a free user, and opening it starts nothing.
        level1.scrollToPosition(1)
        ServerAccount.waitUntil { level1.findViewHolderForAdapterPosition(1) != null }
        val locked = level1.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(View.VISIBLE, locked.findViewById<View>(R.id.imgLock).visibility)
        locked.findViewById<View>(R.id.card_main_content).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(host).peekNextStartedActivity())
        // Searching keeps the tests whose name matches.
        host.findViewById<View>(R.id.imgSearch).performClick()
        val search = host.findViewById<SearchView>(R.id.searchView)
        ServerAccount.waitUntil { search.visibility == View.VISIBLE }
        search.setQuery("test 2", false)
        ServerAccount.waitUntil { level1.adapter?.itemCount == 1 }
        search.setQuery("", false)
        ServerAccount.waitUntil { level1.adapter?.itemCount == 2 }
        // The TOCFL list comes from the server on its tab.
        host.findViewById<View>(R.id.tvTocfl).performClick()
        ServerAccount.waitUntil { level1.adapter?.itemCount == 1 && level1.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Test 1", label(level1, 0).lines().first())
    }

    @Test
    fun downloadingAnExamIsForPremiumUsers() {
        val user = ServerAccount.signInNewUser(app)
        val host = openTab()
        val level1 = rows(host.findViewById(R.id.rvHSK1))
        ServerAccount.waitUntil { level1.findViewHolderForAdapterPosition(0) != null }
        val download = host.findViewById<View>(R.id.imgDownload)
        ServerAccount.waitUntil { download.hasOnClickListeners() }
        download.performClick()
        val row = { level1.findViewHolderForAdapterPosition(0)!!.itemView }
        ServerAccount.waitUntil { row().findViewById<TextView>(R.id.tvDownloadState).visibility == View.VISIBLE }
        val files = File(app.filesDir, HSKViewModel.DATA_DIR)
        // A free user is asked to upgrade; nothing is downloaded.
        row().findViewById<View>(R.id.card_main_content).performClick()
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        assertFalse(File(files, "1_listening_1.wav").exists())
        // Premium through an activation code: the exam's files are downloaded and the row says so.
        val code = ServerAccount.call("POST", "admin/codes", JSONObject().put("days", 30)).getString("code")
        val premium = ServerAccount.call("POST", "api/premium/active-code",
            JSONObject().put("token", user.getString("token")).put("code", code)).getJSONObject("result")
        app.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).edit()
            .putString(GlobalHelper.USER_PROFILE, premium.toString()).commit()
        row().findViewById<View>(R.id.card_main_content).performClick()
        ServerAccount.waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.download_success) }
        assertTrue(File(files, "1_listening_1.wav").length() > 1000)
        ServerAccount.waitUntil { row().findViewById<TextView>(R.id.tvDownloadState).text == app.getString(R.string.state_downloaded) }
    }
}
