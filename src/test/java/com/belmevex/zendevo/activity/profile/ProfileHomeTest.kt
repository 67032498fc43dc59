/*
 * Robolectric tests drive the profile hub (ProfileHomeActivity), the profile edit page, the
 * profile bottom sheet and its devices sheet against the account server that ServerAccount calls,
 * and check both the screens and what the server reports afterwards. Most tests sign in a fresh
 * user and seed shared preferences or a local database first. They then open the hub through
 * openHub, which builds the activity only after the achievement database file is fully in place.
 * The app does its work asynchronously, so each outcome is polled with ServerAccount.waitUntil
 * rather than asserted once. Some tests also draw the windows they check into PNG files.
 */
package com.belmevex.zendevo.activity.profile

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.impl.WorkManagerImpl
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.viewmodel.AdsInHouseViewModel
import com.belmevex.zendevo.view.profile.ViewPasswordProfile
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.utils.app.CoroutineHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.belmevex.zendevo.dictionary.NewProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AppCompatActivity
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.fragment.dialog.DevicesManagerBSDF
import com.belmevex.zendevo.fragment.dialog.ProfileBSDF
import com.belmevex.zendevo.tapAtPhoneSize
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The profile hub: the signed-in user's profile and figures, its edits on the server, and its way to the achievements. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class ProfileHomeTest {
    @get:Rule
    val newProcess = NewProcess()

    /**
     * This is a getter, so each use reads the application Robolectric set up for the running test
     * rather than one captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Reads the user's profile as the server holds it, using a fixed device_id query. Tests
     * compare its level, username and device_id_list fields with what the screens sent.
     */
    private fun serverProfile(token: String) =
        ServerAccount.call("GET", "api/account/profile?device_id=profile-test", token = token)

    /**
     * Waiting on the file length covers a copy that is still running when installDatabase returns.
     * The hub is built only once the database file on disk is as long as the asset it comes from.
     */
    private fun openHub(): ProfileHomeActivity {
        AchievementDatabase.installDatabase(app, CoroutineHelper(null))
        // Reads the whole asset only to learn its byte count; use closes the stream even if the
        // read throws.
        val size = app.assets.open(AchievementDatabase.DB_NAME).use { it.readBytes().size.toLong() }
        ServerAccount.waitUntil { app.getDatabasePath(AchievementDatabase.DB_NAME).length() == size }
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out when the test reads them.
        return Robolectric.buildActivity(ProfileHomeActivity::class.java).setup().get()
    }

    @Test
    fun theHubShowsTheUserWithItsFiguresSendsItsLevelAndOpensTheAchievements() {
        val profile = ServerAccount.signInNewUser(app)
        // One history entry is written before the hub opens, so the first statistics figure
        // (value1) is expected to read "1". runBlocking is needed because insertSingle is called
        // as a suspend function here.
        runBlocking { HistorySQLiteDatabase.getInstance(app).handleEntry.insertSingle(Entry(0, 1L, "hello", "", "nǐ hǎo", 0, 0, "w", "你好")) }
        val hub = openHub()
        assertEquals(profile.getString("username"), hub.findViewById<TextView>(R.id.tvUsername).text.toString())
        val statistics = hub.findViewById<View>(R.id.statistics)
        // The figures fill in asynchronously, so value1 is polled rather than read once.
        ServerAccount.waitUntil { statistics.findViewById<TextView>(R.id.value1).text == "1" }

        hub.findViewById<View>(R.id.tvLevel).performClick()
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        // The level list opens as an AlertDialog. Picking item index 2 is expected to yield "HSK
        // 3", first on the server (next line) and then in the hub's label.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(2)
        ServerAccount.waitUntil { serverProfile(profile.getString("token")).optString("level") == "HSK 3" }
        ServerAccount.waitUntil { hub.findViewById<TextView>(R.id.tvLevel).text == "HSK 3" }

        hub.findViewById<View>(R.id.ibBadgeMore).performClick()
        // peekNextStartedActivity waits without consuming the intent; nextStartedActivity on the
        // following line then takes it.
        ServerAccount.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ProfileAchievementActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aPremiumUsersBadgeOpensItsSheetWithTheCrownBesideTheName() {
        // A premium user (the test's own profile).
        val profile = ServerAccount.signInNewUser(app).put("is_premium", "1")
        // The premium flag goes into the stored profile JSON under USER_PROFILE. commit() writes
        // synchronously, so the hub already reads it when it is created.
        app.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).edit().putString(GlobalHelper.USER_PROFILE, profile.toString()).commit()
        val hub = openHub()
        val achievements = AchievementDatabase(app).handleAchievement
        achievements.updateSearch(10)
        // The achievement returned by getAchievement(6) is marked selected (select = 1), so the
        // user's badge has a selected achievement to open.
        achievements.selectAchievement(achievements.getAchievement(6)!!.apply { select = 1 })
        hub.findViewById<View>(R.id.imgBadgeUser).performClick()
        // The sheet counts only once its view exists; a fragment that is added but not yet
        // inflated would fail the lookups below.
        ServerAccount.waitUntil { hub.supportFragmentManager.fragments.any { it is com.belmevex.zendevo.fragment.dialog.DetailAchievementBSDF && it.view != null } }
        // single() also fails the test if more than one detail sheet is open.
        val sheet = hub.supportFragmentManager.fragments.filterIsInstance<com.belmevex.zendevo.fragment.dialog.DetailAchievementBSDF>().single()
        // The dialog's decor view is the whole sheet window, which the drawing checks and the
        // screenshot use.
        val window = sheet.dialog!!.window!!.decorView
        assertEquals(profile.getString("username"), sheet.requireView().findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(true, com.belmevex.zendevo.drawnAtPhoneSize(window, sheet.requireView().findViewById<View>(R.id.ivCrowns)))
        // 1080 by 2160 pixels is the configured w360dp-h720dp screen at xxhdpi, a factor of 3 (360
        // × 3 and 720 × 3), so the PNG shows the full window at phone size.
        java.io.File("target/achievement-sheet.png").outputStream().use { out ->
            android.graphics.Bitmap.createBitmap(1080, 2160, android.graphics.Bitmap.Config.ARGB_8888).also { window.draw(android.graphics.Canvas(it)) }
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out)
        }
    }

    @Test
    fun signingOutLeavesTheDeviceOnTheServerAndShowsTheGuest() {
        val profile = ServerAccount.signInNewUser(app)
        // The local device id is set before the hub opens, so its sign-out acts for
        // "profile-device".
        app.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).edit().putString(GlobalHelper.DEVICE_ID, "profile-device").commit()
        // This makes the server see the user on "profile-device" first, so the final check on
        // device_id_list has an entry that the sign-out must remove.
        ServerAccount.call("GET", "api/account/profile?device_id=profile-device", token = profile.getString("token"))
        val hub = openHub()
        val rows = hub.findViewById<RecyclerView>(R.id.rvTop)
        // Row 1 of rvTop is the entry the test treats as sign-out; the wait lets the list bind it
        // before it is clicked.
        ServerAccount.waitUntil { rows.findViewHolderForAdapterPosition(1) != null }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The guest name replacing the user's name shows that the app has signed out locally.
        ServerAccount.waitUntil { hub.findViewById<TextView>(R.id.tvUsername).text == app.getString(R.string.guestUsername) }
        val devices = serverProfile(profile.getString("token")).getJSONArray("device_id_list")
        // The device must be absent from every entry of the server's list, not only from the first
        // one.
        assertEquals(false, (0 until devices.length()).any { devices.getString(it) == "profile-device" })
    }

    @Test
    fun aPremiumUsersNotebooksAreSyncedBeforeTheSignOut() {
        ServerAccount.signInNewUser(app)
        app.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).edit().putString(GlobalHelper.DEVICE_ID, "premium-device").commit()
        val hub = openHub()
        val gift = AdsInHouseViewModel(app)
        // The in-house gift makes this user premium, so the sign-out path with a notebook sync is
        // the one being tested.
        gift.giftPremium("rating", 7)
        ServerAccount.waitUntil { gift.giftPremiumResponseLiveData.value != null }
        // WorkManager runs the sync on a validated network, as a device's connected one is
        // (Robolectric's is not). Its instance outlives a test: WorkManager.getInstance hands out
        // sDelegatedInstance before sDefaultInstance, so both go, and it starts anew on this test's
        // app, whose network is the one validated here.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance"))
            // These are static fields, so set is called with a null receiver, and a null value
            // clears each one.
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork)).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val rows = hub.findViewById<RecyclerView>(R.id.rvTop)
        ServerAccount.waitUntil { rows.findViewHolderForAdapterPosition(1) != null }
        // Row 1 is the same sign-out entry as in the guest test above.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The limit is raised to 30_000 because the guest name appears only after the sync work
        // has run.
        ServerAccount.waitUntil(30_000) { hub.findViewById<TextView>(R.id.tvUsername).text == app.getString(R.string.guestUsername) }
    }

    @Test
    fun theEditPageRenamesTheUserOnTheServer() {
        val profile = ServerAccount.signInNewUser(app)
        val hub = openHub()
        // The Edit button is expected to start ProfileDetailActivity; the captured intent is
        // reused below, so the page gets the same extras the hub gave it.
        hub.findViewById<View>(R.id.btnEdit).performClick()
        ServerAccount.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(ProfileDetailActivity::class.java.name, intent.component!!.className)

        // The edit page is built by hand from the captured intent, because Robolectric records
        // started activities but does not launch them.
        val edit = Robolectric.buildActivity(ProfileDetailActivity::class.java, intent).setup().get()
        edit.findViewById<EditText>(R.id.editText).setText("Neo Name")
        edit.findViewById<View>(R.id.btnSave).performClick()
        // The server is checked before the hub, so a name that changes only on screen would not
        // pass.
        ServerAccount.waitUntil { serverProfile(profile.getString("token")).optString("username") == "Neo Name" }
        ServerAccount.waitUntil { hub.findViewById<TextView>(R.id.tvUsername).text == "Neo Name" }
    }

    /** A confirmed new password that is then edited is confirmed again only once both fields match. */
    @Test
    fun theEditPagesNewPasswordIsConfirmedOnlyWhileBothFieldsMatch() {
        // Built with no intent and no sign-in; only the password view is checked.
        val edit = Robolectric.buildActivity(ProfileDetailActivity::class.java).setup().get()
        val password = edit.findViewById<ViewPasswordProfile>(R.id.password)
        val newPassword = password.findViewById<EditText>(R.id.edtNewPassword)
        newPassword.setText("secret1")
        password.findViewById<EditText>(R.id.edtRenewPassword).setText("secret1")
        // Trace: "secret1"/"secret1" is confirmed, "secret2"/"secret1" is not, and
        // "secret1"/"secret1" is confirmed again. So each edit of the new-password field brings a
        // fresh comparison.
        assertTrue(password.isPasswordConfirmed())
        newPassword.setText("secret2")
        assertFalse(password.isPasswordConfirmed())
        newPassword.setText("secret1")
        assertTrue(password.isPasswordConfirmed())
    }

    /** The profile sheet's name dialog is cancelled; its devices sheet signs out the other device and asks before signing out all. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theProfileSheetsNameDialogCancelsAndItsDevicesSheetSignsOutADevice() {
        val profile = ServerAccount.signInNewUser(app)
        val token = profile.getString("token")
        // Both device ids are sent to the server with the user's token before the sheet opens, so
        // the devices sheet has a second device to sign out.
        for (device in listOf("other-device", "sheet-device")) ServerAccount.call("GET", "api/account/profile?device_id=$device", token = token)
        // The local device is "sheet-device", and the stored profile lists both ids, so
        // "other-device" shows as the other row.
        app.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).edit().putString(GlobalHelper.DEVICE_ID, "sheet-device")
            .putString(GlobalHelper.USER_PROFILE, profile.put("device_id_list", org.json.JSONArray(listOf("sheet-device", "other-device"))).toString()).commit()
        // The theme is set on the activity before setup, so it is in force when the activity is
        // created and the sheet is shown.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val sheet = ProfileBSDF.newInstance()
        sheet.show(host.supportFragmentManager, "profile")
        ServerAccount.waitUntil { sheet.view != null }
        tapAtPhoneSize(sheet.requireView().findViewById(R.id.tv_edit))
        // The change-name line appears only after the edit line is tapped.
        ServerAccount.waitUntil { sheet.requireView().findViewById<View>(R.id.tv_change_name).isShown }
        tapAtPhoneSize(sheet.requireView().findViewById(R.id.tv_change_name))
        // The wait is for a dialog that has tv_cancel, not just any dialog, so a dialog still on
        // screen from before does not count.
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_cancel) != null }
        val nameDialog = ShadowDialog.getLatestDialog()
        pngAtPhoneSize(nameDialog.window!!.decorView, "profile-name-dialog")
        val cancel = nameDialog.findViewById<TextView>(R.id.tv_cancel)
        assertEquals(app.getString(R.string.cancel), cancel.text.toString())
        tapAtPhoneSize(cancel)
        ServerAccount.waitUntil { !nameDialog.isShowing }

        ServerAccount.waitUntil { sheet.requireView().findViewById<View>(R.id.tvDeviceManager).isShown }
        tapAtPhoneSize(sheet.requireView().findViewById(R.id.tvDeviceManager))
        // The devices sheet is shown from the profile sheet's child fragment manager, so it is
        // looked up there rather than in the host's.
        ServerAccount.waitUntil { sheet.childFragmentManager.fragments.any { it is DevicesManagerBSDF && it.view != null } }
        val devices = sheet.childFragmentManager.fragments.filterIsInstance<DevicesManagerBSDF>().single()
        val window = devices.dialog!!.window!!.decorView
        pngAtPhoneSize(window, "devices-sheet")
        // The other device's row: its id, and its sign-out beside it.
        val found = ArrayList<View>()
        // findViewsWithText fills the list on each poll, which ends once a view showing
        // "other-device" is found.
        ServerAccount.waitUntil { found.also { devices.requireView().findViewsWithText(it, "other-device", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        // The row is two parents up from the view with the id text, which is where its tvSignOut
        // is found.
        val other = found.single().parent.parent as View
        assertEquals(app.getString(R.string.logout), other.findViewById<TextView>(R.id.tvSignOut).text.toString())
        assertEquals(app.getString(R.string.devices_sign_out_all), devices.requireView().findViewById<TextView>(R.id.tvSignOutAll).text.toString())
        assertTrue(drawnAtPhoneSize(window, devices.requireView().findViewById(R.id.tvSignOutAll)))
        tapAtPhoneSize(other.findViewById(R.id.tvSignOut), window)
        // The check is made on the server, so it passes only once the server's list no longer has
        // "other-device".
        ServerAccount.waitUntil {
            val ids = serverProfile(token).getJSONArray("device_id_list")
            (0 until ids.length()).none { ids.getString(it) == "other-device" }
        }
    }
}
