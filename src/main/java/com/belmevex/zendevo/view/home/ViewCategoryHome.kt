/*
 * A home-screen block of category cards: history, vocabulary, and either a daily lookup-stats card
 * for premium users or a sale/VIP upgrade card for everyone else. updateCategoryStats chooses
 * between the two from the stored profile. For premium users it compares today's and yesterday's
 * history counts. For other users it reads or subscribes to the sale-off data and fills the badge
 * through updateSaleBadge. Card taps run a scale animation and then open the matching screen; the
 * stats card opens today's looked-up words as flash cards.
 */
package com.belmevex.zendevo.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.activity.home.HomeHistoryActivity
import com.belmevex.zendevo.activity.notebook.CategoryActivity
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.extensions.setOnSafeClickListener
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.SaleOffObject as PromotionData
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.viewmodel.BillingViewModel as PromotionViewModel
import com.google.gson.Gson
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ViewCategoryHome(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), View.OnClickListener {
    private val prefs = AppPreferences(context, "PREF_ZENDEVO")
    private val activity: AppCompatActivity by lazy { context as AppCompatActivity }
    private val historyDB by lazy { HistoryDb.getInstance(context) }
    private var viewModel: PromotionViewModel? = null
    private var observing = false
    private var tvCategorySale: CustomTextView? = null
    private var tvCategoryPercent: CustomTextView? = null
    private var tvAnalysticNumber: CustomTextView? = null
    private var tvAnalysticPercent: CustomTextView? = null
    private var btnCategoryUpgrade: View? = null
    private var cardViewSale: View? = null
    private var cardViewHistory: View? = null
    private var cardViewVocabulary: View? = null
    private var cardViewAnalystic: View? = null

    /**
     * Local midnight of the current day in the device's time zone, in epoch milliseconds. It is
     * the shared boundary for both the today and yesterday ranges.
     */
    private fun getStartOfDayTimestamp(): Long {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    private fun showTodayLookup() {
        val todayStart = getStartOfDayTimestamp()
        // Both bounds are inclusive in the query, so an entry stamped exactly at the next midnight
        // is also counted. A failed query leaves the list empty.
        val todayEnd = todayStart + TimeUnit.DAYS.toMillis(1)
        val historyDao = historyDB.handleHistory
        val rangeHistory: ArrayList<History> = historyDao.getHistoriesBetween(todayStart, todayEnd)
        val words = ArrayList<String>().apply {
            rangeHistory.forEach { add(it.word) }
        }
        // The screen opens even when no words were found today: the day's words as flash cards,
        // with their pinyin and meaning from the open dictionary.
        val dictionary = DictionaryDatabase.getShared()?.getWordHelper
        // A word with no dictionary, or no entry in it, is converted from a History built from the
        // word alone, so every word found still becomes a card.
        val entries = words.map { dictionary?.getWordEntry(it) ?: History(it, 0, "w").getEntryConverted() }
        // The title goes under CATEGORY and the card list under ENTRIES as JSON.
        context.startActivity(Intent(context, FlashCardActivity::class.java)
            .putExtra("CATEGORY", context.getString(R.string.today_lookup))
            .putExtra("ENTRIES", Gson().toJson(entries)))
    }

    init {
        inflate(context, R.layout.view_category_home, this)
        findViewById<CustomTextView>(R.id.tv_title)
        btnCategoryUpgrade = findViewById(R.id.btn_category_upgrade)
        cardViewHistory = findViewById(R.id.card_view_history)
        cardViewVocabulary = findViewById(R.id.card_view_vocabulary)
        cardViewAnalystic = findViewById(R.id.card_view_analystic)
        tvCategorySale = findViewById(R.id.tv_category_sale)
        tvCategoryPercent = findViewById(R.id.tv_category_percent)
        cardViewSale = findViewById(R.id.card_view_sale)
        tvAnalysticNumber = findViewById(R.id.tv_analystic_number)
        tvAnalysticPercent = findViewById(R.id.tv_analystic_percent)
        cardViewHistory?.setOnClickListener(this)
        cardViewVocabulary?.setOnClickListener(this)
        cardViewAnalystic?.setOnClickListener(this)
        btnCategoryUpgrade?.let {
            it.setOnSafeClickListener {
                PremiumBSDF.show(activity.supportFragmentManager)
            }
        }
        // Sets the initial card visibility and figures at construction. It is public so it can be
        // run again later.
        updateCategoryStats()
        postDelayed({ observing = true }, 1000)
    }

    override fun onClick(v: View?) {
        // The screen is opened from the callback given to the 0.96 scale animation, not directly
        // in onClick.
        AnimationHelper.scaleAnimation(v, object : VoidCallback {
            override fun execute() {
                when (v?.id) {
                    R.id.card_view_history -> {
                        context.startActivity(Intent(context, HomeHistoryActivity::class.java))
                    }
                    R.id.card_view_vocabulary -> {
                        context.startActivity(
                            Intent(context, CategoryActivity::class.java).apply {
                                putExtra("TYPE_KEY", 3)
                            })
                    }
                    R.id.card_view_analystic -> showTodayLookup()
                }
            }
        }, 0.96f)
    }

    fun updateCategoryStats() {
        // No stored profile counts as not premium, which shows the sale card and hides the stats
        // card.
        val isVIP = prefs.getProfile()?.isPremium() == true
        cardViewSale?.visibility = if (isVIP) View.GONE else View.VISIBLE
        cardViewAnalystic?.visibility = if (isVIP) View.VISIBLE else View.GONE
        if (isVIP) {
            val todayStart = getStartOfDayTimestamp()
            // Today spans midnight to the next midnight, and yesterday spans the previous midnight
            // to this one.
            val todayCount = historyDB.handleHistory.countBetween(todayStart, todayStart + TimeUnit.DAYS.toMillis(1))
            val yesterdayCount = historyDB.handleHistory.countBetween(todayStart - TimeUnit.DAYS.toMillis(1), todayStart)
            tvAnalysticNumber?.text = todayCount.toString()
            // Change relative to yesterday, rounded down and capped at 999. For example, yesterday
            // 4 and today 7 gives |3| * 100 / 4 = 75, shown as +75%. Yesterday 4 and today 1 gives
            // 75 with a minus sign. If yesterday is 0, the value is 100 when anything was looked
            // up today and 0 otherwise.
            val percentChange = (if (yesterdayCount == 0) (if (todayCount > 0) 100 else 0)
            else (abs(todayCount - yesterdayCount) * 100 / yesterdayCount)).let { if (it > 999) 999 else it }
            // Equal counts count as up, so no change shows +0% in the success color.
            val isUp = todayCount >= yesterdayCount
            tvAnalysticPercent?.text = "${if (isUp) "+" else "-"}${String.format("%d%%", percentChange)}"
            tvAnalysticPercent?.setTextColor(context.resources.getColor(if (isUp) R.color.text_success_primary else R.color.text_error_primary))
        } else if (context is AppCompatActivity) {
            val vm = viewModel
            // The first call creates the view model and observes it, and the observer fills the
            // badge as data arrives. Later calls only reapply the current value, so this view
            // registers its observer just once.
            if (vm != null) {
                vm.getSaleOffLiveData().value?.let { updateSaleBadge(it) }
            } else {
                viewModel = PromotionViewModel.newInstance(activity).apply {
                    getSaleOffLiveData().observe(activity) { updateSaleBadge(it) }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateSaleBadge(promotion: PromotionData?) {
        // Missing data or a percent of 0 or less shows the plain "Zendevo VIP" badge.
        val percent = promotion?.salePercent ?: 0
        if (percent > 0) {
            tvCategorySale?.text = "Sale"
            tvCategoryPercent?.text = "${percent}%"
        } else {
            tvCategorySale?.text = "Zendevo"
            tvCategoryPercent?.text = "VIP"
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
