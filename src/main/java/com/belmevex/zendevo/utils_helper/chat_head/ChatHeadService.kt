/*
 * Starts and stops a floating chat-head service and reacts to quick-search events while it runs.
 * Both start and showQuickSearch require overlay permission, the chat-head setting and no running
 * instance. start also requires that screen translation is inactive and the app is in the
 * foreground. A shared running flag is set in onServiceReady and cleared in onDestroy, and every
 * launcher method reads it through isServiceRunning. Exceptions while starting or stopping are
 * swallowed.
 */
package com.belmevex.zendevo.utils_helper.chat_head

import android.content.Context
import android.content.Intent
import android.os.Build
import com.belmevex.zendevo.utils_helper.app.Application
import com.belmevex.zendevo.new_chathead.ChatHeadBaseService
import com.belmevex.zendevo.new_chathead.OverlayPermission
import com.belmevex.zendevo.screenstran.ScreenTranslationService
import com.belmevex.zendevo.di.AppComponent
import com.belmevex.zendevo.google.admob.EventType
import dagger.hilt.android.EntryPointAccessors

internal class ChatHeadService() : ChatHeadBaseService() {

    companion object Launcher {

        /**
         * Lives in the companion, so it is per process; only the service's own callbacks write it.
         */
        private var running = false

        fun start(context: Context) {
            if (OverlayPermission.hasRuntimePermissionToDrawOverlay(context) && EntryPointAccessors.fromApplication(context, AppComponent::class.java)
                    .appPreferences()
                    .isChatHeadEnabled() && ScreenTranslationService.isActive.not() && isServiceRunning.not()
            ) {
                try {
                    // When the app is in the background the call does nothing, and no error is
                    // raised.
                    if (Application.isInForeground) {
                        // From API 26 the service is started as a foreground service; below that a
                        // plain start is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(
                                Intent(
                                    context,
                                    ChatHeadService::class.java
                                )
                            )
                        } else {
                            context.startService(Intent(context, ChatHeadService::class.java))
                        }
                    }
                } catch (e: Throwable) {
                    // ignored
                }
            }
        }

        /**
         * Brings the bubble back while the app is in the background, as when the screen
         * translation closes over another app; the foreground check of start() is left out.
         */
        fun showQuickSearch(context: Context) {
            if (OverlayPermission.hasRuntimePermissionToDrawOverlay(context) && EntryPointAccessors.fromApplication(context, AppComponent::class.java)
                    .appPreferences()
                    .isChatHeadEnabled() && isServiceRunning.not()
            ) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(Intent(context, ChatHeadService::class.java))
                    } else {
                        context.startService(Intent(context, ChatHeadService::class.java))
                    }
                } catch (e: Throwable) {
                    // ignored
                }
            }
        }

        fun stop(context: Context) {
            // Stopping is skipped while the flag is false, including after onDestroy has already
            // cleared it.
            if (isServiceRunning) {
                try {
                    context.stopService(Intent(context, ChatHeadService::class.java))
                } catch (e: Throwable) {
                    // ignored
                }
            }
        }

        val isServiceRunning: Boolean
            get() = running
    }

    override fun onServiceReady() {
        running = true
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        when (event) {
            EventType.COLLAPSE_QUICK_SEARCH, EventType.EXPANE_QUICK_SEARCH -> {
                // The base handler has already run; a null quick search view turns both calls into
                // no-ops.
                if (event == EventType.COLLAPSE_QUICK_SEARCH) quickSearchView()?.collapse() else quickSearchView()?.expand()
            }

            // Stopping itself leads to onDestroy, which clears the running flag.
            EventType.CLOSE_QUICK_SEARCH -> stopSelf()

            else -> Unit
        }
    }
}
