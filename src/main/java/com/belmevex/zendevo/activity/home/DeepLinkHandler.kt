/*
 * Acts on a link payload when the user confirms a dialog, choosing the action by the exact type
 * string. Link payloads are resolved and opened with a VIEW intent, birthday payloads open the
 * entry screen, and any other type falls back to the activity's premium check.
 */
package com.belmevex.zendevo.activity.home

import android.content.Intent
import com.belmevex.zendevo.activity.notebook.entry.EntryActivity
import deeplink.DeepLinks
import deeplink.LinkPayload
import com.belmevex.zendevo.listener.DialogCallback

class DeepLinkHandler(
    private val payload: LinkPayload,
    private val activity: MainActivity
) : DialogCallback {
    override fun onConfirm() {
        when (payload.type) {
            "link" -> runCatching {
                payload.link?.also { link ->
                    DeepLinks.resolveWith(activity, link) {
                        // The lambda hands opening to openLinkOnUi, which goes through the login
                        // dialog.
                        openLinkOnUi(activity, link)
                    }?.also { activity.startActivity(Intent(Intent.ACTION_VIEW, it)) }
                }
            }
            "birthday" -> {
                EntryActivity.start(activity, payload.type)
            }
            else -> {
                activity.showPremiumIfEligibleOf()
            }
        }
    }

    // Opens the link only after the login dialog has been confirmed.
    private fun openLinkOnUi(
        activity: MainActivity,
        link: String
    ) {
        activity.showLoginDialogOf {
            runCatching {
                // A null Uri leaves the dialog lambda without starting anything.
                val uri = DeepLinks.resolve(activity, link) ?: return@showLoginDialogOf
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }
}
