/*
 * Lets the user drag the floating search icon window and tap it to toggle scanning. ACTION_DOWN
 * records where the window and the finger started and shows screenView. ACTION_MOVE shifts the
 * window by the finger's travel, shows closeImageView and snaps the icon onto exitZoneCenter
 * inside the close zone. ACTION_UP either toggles scanStatus after a tap, or stops the service if
 * a drag ended snapped on the zone. lastAction carries the previous event's action between calls
 * to tell a tap from a drag.
 */
package com.belmevex.zendevo.screenstran

import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import com.belmevex.zendevo.utils_helper.chat_head.ChatHeadService
import com.belmevex.zendevo.utils_helper.app.Application

class ScreenTouchListener(
    private val service: ScreenTranslationService,
    private val layoutParams: WindowManager.LayoutParams
) : View.OnTouchListener {
    private var initialX = 0 // Starting position on the screen
    private var initialY = 0 // Starting position on the screen
    private var initialTouchX = 0f  // Starting position on the Touch screen
    private var initialTouchY = 0f  // Starting position on the Touch screen
    private var lastAction = 0
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = layoutParams.x
                initialY = layoutParams.y
                initialTouchX = event.rawX
                initialTouchY = event.rawY

                service.resultView?.post {
                    service.resultView?.let { if (it.visibility != GONE) it.visibility = GONE }
                }

                service.screenView?.post {
                    service.screenView?.let { if (it.visibility != VISIBLE) it.visibility = VISIBLE }
                }
                lastAction = event.action
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // The new position is the start position plus the finger's raw travel. For
                // example, initialX 100 with rawX moving from 300 to 340 gives currentX 140.
                val currentX = initialX + (event.rawX - initialTouchX).toInt()
                val currentY = initialY + (event.rawY - initialTouchY).toInt()
                // Off-screen or unchanged positions are ignored but still consumed. Because
                // lastAction is not updated on this return, a touch that never moves the window
                // still counts as a tap on ACTION_UP.
                if (currentX < 0 || currentY < 0 || currentX > service.windowWidth || currentY > service.windowHeight || (initialX == currentX && initialY == currentY)) {
                    return true
                }
                layoutParams.x = currentX
                layoutParams.y = currentY
                service.closeImageView?.post {
                    service.closeImageView?.let { if (it.visibility != VISIBLE) it.visibility = VISIBLE }
                }

                // The close zone spans iconCloseSize either side of the horizontal centre.
                // Vertically it is a band 2 * iconCloseSize tall, ending 48 plus the status and
                // navigation bar heights above windowHeight.
                if (layoutParams.x >= service.windowWidth / 2 - service.iconCloseSize && layoutParams.x <= service.windowWidth / 2 + service.iconCloseSize && layoutParams.y >= service.windowHeight - 2 * service.iconCloseSize - service.mStatusBarHeight - service.mNavigationBarHeight - 48 && layoutParams.y <= service.windowHeight - service.mStatusBarHeight - service.mNavigationBarHeight - 48) {
                    val zoneCenter = service.exitZoneCenter
                    // Snapping centres the icon on exitZoneCenter. ACTION_UP relies on exactly
                    // these coordinates to detect a drop on the close zone.
                    layoutParams.x = zoneCenter.x - service.iconSearchView!!.width / 2
                    layoutParams.y = zoneCenter.y - service.iconSearchView!!.height / 2
                }
                //Update the layout with new X & Y coordinate
                service.mWindowManager?.updateViewLayout(service.iconSearchView, layoutParams)
                lastAction = event.action
                return true
            }
            MotionEvent.ACTION_UP -> {
                // DOWN followed directly by UP, with no accepted move in between, is treated as a
                // tap.
                if (lastAction == MotionEvent.ACTION_DOWN) {
                    service.scanStatus = !service.scanStatus
                } else {
                    if (service.closeImageView != null && service.closeImageView!!.visibility == VISIBLE) {
                        val zoneCenter = service.exitZoneCenter
                        // Exact equality only holds when the last move snapped the icon, so any
                        // other release just hides the close target.
                        if (layoutParams.x == (zoneCenter.x - service.iconSearchView!!.width / 2) && layoutParams.y == (zoneCenter.y - service.iconSearchView!!.height / 2)) {
                            //Stop service
                            service.stopForeground(true)
                            service.preferencesHelper.isShowScreenTranslation = false
                            service.stopSelf()

                            // After the service stops, the quick search head is shown only while
                            // the app is in the background.
                            if (Application.isBackground())
                                ChatHeadService.showQuickSearch(service.applicationContext)
                        } else {
                            service.closeImageView?.post {
                                service.closeImageView?.let { if (it.visibility != GONE) it.visibility = GONE }
                            }
                        }
                    }
                    // When scanning is off, the screenView shown at ACTION_DOWN is hidden again at
                    // the end of a drag.
                    if (!service.scanStatus) {
                        service.screenView?.post {
                            service.screenView?.let { if (it.visibility != GONE) it.visibility = GONE }
                        }
                    }
                }
                lastAction = event.action
                return true
            }
            else -> {}
        }
        return false
    }
}
