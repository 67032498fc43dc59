/*
 * Robolectric tests of the bank-transfer premium flow against the live backend through
 * ServerAccount. The first test walks from MainActivity's settings tab through the premium sheet
 * to BankingActivity. It polls the server's order list until the screen's transfer content matches
 * the newest order, checks the plan buttons at phone size and saves a screenshot. It then switches
 * to the 12-month plan and checks the second order's sku, price and pending status, while the
 * local profile stays non-premium. The second test opens BankingActivity directly with price
 * details from PaymentRepository and checks that one order is placed and shown. A fresh random
 * device id is set before each test.
 */
package com.belmevex.zendevo.premium

import android.content.Intent
import android.view.View
import com.belmevex.zendevo.payment.PaymentRepository
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.premium.BankingActivity
import com.belmevex.zendevo.dictionary.Dictionary
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.fragment.SettingsFragment
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.premium.SegmentedPremium
import com.belmevex.zendevo.view.premium.ViewBankingPremium
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import android.graphics.Bitmap
import android.graphics.Canvas
import com.belmevex.zendevo.drawnAtPhoneSize
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BankingTest {

    /** The device's id, as every device has one (Robolectric leaves it unset): the start's sign-in check sends it. */
    @org.junit.Before
    fun deviceId() {
        // A random six-character suffix makes each test a distinct device to the server.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device${java.util.UUID.randomUUID().toString().take(6)}")
    }
    @get:Rule
    val newProcess = NewProcess()

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFreeUserOrdersByBankTransferFromThePremiumSheetAndStaysFree() {
        val app = RuntimeEnvironment.getApplication()
        // The Vietnamese dictionary and language are set up so the price below is formatted with
        // Vietnamese grouping.
        Dictionary.install(GlobalHelper.DB_NAME_VI)
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_VIE
        val token = ServerAccount.signInNewUser(app).getString("token")

        // The settings tab's upgrade row opens the premium sheet; its bank-transfer button the transfer screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Index 4 has to reach the settings tab; the single() below fails otherwise.
        main.selectTab(4)
        ShadowLooper.idleMainLooper()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        val root = main.window.decorView
        // The window is measured exactly at 1080 × 2160 px, which is w360dp × h720dp at xxhdpi's
        // factor of 3. This lets the settings list bind row 0, which the next statement clicks.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2160)
        ShadowLooper.idleMainLooper()
        tab.requireView().findViewById<RecyclerView>(R.id.rvSettings).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.btn_upgrade_premium).performClick()
        // The sheet is added asynchronously, so the test waits until it exists and has a view.
        waitUntil { tab.childFragmentManager.fragments.any { it is PremiumBSDF && it.view != null } }
        val sheet = tab.childFragmentManager.fragments.filterIsInstance<PremiumBSDF>().single()
        sheet.requireView().findViewById<ViewBankingPremium>(R.id.viewBankingPremium).textView.performClick()
        // The click can start BankingActivity from a posted task, so the test waits for the
        // started intent before taking it.
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(BankingActivity::class.java.name, intent.component!!.className)

        // The forever plan's order is placed as the screen opens; picking the 12-month plan places another.
        val banking = Robolectric.buildActivity(BankingActivity::class.java, intent).setup().get()
        val content = banking.findViewById<TextView>(R.id.tvMessageValue)
        // A lambda, so each evaluation inside waitUntil fetches the order list again.
        val orders = { ServerAccount.call("GET", "api/premium/orders", token = token).getJSONArray("result") }
        // Both conditions must hold: the server has exactly one order, and the screen shows that
        // order's transfer_content. This proves the text came from the server.
        waitUntil { orders().length() == 1 && content.text.toString() == orders().getJSONObject(0).getString("transfer_content") }
        // At phone size each plan's label reads whole on one line.
        val plans = banking.findViewById<SegmentedPremium>(R.id.segmentedPlan).buttons
        val screen = banking.window.decorView
        assertTrue(plans.all { drawnAtPhoneSize(screen, it) })
        assertEquals(listOf(R.string.plan_forever, R.string.plan_12_months, R.string.plan_3_months).map { app.getString(it) }, plans.map { it.text.toString() })
        assertTrue(plans.all { it.lineCount == 1 && it.layout.getEllipsisCount(0) == 0 })
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        // The screenshot is written relative to the working directory; the target folder must
        // already exist for the stream to open.
        File("target/banking.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        banking.findViewById<SegmentedPremium>(R.id.segmentedPlan).buttons[1].performClick()
        // Picking a plan places a second order, and the screen must switch to that order's
        // transfer content.
        waitUntil { orders().length() == 2 && content.text.toString() == orders().getJSONObject(1).getString("transfer_content") }
        val order: JSONObject = orders().getJSONObject(1)
        assertEquals("zendevo_pre12months", order.getString("sku"))
        // 399,000 less the server's 10% bank-transfer discount.
        assertEquals(359_100, order.getInt("price"))
        // Grouped by the locale (Vietnamese: a dot).
        assertEquals("359.100 VND", banking.findViewById<TextView>(R.id.tvPrice).text.toString())
        assertEquals("pending", order.getString("status"))
        // Comparing with == true treats a missing profile the same as a non-premium one.
        assertFalse(PrefHelper(app, "PREF_ZENDEVO").profile?.isSuperr == true)
    }

    @Test
    fun anEnglishUsersTransferOrderIsRecordedWithTheContentTheServerIssued() {
        val app = RuntimeEnvironment.getApplication()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val token = ServerAccount.signInNewUser(app).getString("token")
        // The price details are fetched blocking and serialized with Gson into the
        // PRICE_DETAILS_KEY extra that BankingActivity is built with.
        val details = runBlocking { PaymentRepository.getPriceDetails(app) }
        val intent = Intent(app, BankingActivity::class.java).putExtra("PRICE_DETAILS_KEY", Gson().toJson(details))
        val banking = Robolectric.buildActivity(BankingActivity::class.java, intent).setup().get()
        val content = banking.findViewById<TextView>(R.id.tvMessageValue)
        val orders = { ServerAccount.call("GET", "api/premium/orders", token = token).getJSONArray("result") }
        waitUntil { orders().length() == 1 && content.text.toString() == orders().getJSONObject(0).getString("transfer_content") }
    }
}
