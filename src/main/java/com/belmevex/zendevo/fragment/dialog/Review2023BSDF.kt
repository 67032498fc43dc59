/*
 * Shows a full-height bottom-sheet dialog that pages through a usage summary. initUI builds
 * listData from string resources, the profile creation date, a stored usage-time value, history
 * counts and notebook categories. It then creates one Review2023Fragment per entry, in the same
 * order, so a pager position indexes listData directly. A CountDownTimer moves the pager forward
 * every 5 seconds and is restarted whenever a page is selected, which is also when that page's
 * fragment receives its entry. onDestroyView cancels the timer and drops the binding.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.MyPagerAdapter
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.BsdfReview2023Binding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.utils.app.AnalysticPrefHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Locale

class Review2023BSDF : BaseBSDF(), View.OnClickListener {
    companion object {
        fun newInstance() = Review2023BSDF()
    }

    private var binding: BsdfReview2023Binding? = null
    private var historyDatabase: HistorySQLiteDatabase? = null
    var timer: CountDownTimer? = null

    /**
     * Holds one entry per pager page. The first and last entries are always added; the ones
     * between are added only when their data is present.
     */
    private val listData = ArrayList<ReviewData>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsdfReview2023Binding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        // requireActivity and getString below need an attached fragment, so nothing is built
        // without a context.
        if (context == null) return
        historyDatabase = HistorySQLiteDatabase.getInstance(requireActivity())
        listData.add(ReviewData(getString(R.string.r_thank_you), getString(R.string.r_thank_you_1)))
        pref?.profile?.let {
            it.createdAt?.let { createdAt ->
                if (createdAt.isEmpty()) return@let
                // The creation date must match this pattern exactly, and it is read with the
                // default locale and time zone.
                val date =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt)
                date?.let { startDate ->
                    val diff = System.currentTimeMillis() - startDate.time
                    // Integer division drops any partial day, so 47 hours since creation counts as
                    // 1.
                    val numOfDays = diff / 86400000
                    var day = getString(R.string.day).lowercase(Locale.ROOT)
                    // The plural s is appended only when the lowercased resource contains day and
                    // the count is above 1. A count of 1 stays singular, and a wording without day
                    // is left unchanged.
                    if (day.contains("day") && numOfDays > 1) {
                        day += "s"
                    }
                    listData.add(
                        ReviewData(
                            getString(R.string.r_together),
                            "$numOfDays $day"
                        )
                    )
                }
            }
        }
        var r = ""
        // The stored value is divided by 1000 and then split by the 3600 and 60 thresholds into
        // hours and minutes. Leftover seconds are dropped.
        var timeUsed = AnalysticPrefHelper(requireContext()).timeUsed / 1000

        // Example: 7500 gives 2 hours with 300 left, then 5 minutes. When the resources contain
        // hour and minute, the result is 2 hours, 5 minutes.
        if (timeUsed >= 3600L) {
            val baseHours = 3600L
            val hours = timeUsed / baseHours
            timeUsed %= baseHours
            r += "$hours ${getString(R.string.hour)}"
            if (r.contains("hour") && hours > 1) {
                r += "s"
            }
        }

        if (timeUsed >= 60) {
            val minutes = timeUsed / 60
            if (r != "") {
                r += ", "
            }
            r += "$minutes ${getString(R.string.minute)}"
            // This check runs on the whole string, which may already hold the hour part.
            if (r.contains("minute") && minutes > 1) {
                r += "s"
            }
        }

        // A total under 60 leaves r empty, and the usage page is skipped.
        if (r.isNotEmpty()) {
            listData.add(ReviewData(getString(R.string.r_used), r))
        }
        var searchedTotal = ""
        // Each history type with a nonzero count adds its count and label, separated by commas.
        // Zero counts are left out, so counts of 3, 0, 2 and 0 give two parts.
        historyDatabase?.handleHistory?.getHistoriesByTypeSync("w")?.size?.let {
            if (it > 0) {
                val vocabulary = getString(R.string.vocabulary).lowercase(Locale.ROOT)
                searchedTotal += "$it $vocabulary"
            }
        }
        historyDatabase?.handleHistory?.getHistoriesByTypeSync("k")?.size?.let {
            if (it > 0) {
                if (searchedTotal != "") {
                    searchedTotal += ", "
                }
                val cwd = getString(R.string.tab_han_tu).lowercase(Locale.ROOT)
                searchedTotal += "$it $cwd"
            }
        }
        historyDatabase?.handleHistory?.getHistoriesByTypeSync("e")?.size?.let {
            if (it > 0) {
                if (searchedTotal != "") {
                    searchedTotal += ", "
                }
                val cwd = getString(R.string.tab_mau_cau).lowercase(Locale.ROOT)
                searchedTotal += "$it $cwd"
            }
        }
        historyDatabase?.handleHistory?.getHistoriesByTypeSync("g")?.size?.let {
            if (it > 0) {
                if (searchedTotal != "") {
                    searchedTotal += ", "
                }
                val cwd = getString(R.string.tab_ngu_phap).lowercase(Locale.ROOT)
                searchedTotal += "$it $cwd"
            }
        }
        if (searchedTotal.isNotEmpty()) {
            listData.add(ReviewData(getString(R.string.r_searched), searchedTotal))
        }
        var createdTotal = ""
        // This page is added whenever the query returns a list, even an empty one. It shows the
        // list size and the sum of entriesList sizes across every category.
        historyDatabase?.handleCategory?.getAllCategorySync(0)?.let { listCategories ->
            val cwd = getString(R.string.notebook).lowercase(Locale.ROOT)
            val voc = getString(R.string.vocabulary).lowercase(Locale.ROOT)
            var vocTol = 0
            listCategories.forEach {
                vocTol += it.entriesList.size

            }
            createdTotal += "${listCategories.size} $cwd, $vocTol $voc"
            listData.add(ReviewData(getString(R.string.r_created), createdTotal))
        }
        listData.add(ReviewData(getString(R.string.r_wish_you), getString(R.string.r_wish_you_1)))

        binding?.apply {
            // Fragments are added in listData order, so page i always shows listData[i].
            val adapter = MyPagerAdapter(requireContext(), childFragmentManager)
            listData.forEach { _ ->
                adapter.addFragment(Review2023Fragment())
            }
            pager2.adapter = adapter
            pager2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Restarting the timer here means a manual swipe also resets the 5 second
                // countdown. The selected fragment receives its entry only now, when it is shown.
                override fun onPageSelected(position: Int) {
                    timer?.cancel()
                    timer?.start()
                    (adapter.getItem(position) as Review2023Fragment).setData(listData[position])
                    // Only the last page shows the second image.
                    imageView.setImageResource(if (position == listData.size - 1) R.drawable.review20232 else R.drawable.review20231)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

            // Page 0 is filled separately and posted so it runs after the pager's pending layout.
            // setData does nothing while that fragment's binding is still null.
            pager2.post {
                (adapter.getItem(0) as Review2023Fragment).setData(listData[0])
            }

            setupAutoPager()
        }
    }


    // Moves to the next page every 5 seconds, wrapping back to the first one.
    private fun setupAutoPager() {
        // Only onFinish does anything; the 1000 ms ticks are ignored.
        timer = object : CountDownTimer(5_000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                binding?.apply {
                    val adapter = pager2.adapter as MyPagerAdapter
                    // Past the last page the index wraps to 0, so with 5 pages, position 4 leads
                    // to 0.
                    var nextIndex = (adapter.currentPosition + 1)
                    if (nextIndex >= adapter.count) {
                        nextIndex = 0
                    }

                    // Changing the page fires onPageSelected, which also cancels and restarts the
                    // timer.
                    pager2.currentItem = nextIndex
                }
                timer?.start()
            }
        }
        timer?.start()
    }

    override fun onClick(v: View?) {

    }

    /**
     * When the dialog is shown, the peek height is set to the display height and any collapse is
     * turned back into expansion. The sheet is therefore either fully expanded or, once dragged to
     * hidden, dismissed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            if (!isSafe()) return@setOnShowListener
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Without the standard bottom-sheet container, no behavior is configured.
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return@setOnShowListener
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = displayMetrics.heightPixels
            behavior.isHideable = true
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Cancelling and clearing the timer keeps onFinish from paging after the view is gone;
        // binding is already null from this point.
        timer?.let {
            it.cancel()
            timer = null
        }
    }

}
