/*
 * Robolectric tests of premium unlocking, each checking that the local profile becomes premium
 * only through the server. Two tests open PremiumBottomSheet in a themed AppCompatActivity. One
 * checks the store prices and that a purchase flow ending unpaid leaves the saved profile free.
 * The other checks the contact row's mail intent, and that a restore with nothing bought posts
 * RESTORE_FAILED and shows the cannot_restore alert. A third test redeems a server-made activation
 * code through ProfileBSDF and checks the VIP tag's contrast; the last feeds BillingRepository a
 * restore and a store-reported purchase. EventState events are gathered by a temporary EventBus
 * subscriber that is unregistered before the assertions.
 */
package com.belmevex.zendevo.premium

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import android.provider.Settings
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.fragment.dialog.ProfileBSDF
import org.json.JSONObject
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.dialog.PremiumBottomSheet
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.model.UserProfile
import com.belmevex.zendevo.utils.app.BillingRepository
import com.belmevex.zendevo.utils.app.PrefHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.RuntimeEnvironment
import com.belmevex.zendevo.utils.app.GlobalHelper
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.belmevex.zendevo.view.premium.ViewContactPremium
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    @Test
    fun premiumSheetShowsTheStoresPricesButAFreeUserStaysFree() {
        // The theme is set on the activity before setup runs onCreate, so the sheet inflates with
        // AppTheme's attributes.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        PremiumBottomSheet.show(activity.supportFragmentManager)
        activity.supportFragmentManager.executePendingTransactions()
        // The dialog is shown from posted work, so the main looper is idled before the test checks
        // isShowing.
        ShadowLooper.idleMainLooper()
        val sheet = PremiumBottomSheet.getCurrent()
        assertTrue(sheet?.dialog?.isShowing == true)
        val view = sheet!!.requireView()
        assertEquals("$49.99", view.findViewById<TextView>(R.id.tv_price_premium).text.toString())
        assertEquals("$9.99", view.findViewById<TextView>(R.id.tv_price_sub3).text.toString())
        // The 12-month group is hidden on this sheet.
        assertEquals(View.GONE, view.findViewById<View>(R.id.pgSub12).visibility)
        // The store's flow ends unpaid: nothing is unlocked.
        view.findViewById<View>(R.id.premium).performClick()
        ShadowLooper.idleMainLooper()
        // No toast means the unpaid flow ended without a success or error message.
        assertNull(ShadowToast.getLatestToast())
        // The raw profile JSON defaults to "{}", and == true below treats a null result as not
        // premium.
        val json = activity.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).getString(GlobalHelper.USER_PROFILE, "{}")!!
        assertFalse(UserProfile.create(json)?.isSuperr == true)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aServerIssuedActivationCodeKeepsTheUserPremiumAfterARelaunch() {
        val context = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "this-device")
        val user = ServerAccount.signInNewUser(context)
        // The admin endpoint makes a 30-day code; the call carries no user token.
        val code = ServerAccount.call("POST", "admin/codes", JSONObject().put("days", 30)).getString("code")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val sheet = ProfileBSDF.newInstance()
        sheet.show(activity.supportFragmentManager, "ProfileBSDF")
        activity.supportFragmentManager.executePendingTransactions()
        // The code request is called directly, skipping the sheet's input UI.
        sheet.requestActiveCode(user.getString("token"), code)
        // The test waits for either a toast (the error path) or the premium flag, so a failure
        // ends the wait; the assertion then tells the two apart.
        ServerAccount.waitUntil { ShadowToast.getLatestToast() != null || PrefHelper(context, "PREF_ZENDEVO").profile?.isSuperr == true }
        assertTrue(PrefHelper(context, "PREF_ZENDEVO").profile!!.isSuperr)
        // The sheet's VIP label beside the name reads: dark text on its amber tag.
        val vip = sheet.requireView().findViewById<TextView>(R.id.tvVIP)
        ServerAccount.waitUntil { drawnAtPhoneSize(vip.rootView, vip) }
        pngAtPhoneSize(vip.rootView, "profile-sheet-vip")
        // 4.5:1 is the usual minimum contrast for normal-size text, measured between the text
        // colour and the tag's solid fill.
        assertTrue(ColorUtils.calculateContrast(vip.currentTextColor, (vip.background as GradientDrawable).color!!.defaultColor) >= 4.5)
    }

    @Test
    fun theSheetsContactRowWritesToSupportAndARestoreLeavesAFreeUserFree() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        PremiumBottomSheet.show(activity.supportFragmentManager)
        activity.supportFragmentManager.executePendingTransactions()
        // A safe click counts only once its interval has passed since the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val contact = PremiumBottomSheet.getCurrent()!!.requireView().findViewById<ViewContactPremium>(R.id.viewContactPremium)
        contact.findViewById<View>(R.id.ivGmail).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mail intent must be SENDTO with a mailto URI to the support address.
        assertEquals("mailto:feedback@mail.example", mail.dataString)

        val events = mutableListOf<EventState>()
        // EventBus finds the handler through @Subscribe. The subscriber is registered only around
        // the click, so only events from this restore are gathered.
        val subscriber = object {
            @Subscribe
            fun on(event: EventState) { events.add(event) }
        }
        EventBus.getDefault().register(subscriber)
        contact.findViewById<View>(R.id.restorePurchase).performClick()
        ShadowLooper.idleMainLooper()
        EventBus.getDefault().unregister(subscriber)
        assertTrue(EventState.RESTORE_FAILED in events)
        // The cast fails the test if the latest dialog is not an AlertDialog.
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.cannot_restore), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(PrefHelper(activity, "PREF_ZENDEVO").profile?.isSuperr == true)
    }

    @Test
    fun aStorePurchaseUnlocksNothingTheServerHasNotGranted() {
        val context = RuntimeEnvironment.getApplication()
        val pref = PrefHelper(context, "PREF_ZENDEVO")
        // A non-premium guest profile is saved first, so there is a stored flag to check after the
        // purchase.
        pref.profile = UserProfile().apply { token = "guest"; username = "guest" }
        val events = mutableListOf<EventState>()
        val subscriber = object {
            @Subscribe
            fun on(event: EventState) { events.add(event) }
        }
        EventBus.getDefault().register(subscriber)
        val billing = BillingRepository.getInstance(context)
        // Restore: the store holds nothing for a free user.
        billing.restorePurchase(true)
        ShadowLooper.idleMainLooper()
        assertTrue(EventState.RESTORE_FAILED in events)
        // A purchase the store reports is sent to the server, which has not granted it.
        val json = """{"orderId":"GPA.1","packageName":"com.belmevex.zendevo","productId":"${GlobalHelper.PRODUCT_ID}",""" +
            """"purchaseTime":1,"purchaseState":0,"purchaseToken":"token-1","acknowledged":false}"""
        billing.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase(json, "signature"))
        )
        // Fifty rounds of 100 ms give background work about 5 s, and run on the main looper
        // anything it posts.
        repeat(50) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
        EventBus.getDefault().unregister(subscriber)
        assertFalse(EventState.PURCHASE_SUCCESS in events)
        // Even with the store reporting a purchase, neither the success event nor the premium flag
        // may appear without the server's grant.
        assertFalse(pref.profile?.isSuperr == true)
    }
}
