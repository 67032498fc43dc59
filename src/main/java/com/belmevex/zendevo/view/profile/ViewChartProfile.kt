/*
 * Shows a profile panel with a learning-time counter, the current streak, and a seven-day bar
 * chart. updateTimer redraws the time and schedules itself again a second later; attaching to and
 * detaching from the window restart and stop that loop. loadChart builds seven dated entries, lets
 * HandleHistory fill them, pairs them with seven fixed columns and posts the values to the main
 * thread. Streak text and icon follow StreakViewModel's LiveData once observeViewModel has
 * registered the observer.
 */
package com.belmevex.zendevo.view.profile

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.belmevex.zendevo.base.BaseCustomView
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.data.streak.model.StreakLocal
import com.belmevex.zendevo.utils_helper.app.Application
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.belmevex.zendevo.databinding.ViewChartProfileBinding
import com.belmevex.zendevo.databases.history_database.util.HandleHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.utils.app.AnalysticPrefHelper
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.viewmodel.StreakUtil
import com.belmevex.zendevo.viewmodel.StreakViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class ViewChartProfile : BaseCustomView {
    private val binding: ViewChartProfileBinding =
        ViewChartProfileBinding.inflate(LayoutInflater.from(context), this, true)

    private val streakRepository: AnalysticPrefHelper = AnalysticPrefHelper(context)
    private val scope = CoroutineScope(Dispatchers.IO)
    private var viewModel: StreakViewModel? = null
    private var job: Job? = null
    /**
     * Kept as one instance so the observer registered in observeViewModel can be removed in
     * onDetachedFromWindow.
     */
    private val streakObserver = Observer<StreakLocal> { streakChange(it) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun observeViewModel() {
        // Without a view-tree ViewModelStoreOwner no observer is registered, and the streak views
        // are never updated from the ViewModel.
        val owner = findViewTreeViewModelStoreOwner() ?: return
        viewModel = ViewModelProvider(owner)[StreakViewModel::class.java]
        // observeForever ignores lifecycle state, so delivery stops only at the removeObserver
        // call in onDetachedFromWindow.
        viewModel?.streakLiveData()?.observeForever(streakObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // job is non-null only once updateTimer has run, so reattaching restarts the timer only
        // for a view that had started it; detaching cancels the job but keeps the reference.
        job?.let { updateTimer() }
    }

    override fun onDetachedFromWindow() {
        job?.cancel()
        viewModel?.streakLiveData()?.removeObserver(streakObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Starts the timer first, so loading the chart also begins the once-a-second time refresh.
     */
    fun loadChart(handleHistory: HandleHistory, onError: () -> Unit) {
        updateTimer()
        handleHistory.loadUsage(entries = getChartEntries()) { result ->
            context ?: return@loadUsage

            val chartViews = getChartViews()
            // Entries and columns are paired by position, so a length mismatch is reported through
            // onError and nothing is drawn.
            if (result.size != chartViews.size) {
                onError.invoke()
                return@loadUsage
            }
            // The first (oldest) entry lands in the tvMonday column and so on; the label shown
            // comes from entry.dayName, not from the slot's binding name.
            val items: MutableList<ChartItem> = result.zip(chartViews).map { (entry, view) ->
                ChartItem(entry = entry, view = view)
            }.toMutableList()

            postChartItems(items)
        }
    }

    fun postChartItems(items: MutableList<ChartItem>) {
        // Posting to the main looper keeps view writes on the UI thread, whichever thread delivers
        // the items.
        Handler(Looper.getMainLooper()).post {
            items.forEach { item ->
                item.view.apply {
                    tvName.text = item.entry.dayName
                    tvCount.text = item.entry.value.toString()
                    clColumn.layoutParams = (clColumn.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        // percent is the bar height as a fraction of its constraint space, so
                        // 0.25f draws a quarter-height bar and the default 0f an empty one.
                        matchConstraintPercentHeight = item.entry.percent
                        requestLayout()
                    }
                }
            }
        }
    }

    // Shows the total learning time and refreshes it every second.
    fun updateTimer() {
        // Stored total plus time since launch: 3,600,000 ms stored and 90,000 ms since launch give
        // 3,690,000 ms before formatting.
        val time = streakRepository.getTotalTime() +
                (System.currentTimeMillis() - Application.launchTime)
        val timeString = StringUtils.formatDuration(time).trim()
        binding.tvTime.text = context.getString(StringRes.learning_time, timeString)
        // Cancelling first keeps a single pending refresh, so repeated calls from loadChart or
        // onAttachedToWindow do not stack parallel loops.
        job?.cancel()
        job = scope.launch {
            delay(1000)
            // The delay runs on the IO scope, but views may be touched only on the main thread, so
            // the next redraw switches there.
            withContext(Dispatchers.Main) {
                updateTimer()
            }
        }
    }

    fun streakChange(streak: StreakLocal) {
        setStreaks(streak)
    }

    private fun setStreaks(streak: StreakLocal) {
        binding.tvStreak.text = context.getString(StringRes.streak_count, streak.streakCount)
        binding.ivStreak.setImageResource(StreakUtil.getStreakIcon(streak))
    }

    // One entry per day for the last seven days, oldest first.
    @SuppressLint("SimpleDateFormat")
    private fun getChartEntries(): List<ChartEntry> {
        var lastDate = System.currentTimeMillis()
        val dateFormatName: DateFormat = SimpleDateFormat("EEE")
        val dateFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy")
        val times = mutableListOf<Long>()
        val dates = mutableListOf<String>()

        repeat(7){
            val dayName = dateFormatName.format(Date(lastDate))
            dates.add(element = dayName)
            // Formatting to day/month/year and parsing back drops the time of day, so each
            // timestamp is local midnight of that day.
            val date = dateFormat.parse(dateFormat.format(Date(lastDate)))
            date?.time?.let {
                times.add(element = it)
                // Steps back 86,400,000 ms, one day, so the loop visits today, yesterday and so on
                // back to six days ago.
                lastDate -= 24 * 60 * 60 * 1000
            }
        }
        // Both lists were built newest-first and are reversed together, so each name stays paired
        // with its own timestamp.
        dates.reverse()
        times.reverse()
        return dates.zip(times).map {
            ChartEntry(dayName = it.first, timestamp = it.second)
        }.toMutableList()
    }

    /**
     * The number of slots must equal the number of entries loadUsage returns, or loadChart reports
     * an error.
     */
    private fun getChartViews(): List<ChartView> {
        return mutableListOf<ChartView>().apply {
            add(
                ChartView(
                    tvName = binding.tvMonday,
                    clColumn = binding.mondayPercent,
                    tvCount = binding.mondayCount,
                )
            )
            add(
                ChartView(
                    tvName = binding.tvTuesday,
                    clColumn = binding.tuesdayPercent,
                    tvCount = binding.tuesdayCount,
                )
            )
            add(
                ChartView(
                    tvName = binding.tvWednesday,
                    clColumn = binding.wednesdayPercent,
                    tvCount = binding.wednesdayCount,
                )
            )
            add(
                ChartView(
                    tvName = binding.tvThursday,
                    clColumn = binding.thursdayPercent,
                    tvCount = binding.thursdayCount,
                )
            )
            add(
                ChartView(
                    tvName = binding.tvFriday,
                    clColumn = binding.fridayPercent,
                    tvCount = binding.fridayCount,
                )
            )
            add(
                ChartView(
                    tvName = binding.tvSaturday,
                    clColumn = binding.saturdayPercent,
                    tvCount = binding.saturdayCount,
                )
            )
            add(
                ChartView(
                    tvName = binding.tvSunday,
                    clColumn = binding.sundayPercent,
                    tvCount = binding.sundayCount,
                )
            )
        }
    }

    /**
     * One day of chart data: value is drawn as the count text and percent as the bar height, both
     * zero by default.
     */
    data class ChartEntry(
        val dayName: String,
        val timestamp: Long,
        val value: Int = 0,
        val percent: Float = 0f,
    )

    data class ChartView(
        val tvName: CustomTextView,
        val clColumn: ConstraintLayout,
        val tvCount: CustomTextView,
    )

    data class ChartItem(
        val entry: ChartEntry,
        val view: ChartView,
    )
}
