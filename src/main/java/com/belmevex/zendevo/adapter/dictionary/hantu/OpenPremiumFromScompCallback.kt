/*
 * Opens the premium bottom sheet in full mode from the scomp alert's confirm action.
 */
package com.belmevex.zendevo.adapter.dictionary.hantu

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.listener.VoidCallback

class OpenPremiumFromScompCallback(private val context: Context) : VoidCallback {
    override fun execute() {
        PremiumBSDF.newInstance().apply {
            showFull = true
            // This needs an AppCompatActivity context, the same as the component variant.
            show((context as AppCompatActivity).supportFragmentManager, tag)
        }
    }
}
