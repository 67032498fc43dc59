/*
 * A lock-screen clock that shows the zero-padded hour and minute and a date line. In init it
 * inflates its layout, binds the three text views and draws the current time at once. Once
 * startTicking is called, the view posts itself on the main-thread handler every second, and run
 * redraws only when the minute changes. Detaching removes the pending callback, which ends the
 * loop.
 */
package com.belmevex.zendevo.utils_helper.lock_screen.view

import com.belmevex.zendevo.R.layout as LayoutId
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.string as StringRes
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Calendar

class LSClockView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), Runnable {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar's SUNDAY is 1, which maps to index 0,
     * and SATURDAY is 7, which maps to index 6.
     */
    private var weekdayNames = arrayOf(
        StringRes.Fa,   // Sunday
        StringRes.o6,   // Monday
        StringRes.Mc,  // Tuesday
        StringRes.Od,// Wednesday
        StringRes.Ya,  // Thursday
        StringRes.c4,    // Friday
        StringRes.k9     // Saturday
    )

    var hourView: TextView? = null
    var minuteView: TextView? = null
    var dateView: TextView? = null

    private var hours = 0
    /**
     * run() compares the current minute against this value to decide whether to redraw.
     */
    private var minutes = 0
    private var seconds = 0

    private val handler = Handler(Looper.getMainLooper())

    init {
        orientation = HORIZONTAL
        View.inflate(context, LayoutId.m6, this)
        bindViews()
        updateTime()
    }

    private fun bindViews() {
        hourView = findViewById(IdRes.vk)
        minuteView = findViewById(IdRes.Fk)
        dateView = findViewById(IdRes.qk)
    }

    private fun updateDate() {
        val dayOfWeek = Calendar.getInstance()[Calendar.DAY_OF_WEEK]

        val dayOfMonth = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
        // Calendar.MONTH is zero-based, so March comes back as 2, which becomes 3 and is then
        // padded to "03".
        val month = Calendar.getInstance()[Calendar.MONTH] + 1
        val year = Calendar.getInstance()[Calendar.YEAR]

        val weekday = context.getString(weekdayNames[dayOfWeek - 1])
        // Add leading zero for day and month if needed
        val dayStr = if (dayOfMonth < 10) "0$dayOfMonth" else "$dayOfMonth"
        val monthStr = if (month < 10) "0$month" else "$month"
        // Format: "weekday, dd · MM · yyyy" with a middle dot
        val dateStr = "$weekday, $dayStr" + " · " + "$monthStr" + " · " + year
        dateView?.text = dateStr
    }

    private fun updateTime() {
        // HOUR_OF_DAY is the 24-hour value 0–23; hour 9 becomes "09" and 21 stays "21".
        hours = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        minutes = Calendar.getInstance()[Calendar.MINUTE]
        seconds = Calendar.getInstance()[Calendar.SECOND]

        var hourString = hours.toString()
        var minuteString = minutes.toString()

        if (hourString.length < 2) hourString = "0$hourString"
        if (minuteString.length < 2) minuteString = "0$minuteString"

        hourView?.text = hourString
        minuteView?.text = minuteString
        updateDate()

    }

    fun startTicking() {
        // Removing the callback first means repeated calls keep a single pending tick instead of
        // stacking several loops.
        handler.removeCallbacks(this)
        handler.postDelayed(this, 1000)
    }

    override fun onDetachedFromWindow() {
        // Without this, the self-reposting runnable would keep running and keep the view
        // referenced after it leaves the window.
        handler.removeCallbacks(this)
        super.onDetachedFromWindow()
    }

    /**
     * Polls once a second but redraws the time and date only on a minute change, then reposts
     * itself, so the loop runs until the callback is removed.
     */
    override fun run() {
        val newMinute = Calendar.getInstance()[Calendar.MINUTE]
        if (newMinute != minutes) {
            updateTime()
        }
        minutes = newMinute
        handler.postDelayed(this, 1000)
    }
}
