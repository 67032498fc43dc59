/*
 * Robolectric tests of the app's stored settings. They cover the first-launch state tied to the
 * chosen language, the default screen size and how a landscape size reads back as portrait, the
 * premium flag derived from a profile's JSON, and the Hilt entry points the Application serves.
 * Each test builds its own AppPreferences over the "PREF_ZENDEVO" file.
 */
package com.belmevex.zendevo.utils_helper.app

import org.robolectric.RuntimeEnvironment
import com.belmevex.zendevo.di.AppComponent
import com.belmevex.zendevo.model.UserProfile
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppPreferencesTest {
    private val app = RuntimeEnvironment.getApplication() as Application

    @Test
    fun firstLaunchLastsUntilALanguageIsChosen() {
        val prefs = AppPreferences(app, "PREF_ZENDEVO")
        assertTrue(prefs.isFirstLaunch)
        assertNull(prefs.language)
        prefs.language = "vi"
        // A fresh instance, so isFirstLaunch must follow the stored language, not the first
        // object's memory.
        assertFalse(AppPreferences(app, "PREF_ZENDEVO").isFirstLaunch)
    }

    @Test
    fun screenSizeDefaultsAndOrientation() {
        val prefs = AppPreferences(app, "PREF_ZENDEVO")
        assertEquals(1080, prefs.screenWidth)
        assertEquals(1920, prefs.screenHeight)
        // Saved in landscape, read back as portrait: width is the shorter side.
        prefs.screenWidth = 2400
        prefs.screenHeight = 1080
        assertEquals(1080, prefs.screenWidth)
        assertEquals(2400, prefs.screenHeight)
    }

    @Test
    fun premiumComesFromTheStoredProfile() {
        assertFalse(UserProfile.create("{}")!!.isSuperr)
        assertTrue(UserProfile.create("""{"token":"t","is_premium":1,"premium_expired":0}""")!!.isSuperr)
        // premium_expired is in epoch seconds, so the current time is divided by 1000 and moved
        // one hour either way.
        val future = System.currentTimeMillis() / 1000 + 3600
        assertTrue(UserProfile.create("""{"is_premium":"0","premium_expired":$future}""")!!.isSuperr)
        val past = System.currentTimeMillis() / 1000 - 3600
        assertFalse(UserProfile.create("""{"is_premium":"0","premium_expired":$past}""")!!.isSuperr)
    }

    @Test
    fun entryPointsAreServedByTheApplication() {
        val component = EntryPointAccessors.fromApplication(app, AppComponent::class.java)
        // Both accessors must hand out one instance, so a value set through either is seen by the
        // other.
        assertSame(component.preferences(), component.appPreferences())
    }
}
