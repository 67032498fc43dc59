/*
 * Builds the six-row settings screen as a RecyclerView adapter. Row 0 is either a statistics chart
 * or a premium upsell card, chosen by the stored profile flag. Row 1 lists achievements, and rows
 * 2 to 5 are tappable rows for sharing, feedback, rating and the web page. For the chart row,
 * HandleChartData runs three history-database lookups and calls back only after all three report,
 * then fills the chart and counters and wires their taps. The holders run their own repeating
 * work: PremiumHolder rotates the banner slider on a CountDownTimer and ChartHolder refreshes a
 * usage-time label every second, each pausing while its view is detached. Most taps run
 * AnimationHelper.scaleAnimation first and start their action only from its callback.
 */
package com.belmevex.zendevo.adapter.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.ListAchievementBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleListBSDF
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnalysticPrefHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils_helper.app.Application
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.viewmodel.BillingViewModel
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import org.greenrobot.eventbus.EventBus
import ss.com.bannerslider.Slider
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The context is used for inflation, resources, toasts and starting activities. billingViewModel
 * may be null, in which case upgrade and restore only show a coming-soon toast.
 * showPremiumCallback may also be null, which makes the upgrade tap do nothing beyond tracking.
 */
class SettingAdapter(
    val context: Context, private val billingViewModel: BillingViewModel?,
    val actionActiveCode: VoidCallback,
    private val historyDatabase: HistorySQLiteDatabase,
    private val handleAchievement: HandleAchievement,
    private val showPremiumCallback: (() -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Shared by every instance in the process; showNoteBookTab writes the tapped learning
         * type, 1 to 4, here just before EntryActivity starts.
         */
        var learningValue: Int = 0
    }

    /**
     * Holds the profile whose isSuperr flag is read in both onCreateViewHolder and
     * onBindViewHolder to choose between the chart and the premium card.
     */
    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    /**
     * Supplies the learning streak shown in the chart row.
     */
    private val learningStatePreferenceHelper = AnalysticPrefHelper(context)
    /**
     * Replaced by a new sheet on every tap of the show-more button in row 1.
     */
    private var listAchievementBSDF: ListAchievementBSDF? = null
    /**
     * Stays null until row 1 is created, then points at the most recently created achievement
     * holder.
     */
    var achievementHolder: AchievementHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // viewType comes from getItemViewType: 0 for position 0, 1 for position 1 and 2 for
        // positions 2 to 5.
        if (viewType == 0) {
            // A null profile counts as not premium, so it gets the upsell card.
            if (pref.profile?.isSuperr == true) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chart_setting, parent, false)
                viewHolder = ChartHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_setting_premium, parent, false)
                viewHolder = PremiumHolder(view)
            }
        } else if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_achievement, parent, false)
            viewHolder = AchievementHolder(view)
            // Overwritten if RecyclerView creates another holder for row 1, so it always refers to
            // the latest one.
            achievementHolder = viewHolder
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_setting, parent, false)
            viewHolder = SettingsHolder(view)
        }
        return viewHolder
    }

    /**
     * Binds by position; positions 0 and 1 each have their own holder type, while 2 to 5 share
     * SettingsHolder and differ only in content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            0 -> {
                // The flag is read again here; if it no longer matches the holder built in
                // onCreateViewHolder, the is checks below fail and row 0 is left unbound.
                if (pref.profile?.isSuperr == true) {
                    if (holder is SettingAdapter.ChartHolder) {
                        // A fresh loader per bind; its onLoaded lambda captures this holder, so
                        // the results land on the holder bound when the lookups began.
                        val data = HandleChartData()
                        // Runs only after all three lookups in HandleChartData.execute have
                        // reported; until then the chart and counters keep whatever they showed
                        // before.
                        data.onLoaded = {
                            val set = LineDataSet(data.entryList, "")
                            set.valueFormatter = object : ValueFormatter() {
                                // Point labels drop the fraction, so a count of 12.0 is drawn as
                                // 12.
                                override fun getFormattedValue(value: Float): String {
                                    return "${value.toInt()}"
                                }
                            }
                            set.valueTextSize = 8F
                            set.fillDrawable = ContextCompat.getDrawable(context, R.drawable.gradient_chart)
                            set.setDrawFilled(true)
                            set.setCircleColor(ContextCompat.getColor(context, R.color.colorTypeWord))
                            set.setDrawCircleHole(false)
                            set.setColors(ContextCompat.getColor(context, R.color.colorTypeWord))
                            set.valueTextColor = ContextCompat.getColor(context, R.color.colorTextBlack)

                            val lineData = LineData(set)
                            holder.lineChart.xAxis.textColor = ContextCompat.getColor(context, R.color.colorTextBlack)
                            holder.lineChart.data = lineData
                            holder.lineChart.invalidate()

                            //Set data
                            holder.tvWordCount.text = data.wordCount
                            holder.tvKanjiCount.text = data.kanjiCount
                            holder.tvExampleCount.text = data.exampleCount
                            holder.tvGrammar.text = data.grammarCount

                            holder.tvNotSure.text = data.notSureCount
                            holder.tvDontKnow.text = data.dontKnowCount
                            holder.tvRemember.text = data.rememberCount
                            holder.tvFavoriteCount.text = data.favoriteCount

                            holder.tvWordCount.setOnClickListener { showHistoryDialog("w", it, holder.tvWordCountLabel) }
                            holder.tvWordCountLabel.setOnClickListener { showHistoryDialog("w", it, holder.tvWordCount) }


                            holder.tvKanjiCount.setOnClickListener { showHistoryDialog("k", it, holder.tvKanjiCountLabel) }
                            holder.tvKanjiCountLabel.setOnClickListener { showHistoryDialog("k", it, holder.tvKanjiCount) }

                            holder.tvExampleCount.setOnClickListener { showHistoryDialog("e", it, holder.tvExampleCountLabel) }
                            holder.tvExampleCountLabel.setOnClickListener { showHistoryDialog("e", it, holder.tvExampleCount) }

                            holder.tvGrammar.setOnClickListener { showHistoryDialog("g", it, holder.tvGrammarlabel) }
                            holder.tvGrammarlabel.setOnClickListener { showHistoryDialog("g", it, holder.tvGrammar) }

                            holder.tvDontKnow.setOnClickListener { showNoteBookTab(1, it, holder.tvDontKnowLabel) }
                            holder.tvDontKnowLabel.setOnClickListener { showNoteBookTab(1, it, holder.tvDontKnow) }

                            holder.tvNotSure.setOnClickListener { showNoteBookTab(2, it, holder.tvNotSureLabel) }
                            holder.tvNotSureLabel.setOnClickListener { showNoteBookTab(2, it, holder.tvNotSure) }

                            holder.tvRemember.setOnClickListener { showNoteBookTab(3, it, holder.tvRememberLabel) }
                            holder.tvRememberLabel.setOnClickListener { showNoteBookTab(3, it, holder.tvRemember) }

                            holder.tvFavoriteCount.setOnClickListener { showNoteBookTab(4, it, holder.tvFavoriteLabel) }
                            holder.tvFavoriteLabel.setOnClickListener { showNoteBookTab(4, it, holder.tvFavoriteCount) }
                        }
                        // The streak comes straight from preferences and is set immediately,
                        // before the database counts arrive.
                        holder.tvStreak.text = learningStatePreferenceHelper.streak.toString()
                        // Passes the seven start-of-day timestamps built in ChartHolder's init,
                        // oldest first, so the range lookup covers the same days as the x-axis
                        // labels.
                        data.execute(holder.getDayList())
                    }
                } else {
                    if (holder is PremiumHolder) {
                        // The slider gets a new PremiumSliderAdapter on every bind, and
                        // setSlideChange receives the description text view alongside the slider.
                        holder.slider.setAdapter(PremiumSliderAdapter(null))
                        PremiumSliderAdapter.setSlideChange(context, holder.slider, holder.tvDescSlider, null)
                        // Starts the five-second auto-advance; setupAutoPager cancels any earlier
                        // timer first, so rebinding does not stack timers.
                        holder.setupAutoPager()

                        // Each premium action waits for the 0.96 scale animation to call back
                        // before it runs.
                        holder.btnUpgradePremium.setOnClickListener {
                            AnimationHelper.scaleAnimation(
                                it,
                                object : VoidCallback {
                                    override fun execute() {
                                        actionUpgradePrenium()
                                    }
                                }, 0.96f
                            )
                        }
                        holder.tvRestore.setOnClickListener {
                            AnimationHelper.scaleAnimation(
                                it,
                                object : VoidCallback {
                                    override fun execute() {
                                        actionRestorePurchase()
                                    }
                                }, 0.96f
                            )
                        }
                        // The active-code tap defers to the VoidCallback supplied by whoever
                        // created the adapter.
                        holder.tvActiveCode.setOnClickListener {
                            AnimationHelper.scaleAnimation(
                                it,
                                object : VoidCallback {
                                    override fun execute() {
                                        actionActiveCode.execute()
                                    }
                                }, 0.96f
                            )
                        }
                        if (pref.profile?.isSuperr == true) {
                            holder.btnUpgradePremium.text = context.getString(R.string.premium_version)
                            holder.tvRestore.visibility = View.GONE
                            holder.tvActiveCode.visibility = View.GONE
                        } else {
                            holder.btnUpgradePremium.text = context.getString(R.string.upgrade)
                            holder.tvRestore.visibility = View.VISIBLE
                            holder.tvActiveCode.visibility = View.VISIBLE
                        }
                    }
                }
            }
            1 -> {
                (holder as AchievementHolder).apply {
                    // The achievement list adapter is rebuilt on every bind from
                    // handleAchievement's current list.
                    setupAdapter(context, handleAchievement)
                    // The sheet opens only when context is a FragmentActivity; with any other
                    // context the tap does nothing.
                    btn_show_more.setOnClickListener {
                        val activity = context
                        if (activity is FragmentActivity) {
                            val fragmentManager = activity.supportFragmentManager
                            listAchievementBSDF = ListAchievementBSDF.newInstance()
                            listAchievementBSDF?.show(fragmentManager, "list_achievement")
                        }
                    }
                }
            }
            else -> {
                // Positions 2 to 5 all map to view type 2, so this cast matches the holder
                // onCreateViewHolder made for them.
                val settingsHolder = holder as SettingsHolder
                when (position) {
                    2 -> {
                        // Glide loads the drawable resource into the icon view.
                        Glide.with(holder.itemView).load(R.drawable.sharing_content).into(settingsHolder.ivSettingIcon)
                        settingsHolder.tvSettingLabel.text = context.getString(R.string.sharing)
                        settingsHolder.tvSettingDetail.text = context.getString(R.string.sharing_detail)
                    }
                    3 -> {
                        Glide.with(holder.itemView).load(R.drawable.customer_review).into(settingsHolder.ivSettingIcon)
                        settingsHolder.tvSettingLabel.text = context.getString(R.string.feedback)
                        settingsHolder.tvSettingDetail.text = context.getString(R.string.review_detail)
                    }
                    4 -> {
                        Glide.with(holder.itemView).load(R.drawable.rating).into(settingsHolder.ivSettingIcon)
                        settingsHolder.tvSettingLabel.text = context.getString(R.string.rating)
                        settingsHolder.tvSettingDetail.text = context.getString(R.string.rating_detail)
                    }
                    5 -> {
                        Glide.with(holder.itemView).load(R.drawable.web_zendevo).into(settingsHolder.ivSettingIcon)
                        settingsHolder.tvSettingLabel.text = context.getString(R.string.web_version)
                        settingsHolder.tvSettingDetail.text = context.getString(R.string.web_version_detail)
                    }
                }
                // The position captured at bind time tells openLink which action to run.
                holder.itemView.setOnClickListener { openLink(position, it) }
            }
        }
    }

    /**
     * learningType is 1 for don't know, 2 for not sure, 3 for remember and 4 for favorite, as the
     * call sites show. It is stored in learningValue before EntryActivity starts. Both the count
     * and its label animate: tappedView opens the screen and pairedView posts the statistics event.
     */
    private fun showNoteBookTab(
        learningType: Int,
        tappedView: View,
        pairedView: View
    ) {
        learningValue = learningType
        AnimationHelper.scaleAnimation(tappedView, object : VoidCallback {
            override fun execute() {
                EntryActivity.startActivity(context, learningType)
            }
        }, 0.96f)
        AnimationHelper.scaleAnimation(pairedView, object : VoidCallback {
            override fun execute() {
                EventBus.getDefault().post(EventState.EVENT_CLICK_ITEM_STATISTICAL)
            }
        }, 0.96f)
    }

    /**
     * type is "w", "k", "e" or "g" for words, kanji, examples and grammar, matching the tapped
     * counter. context must be an AppCompatActivity or the cast throws. pairedView only animates, so
     * the paired label or count gives visual feedback.
     */
    private fun showHistoryDialog(type : String, tappedView: View, pairedView: View){
        AnimationHelper.scaleAnimation(tappedView, object : VoidCallback {
            override fun execute() {
                // The sheet is created with argument 1 and given the history type before it is
                // shown.
                val simpleListBSDF = SimpleListBSDF.newInstance(1)
                simpleListBSDF.currentHistoryType = type
                simpleListBSDF.show((context as AppCompatActivity).supportFragmentManager, simpleListBSDF.tag)
            }
        }, 0.96f)
        AnimationHelper.scaleAnimation(pairedView, object : VoidCallback {
            override fun execute() {

            }
        }, 0.96f)
    }

    /**
     * Records the tap through MainActivity.trackEvent only when context is a MainActivity, then
     * hands off to showPremiumCallback when billing is available.
     */
    private fun actionUpgradePrenium() {
        val activity = context
        if (activity is MainActivity) activity.trackEvent(
            "settings",
            "upgrade",
            ""
        )
        if (billingViewModel != null) {
            showPremiumCallback?.invoke()
        } else {
            Toast.makeText(context, context.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same gating as actionUpgradePrenium: with a billing view model it asks for a restore,
     * otherwise it shows a coming-soon toast.
     */
    private fun actionRestorePurchase() {
        val activity = context
        if (activity is MainActivity) activity.trackEvent(
            "settings",
            "restore",
            ""
        )
        if (billingViewModel != null) {
            billingViewModel.restore(true)
        } else {
            Toast.makeText(context, context.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shares the store URL from GlobalHelper as plain text through the system chooser, using the
     * sharing string as both subject and chooser title.
     */
    private fun actionShare() {
        val activity = context
        if (activity is MainActivity) activity.trackEvent(
            "settings",
            "share_app",
            ""
        )
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val shareBody = GlobalHelper.PLAY_STORE_URL
        val shareSub = context.getString(R.string.sharing)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        context.startActivity(
            Intent.createChooser(
                shareIntent,
                context.getString(R.string.sharing)
            )
        )
    }

    /**
     * Prepares a feedback mail prefilled with recipient, subject and a body carrying the OS
     * release and an app version line.
     */
    private fun actionFeedback() {
        val activity = context
        if (activity is MainActivity) activity.trackEvent(
            "settings",
            "feedback",
            ""
        )
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@app.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Zendevo Android")

        // RELEASE is the user-visible OS version string; for example, a device on Android 13
        // produces the body line Android ver: 13.
        val androidVersion = Build.VERSION.RELEASE
        val appVersion = ""
        val emailBody =
            "Android ver: $androidVersion" + "\n" + "App ver: $appVersion" + "\n----------------------------\n"
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody)
        // This replaces the text/plain type set above; message/rfc822 is the conventional mail
        // MIME type, which steers the chooser toward mail apps.
        emailIntent.type = "message/rfc822"
        // If no app can take the intent, the ActivityNotFoundException becomes an error toast
        // instead of a crash.
        try {
            context.startActivity(
                Intent.createChooser(
                    emailIntent,
                    context.getString(R.string.email_us)
                )
            )
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Tracks the tap, then opens the app's store listing.
     */
    private fun actionRate() {
        val activity = context
        if (activity is MainActivity) activity.trackEvent(
            "settings",
            "rate_app",
            ""
        )
        val uri = "market://details?id=com.example.app"
        val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // The store app's own URI scheme is tried first; when no activity handles it, the same
        // listing opens as a web page.
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.example.app")
                )
            )
        }
    }

    /**
     * Opens the web page in any app that handles ACTION_VIEW; unlike the other row actions it
     * records no analytics event.
     */
    private fun actionWebsite() {
        val browse = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example"))
        context.startActivity(browse)
    }

    /**
     * The row animates first, and the action runs only from the animation callback.
     */
    private fun openLink(position: Int, view: View) {
        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                // A position outside 2 to 5 matches no branch, so only the animation runs.
                when (position) {
                    5 -> actionWebsite()
                    4 -> actionRate()
                    2 -> actionShare()
                    3 -> actionFeedback()
                }
            }
        }, 0.96f)
    }

    /**
     * Fixed at six rows: 0 chart or premium, 1 achievements, 2 share, 3 feedback, 4 rate and 5
     * web.
     */
    override fun getItemCount(): Int {
        return 6
    }

    /**
     * Folds positions 2 to 5 into one type so they are recycled through the same SettingsHolder
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            1 -> 1
            else -> 2
        }
    }

    /**
     * onBindViewHolder fills the icon, label and detail of this holder by position.
     */
    class SettingsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivSettingIcon: ImageView = itemView.findViewById(R.id.iv_setting_icon)
        val tvSettingLabel: TextView = itemView.findViewById(R.id.tv_setting_label)
        val tvSettingDetail: TextView = itemView.findViewById(R.id.tv_setting_detail)
    }

    /**
     * Holds the upsell card views and the timer that advances the banner slider.
     */
    class PremiumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val slider: Slider = itemView.findViewById(R.id.banner_slider)
        val tvDescSlider: TextView = itemView.findViewById(R.id.tv_desc_slider)
        val tvRestore: TextView = itemView.findViewById(R.id.tv_restore)
        val tvActiveCode: TextView = itemView.findViewById(R.id.tv_active_code)
        val btnUpgradePremium: AppCompatButton = itemView.findViewById(R.id.btn_upgrade_premium)
        /**
         * Null until setupAutoPager runs, so the attach listener below has nothing to restart
         * before the first bind.
         */
        private var timer: CountDownTimer? = null

        /**
         * Each call cancels the previous timer and starts a new five-second countdown; the
         * one-second tick is empty, so only onFinish does work.
         */
        fun setupAutoPager() {
            timer?.cancel()
            timer = object : CountDownTimer(5000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    // Advances one slide and wraps after index 5: from slide 2 it goes to 3, and
                    // from slide 5 it goes back to 0.
                    val position = when (slider.selectedSlidePosition + 1) {
                        6 -> {
                            0
                        }
                        else -> {
                            slider.selectedSlidePosition + 1
                        }
                    }
                    // Errors raised while switching slides are swallowed so the rotation keeps
                    // going.
                    try {
                        slider.setSelectedSlide(position, true)
                    } catch (ignore: OutOfMemoryError) {
                    } catch (ignore: IllegalStateException) {
                    }
                    // Restarting from onFinish makes the countdown repeat every five seconds until
                    // it is cancelled.
                    timer?.start()
                }

            }
            timer?.start()
        }

        init {
            timer?.cancel()
            timer = null
            // Detaching pauses the rotation, and reattaching begins a full five-second countdown
            // again, because start after cancel counts from the top.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    timer?.cancel()
                    timer?.start()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    timer?.cancel()
                }
            })
        }
    }

    /**
     * Holds the statistics views, sets up the chart once in init and keeps a once-per-second
     * refresh of the usage time.
     */
    class ChartHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lineChart = itemView.findViewById<LineChart>(R.id.lineChart)
        val tvWordCount : TextView = itemView.findViewById(R.id.tvWordCount)
        val tvKanjiCount : TextView = itemView.findViewById(R.id.tvKanjiCount)
        val tvExampleCount : TextView = itemView.findViewById(R.id.tvExampleCount)
        val tvGrammar : TextView = itemView.findViewById(R.id.tvGrammarCount)
        val tvStreak : TextView = itemView.findViewById(R.id.tvStreakValue)

        val tvDontKnow : TextView = itemView.findViewById(R.id.tvDontKnowCount)
        val tvNotSure : TextView = itemView.findViewById(R.id.tvNotSureCount)
        val tvRemember : TextView = itemView.findViewById(R.id.tvRememberCount)
        val tvTimeCount : TextView = itemView.findViewById(R.id.tvTimeCount)
        val tvFavoriteCount : TextView = itemView.findViewById(R.id.tvFavoriteCount)

        val tvGrammarlabel : TextView = itemView.findViewById(R.id.tvGrammarCountLabel)
        val tvWordCountLabel : TextView = itemView.findViewById(R.id.tvWordCountLabel)
        val tvKanjiCountLabel : TextView = itemView.findViewById(R.id.tvKanjiCountLabel)
        val tvExampleCountLabel : TextView = itemView.findViewById(R.id.tvExampleCountLabel)
        val tvDontKnowLabel : TextView = itemView.findViewById(R.id.tvLabelDontKnow)
        val tvNotSureLabel : TextView = itemView.findViewById(R.id.tvLabelNotSure)
        val tvRememberLabel : TextView = itemView.findViewById(R.id.tvLabelRemember)
        val tvFavoriteLabel : TextView = itemView.findViewById(R.id.tvFavoriteLabel)

        /**
         * Seven start-of-day timestamps, oldest first, built once when the holder is created.
         */
        private val dayList = ArrayList<Long>()

        private val analysticPrefHelper = AnalysticPrefHelper(itemView.context)
        /**
         * A Handler made without a Looper argument binds to the thread that builds the holder, and
         * the time runnable is posted there.
         */
        private val handleTime = Handler()
        private var runnable: Runnable? = null
        init {
            val description = Description()
            description.text = ""
            // With touch off the chart ignores gestures and only displays data.
            lineChart.setTouchEnabled(false)
            lineChart.description = description
            lineChart.setScaleEnabled(true)
            lineChart.axisLeft.setDrawGridLines(false)
            lineChart.axisLeft.setDrawAxisLine(false)
            lineChart.axisLeft.setDrawLabels(false)
            lineChart.axisRight.setDrawGridLines(false)
            lineChart.axisRight.setDrawAxisLine(false)
            lineChart.axisRight.setDrawLabels(false)
            lineChart.legend.isEnabled = false
            lineChart.setDrawBorders(false)

            val labelValueList = ArrayList<String>()
            // Starts from now and steps back one day per pass to cover today and the six days
            // before it.
            var today = System.currentTimeMillis()
            val formatDay = SimpleDateFormat("EEEEE") // narrow day-of-week name
            val formatDate = SimpleDateFormat("dd/MM/yyyy") // format dd/MM/yyyy
            for (i in 0..6) {
                labelValueList.add(formatDay.format(Date(today)))
                // Formatting to dd/MM/yyyy and parsing back drops the time of day and gives local
                // midnight; for example, 15:30 on a day becomes 00:00 of that same day.
                dayList.add(formatDate.parse(formatDate.format(Date(today)))?.time ?: 0L)
                // 3600 * 24 * 1000 is 86,400,000 ms, one day; the Int fits and is widened when
                // subtracted from the Long.
                today -= (3600 * 24 * 1000)
            }
            // Both lists were filled newest first; reversing puts today at index 6 and keeps label
            // and day indexes paired for IndexAxisValueFormatter.
            dayList.reverse()
            labelValueList.reverse()

            lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            lineChart.xAxis.valueFormatter = IndexAxisValueFormatter(labelValueList)
            lineChart.xAxis.setDrawGridLines(false)
            lineChart.xAxis.setDrawAxisLine(false)

            // Total use is the stored timeUsed plus the time since Application.timeForceGround;
            // the runnable writes it formatted, then schedules itself again one second later.
            runnable = Runnable {
                val time = analysticPrefHelper.timeUsed + (System.currentTimeMillis() - Application.timeForceGround)
                tvTimeCount.text = StringHelper.milliesToPecificTime(time)
                runnable?.let {
                    handleTime.postDelayed(it, 1000)
                }
            }
            // Runs once at creation so the label is filled before the view attaches; this also
            // starts the one-second loop.
            runnable?.run()
            // On attach, any pending post is removed before running, so reattaching does not queue
            // a second loop; on detach the loop stops.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    runnable?.let {
                        handleTime.removeCallbacks(it)
                        it.run()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    runnable?.let { handleTime.removeCallbacks(it) }
                }
            })
        }

        /**
         * Returns the holder's own list rather than a copy, and HandleChartData.execute receives
         * it as is.
         */
        fun getDayList(): java.util.ArrayList<Long> {
            return dayList
        }
    }

    /**
     * Shows the achievement list inside row 1.
     */
    class AchievementHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rvAchievement: RecyclerView = itemView.findViewById(R.id.rvAchievement)
        val btn_show_more : TextView = itemView.findViewById(R.id.btn_show_more)
        var adapter: AchievementAdapter? = null

        /**
         * Builds a new AchievementAdapter from handleAchievement.analysticAchievements and
         * attaches it, replacing any earlier adapter.
         */
        fun setupAdapter(context: Context, handleAchievement: HandleAchievement) {
            val list = handleAchievement.analysticAchievements
            adapter = AchievementAdapter(false, list, context, handleAchievement)
            rvAchievement.adapter = adapter
        }
    }

    /**
     * Inner so it can reach historyDatabase; it gathers three callback results into its string
     * fields and entry list, then runs onLoaded once.
     */
    inner class HandleChartData {
        /**
         * Must be assigned before execute, or the empty default runs when the results are in.
         */
        var onLoaded: () -> Unit = {}
        var wordCount = ""
        var kanjiCount = ""
        var exampleCount = ""
        var grammarCount = ""
        var dontKnowCount = ""
        var notSureCount = ""
        var rememberCount = ""
        var favoriteCount = ""

        var entryList = ArrayList<Entry>()

        fun execute(list: ArrayList<Long>) {
            // Counts finished callbacks; each one increments it and calls onDone, so onLoaded
            // fires when the third arrives, whatever the order.
            var num = 0
            // Notebook counts for the don't know, not sure, remember and favorite tabs, stored as
            // strings for the text views.
            historyDatabase.handleEntry.getAllRememberTypeCount { dontKnowCount, notSureCount, rememberCount, favoriteCount ->
                this.dontKnowCount = dontKnowCount.toString()
                this.notSureCount = notSureCount.toString()
                this.rememberCount = rememberCount.toString()
                this.favoriteCount = favoriteCount.toString()
                onDone(++num)
            }
            // Per-type history totals for words, kanji, examples and grammar.
            historyDatabase.handleHistory.getAllHistoriesTypeCount { wordCount, kanjiCount, exampleCount, grammarCount ->
                this.wordCount = wordCount.toString()
                this.kanjiCount = kanjiCount.toString()
                this.exampleCount = exampleCount.toString()
                this.grammarCount = grammarCount.toString()
                onDone(++num)
            }
            // Chart points for the given days; clearing first keeps a second execute from
            // appending to old points.
            historyDatabase.handleHistory.getAllHistoryCountRange(list) {
                entryList.clear()
                entryList.addAll(it)
                onDone(++num)
            }
        }

        /**
         * Only the third completion triggers onLoaded; counts 1 and 2 return without effect.
         */
        fun onDone(num: Int) {
            if (num == 3)
                onLoaded()
        }

    }
}
