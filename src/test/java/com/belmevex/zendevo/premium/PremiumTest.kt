package com.belmevex.zendevo.premium

import androidx.appcompat.app.AppCompatActivity
import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.dialog.PremiumBottomSheet
import com.belmevex.zendevo.model.UserProfile
import com.belmevex.zendevo.utils.app.GlobalHelper
import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    @Test
    fun premiumSheetOffersProductsButAFreeUserStaysFree() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        PremiumBottomSheet.show(activity.supportFragmentManager)
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        val sheet = PremiumBottomSheet.getCurrent()
        assertTrue(sheet?.dialog?.isShowing == true)
        sheet!!.view!!.findViewById<android.view.View>(R.id.premium).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowToast.getLatestToast() != null)
        val json = activity.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).getString(GlobalHelper.USER_PROFILE, "{}")!!
        assertFalse(UserProfile.create(json)?.isSuperr == true)
    }
}
