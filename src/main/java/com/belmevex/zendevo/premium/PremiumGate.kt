package com.belmevex.zendevo.premium

import android.content.Context
import com.belmevex.zendevo.access.AccessChecker

/**
 * Whether a story chapter may be opened: [hasAccess] (a premium user or a free chapter), a
 * signed-in user where [requiresLogin], and an [isOpen] arc; it offers premium or sign-in otherwise.
 */
object PremiumGate {
    fun check(context: Context, hasAccess: Boolean, requiresLogin: Boolean, isOpen: Boolean): Boolean =
        AccessChecker.canOpen(context, hasAccess, requiresLogin, !isOpen)
}
