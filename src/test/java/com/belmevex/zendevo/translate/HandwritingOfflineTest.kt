/*
 * Cuts the shadowed network, opens DetailSearchActivity with an empty query and taps its home
 * fragment's pen. The test then checks the offline handwriting sheet that appears among that
 * fragment's child fragments. Once the sheet's view exists, its canvas must be gone and a
 * placeholder must show the upgrade hint. Finally, a dismiss listener set on the same sheet must
 * fire when the sheet's close button is clicked.
 */
package com.belmevex.zendevo.translate

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.handwrite.offline.HandwrittenOfflineBSDF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Handwriting with no network: the pen opens the offline sheet, which offers a free user premium instead of the canvas, and tells the opener when it is closed. */
@RunWith(RobolectricTestRunner::class)
class HandwritingOfflineTest {
    @Test
    fun offlineThePenOpensTheOfflineSheet() {
        // The English dictionary is copied in before the activity is built, so the home fragment
        // starts with it in place.
        installEnglishDictionary()
        val app = RuntimeEnvironment.getApplication()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Both the default-network flag and the active network info are cleared, so code that
        // checks either one sees no network.
        connectivity.setDefaultNetworkActive(false)
        connectivity.setActiveNetworkInfo(null)
        val intent = Intent(app, DetailSearchActivity::class.java).putExtra("QUERY", "")
        val home = Robolectric.buildActivity(DetailSearchActivity::class.java, intent).setup().get().homeFragment
        // The click goes straight to the pen's listener, with no touch dispatched through the
        // window.
        home.binding!!.ivPen.performClick()
        waitUntil { home.childFragmentManager.fragments.any { it is HandwrittenOfflineBSDF && it.view != null } }
        val sheet = home.childFragmentManager.fragments.filterIsInstance<HandwrittenOfflineBSDF>().single().requireView()
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.write_cv).visibility)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.sv_place_holder).visibility)
        assertEquals(app.getString(R.string.upgrade_handwrite_offline), sheet.findViewById<TextView>(R.id.tv_holder_hint).text.toString())
        // Its close button closes it, and the one who opened it is told.
        var dismissed = false
        // The listener is set only after the sheet is shown, so only the close click below can set
        // the flag.
        home.childFragmentManager.fragments.filterIsInstance<HandwrittenOfflineBSDF>().single().setOnDismissListener { dismissed = true }
        sheet.findViewById<View>(R.id.close_paint_btn_off).performClick()
        waitUntil { dismissed }
    }
}
