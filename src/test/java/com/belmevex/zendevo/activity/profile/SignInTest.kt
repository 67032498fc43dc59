/*
 * Robolectric tests cover sign-in and registration: SignInActivity with its LoginFragment and
 * RegisterFragment pages, MainActivity's session check at startup, and the register line of
 * ProfileBSDF. They run against the account server reached through ServerAccount. Each page is
 * found by fragment type once its view exists, then bound with ActivitySignInBinding to reach its
 * fields. The results are read from the activity's finish state, snackbars, dialogs and the user
 * stored in AppPreferences.
 */
package com.belmevex.zendevo.activity.profile

import android.app.Activity
import android.content.Intent
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.databinding.ActivitySignInBinding
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /** The device's id, as every device has one (Robolectric leaves it unset): the start's sign-in check sends it. */
    @org.junit.Before
    fun deviceId() {
        // Six characters of a random UUID give each test its own device id.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device${java.util.UUID.randomUUID().toString().take(6)}")
    }
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for every test, so each test registers under its own e-mail and
     * never hits an account made by another test or run.
     */
    private val email = "s${UUID.randomUUID().toString().take(8)}@mail.example"

    /**
     * The IS_REGISTER extra picks the first page: true opens RegisterFragment and false opens
     * LoginFragment.
     */
    private fun open(register: Boolean) =
        Robolectric.buildActivity(SignInActivity::class.java, Intent(app, SignInActivity::class.java).putExtra("IS_REGISTER", register))
            .setup().get()

    /**
     * F is reified so the `is F` check works inside the lambdas. The wait lasts until the fragment
     * of that type has a view, and that view is then bound.
     */
    private inline fun <reified F> SignInActivity.page(): ActivitySignInBinding {
        ServerAccount.waitUntil { supportFragmentManager.fragments.any { it is F && it.view != null } }
        return ActivitySignInBinding.bind(supportFragmentManager.fragments.first { it is F }.requireView())
    }

    @Test
    fun aNewUserRegistersThenSignsInAndTheAccountIsKept() {
        val activity = open(register = true)
        activity.page<RegisterFragment>().run {
            edtSignupEmail.setText(email)
            edtSignupPassword.setText("secret1")
            edtSignupConfirmPassword.setText("secret1")
            // Ticking the box is required; the invalid-form test shows that leaving it unticked
            // brings up tvNeedToAgree.
            checkbox.isChecked = true
            btnSignUp.performClick()
        }
        // Registered: back on the sign-in page with the e-mail filled in.
        val login = activity.page<LoginFragment>()
        // After registering, the app is expected to return to the sign-in page with the e-mail
        // filled in; that is polled here.
        ServerAccount.waitUntil { login.edtEmail.text.toString() == email }
        login.edtPassword.setText("secret1")
        login.btnSignIn.performClick()

        // A successful sign-in finishes the activity with RESULT_OK and stores the user with a
        // token that is not empty.
        ServerAccount.waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val user = AppPreferences(app, "PREF_ZENDEVO").user!!
        assertEquals(email, user.email)
        assertTrue(user.token!!.isNotEmpty())
    }

    @Test
    fun aWrongPasswordOrAnInvalidFormSignsNobodyIn() {
        // The account is registered directly, so "wrong!!" below is a wrong password for a real
        // account, not an unknown e-mail.
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        val activity = open(register = false)
        val login = activity.page<LoginFragment>()
        login.edtEmail.setText("not-an-email")
        login.btnSignIn.performClick()
        // Checked right after the click, with no wait, so the e-mail format is rejected before any
        // request is made.
        assertTrue(login.tvEmailError.isShown)

        login.edtEmail.setText(email)
        login.edtPassword.setText("wrong!!")
        login.btnSignIn.performClick()
        // The progress layout is shown at once, so this attempt passed the form checks and went to
        // the server.
        assertTrue(activity.binding.layoutProgress.isShown)
        ServerAccount.waitUntil { !activity.binding.layoutProgress.isShown }
        // The server's reason is shown.
        ServerAccount.waitUntil { activity.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.text == "Wrong e-mail or password" }
        assertFalse(activity.isFinishing)
        // No token may be stored after a refused sign-in.
        assertNull(AppPreferences(app, "PREF_ZENDEVO").user?.token)

        activity.openRegister()
        activity.page<RegisterFragment>().run {
            edtSignupEmail.setText(email)
            // A two-character password is expected to fail the length check. The box is left
            // unticked, so both errors show together.
            edtSignupPassword.setText("12")
            edtSignupConfirmPassword.setText("12")
            btnSignUp.performClick()
            assertTrue(tvSignupPasswordError.isShown)
            assertTrue(tvNeedToAgree.isShown)
        }
    }

    @Test
    fun anEndedSessionIsToldAtTheStartAndSignedOut() {
        val token = ServerAccount.signInNewUser(app).getString("token")
        // runCatching drops any failure of the call, so the test goes on whatever the answer to
        // logout-all is.
        runCatching { ServerAccount.call("GET", "api/account/logout-all", token = token) }  // signed out everywhere
        com.belmevex.zendevo.translate.installEnglishDictionary()
        // English and its dictionary are set up first, so MainActivity starts in English and the
        // expected message matches the string resource.
        AppPreferences(app, "PREF_ZENDEVO").language = com.belmevex.zendevo.utils.app.GlobalHelper.LANGUAGE_ENG
        Robolectric.buildActivity(com.belmevex.zendevo.activity.home.MainActivity::class.java).setup()
        ServerAccount.waitUntil {
            (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)
                ?.findViewById<android.widget.TextView>(android.R.id.message)?.text == app.getString(com.belmevex.zendevo.R.string.session_expired)
        }
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the dialog is expected to sign out, which leaves the sync token empty.
        ServerAccount.waitUntil { AppPreferences(app, "PREF_ZENDEVO").getSyncToken().isEmpty() }
    }

    @Test
    fun theProfileSheetsRegisterLineOpensTheRegisterPage() {
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val sheet = com.belmevex.zendevo.fragment.dialog.ProfileBSDF.newInstance()
        sheet.show(host.supportFragmentManager, "profile")
        ServerAccount.waitUntil { sheet.view != null }
        sheet.requireView().findViewById<android.view.View>(com.belmevex.zendevo.R.id.tv_register).performClick()
        ServerAccount.waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        // The started intent must carry IS_REGISTER = true, so the register page opens.
        assertTrue(shadowOf(host).nextStartedActivity.getBooleanExtra("IS_REGISTER", false))
    }
}
