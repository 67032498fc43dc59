/*
 * Fills a five-row settings list. Row 0 is a statistics card with a seven-day line chart when the
 * stored premium flag is set, and an upgrade card otherwise; rows 1 to 4 are fixed share,
 * feedback, rating and website actions. ChartHolder computes seven day-start timestamps when it is
 * created, and each bind hands them to a new HandleChartData, which waits for three database
 * callbacks before filling the chart, the counts and their click handlers together. Count taps
 * open a history bottom sheet or the notebook screen, and each click handler set here plays a
 * scale animation before its action runs. The companion field learningValue is shared state
 * written on each notebook jump.
 */
package com.belmevex.zendevo.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.SimpleListBSDF
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils_helper.app.Application
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.LearningStatePreferenceHelper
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

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

import ss.com.bannerslider.Slider

/**
 * context must be an AppCompatActivity for the history sheet to open, and analytics events are
 * sent only when it is a MainActivity. A null billingViewModel turns the upgrade and restore
 * buttons into a coming-soon toast. actionActiveCode runs when the active-code link on the upgrade
 * card is tapped.
 */
class SettingAdapter(
    internal val context: Context,
    private val billingViewModel: BillingViewModel?,
    internal val actionActiveCode: VoidCallback,
    private val historyDatabase: HistorySQLiteDatabase,
    private val showPremiumCallback: (() -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read for the premium flag in both onCreateViewHolder and onBindViewHolder, so both the
     * choice of row 0's layout and its binding follow this stored value.
     */
    private val preferenceHelper: PrefHelper = PrefHelper(context, "PREF_ZENDEVO")
    /**
     * Supplies the streak value shown on the chart card; ChartHolder keeps its own instance for
     * the usage time.
     */
    private val learningStatePreferenceHelper = LearningStatePreferenceHelper(context)

    /**
     * viewType 0 comes only from position 0 (see getItemViewType) and picks the chart layout for
     * premium users or the upgrade layout otherwise; every other type gets the plain settings row.
     * For example, position 3 gives type 1 and an item_setting SettingsHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return if (preferenceHelper.isUserPremium) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chart_setting, parent, false)
                ChartHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_setting_premium, parent, false)
                PremiumHolder(view)
            }
        }
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_setting, parent, false)
        return SettingsHolder(view)
    }

    /**
     * Position 0 binds only if the holder class matches the current premium flag, so if the flag
     * changed after the holder was created, the row stays unbound until it is recreated. Positions
     * 1 to 4 set the icon and text and attach the row's click action.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            if (preferenceHelper.isUserPremium) {
                if (holder is ChartHolder) {
                    // A new HandleChartData is made on each bind. The lambda below runs only after
                    // all three queries report back, so chart data, counts and the count click
                    // listeners all appear together, and none are attached while loading.
                    val data = HandleChartData().apply {
                        onLoaded = {
                            val lineDataSet = LineDataSet(entryList, "")
                            lineDataSet.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return value.toInt().toString()
                                }
                            }
                            lineDataSet.valueTextSize = 8F
                            lineDataSet.fillDrawable =
                                ContextCompat.getDrawable(context, R.drawable.gradient_chart)
                            lineDataSet.setDrawFilled(true)
                            lineDataSet.setCircleColor(
                                ContextCompat.getColor(context, R.color.colorTypeWord)
                            )
                            lineDataSet.setDrawCircleHole(false)
                            lineDataSet.setColors(
                                ContextCompat.getColor(
                                    context,
                                    R.color.colorTypeWord
                                )
                            )
                            lineDataSet.setValueTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.colorTextBlack
                                )
                            )
                            val data = LineData(lineDataSet)
                            holder.lineChart.xAxis.textColor =
                                ContextCompat.getColor(context, R.color.colorTextBlack)
                            holder.lineChart.data = data
                            holder.lineChart.invalidate()
                            holder.tvWordCount.text = wordCount
                            holder.tvKanjiCount.text = kanjiCount
                            holder.tvExampleCount.text = exampleCount
                            holder.tvGrammar.text = grammarCount
                            holder.tvNotSure.text = notSureCount
                            holder.tvDontKnow.text = dontKnowCount
                            holder.tvRemember.text = rememberCount
                            holder.tvFavoriteCount.text = favoriteCount
                            holder.tvWordCount.setOnClickListener {
                                // Each count and its label form a pair: the tapped view runs the
                                // action and the other view only animates, so tapping either one
                                // opens the same history sheet. The type letters passed here and
                                // below (w, k, e and g) go straight to
                                // SimpleListBSDF.currentHistoryType.
                                showHistoryDialog(
                                    "w",
                                    it,
                                    holder.tvWordCountLabel
                                )
                            }
                            holder.tvWordCountLabel.setOnClickListener {
                                showHistoryDialog(
                                    "w",
                                    it,
                                    holder.tvWordCount
                                )
                            }

                            holder.tvKanjiCount.setOnClickListener {
                                showHistoryDialog(
                                    "k",
                                    it,
                                    holder.tvKanjiCountLabel
                                )
                            }
                            holder.tvKanjiCountLabel.setOnClickListener {
                                showHistoryDialog(
                                    "k",
                                    it,
                                    holder.tvKanjiCount
                                )
                            }

                            holder.tvExampleCount.setOnClickListener {
                                showHistoryDialog(
                                    "e",
                                    it,
                                    holder.tvExampleCountLabel
                                )
                            }
                            holder.tvExampleCountLabel.setOnClickListener {
                                showHistoryDialog(
                                    "e",
                                    it,
                                    holder.tvExampleCount
                                )
                            }
                            holder.tvGrammar.setOnClickListener {
                                showHistoryDialog(
                                    "g",
                                    it,
                                    holder.tvGrammarlabel
                                )
                            }
                            holder.tvGrammarlabel.setOnClickListener {
                                showHistoryDialog(
                                    "g",
                                    it,
                                    holder.tvGrammar
                                )
                            }
                            holder.tvDontKnow.setOnClickListener {
                                // Notebook states 1 to 4 go to EntryActivity: 1 from the
                                // don't-know pair, 2 not-sure, 3 remember and 4 favorite. Tapping
                                // either view of a pair starts the activity once and, through the
                                // partner view, posts the statistics event once.
                                showNoteBookTab(
                                    1,
                                    it,
                                    holder.tvDontKnowLabel
                                )
                            }
                            holder.tvDontKnowLabel.setOnClickListener {
                                showNoteBookTab(
                                    1,
                                    it,
                                    holder.tvDontKnow
                                )
                            }

                            holder.tvNotSure.setOnClickListener {
                                showNoteBookTab(
                                    2,
                                    it,
                                    holder.tvNotSureLabel
                                )
                            }
                            holder.tvNotSureLabel.setOnClickListener {
                                showNoteBookTab(
                                    2,
                                    it,
                                    holder.tvNotSure
                                )
                            }

                            holder.tvRemember.setOnClickListener {
                                showNoteBookTab(
                                    3,
                                    it,
                                    holder.tvRememberLabel
                                )
                            }
                            holder.tvRememberLabel.setOnClickListener {
                                showNoteBookTab(
                                    3,
                                    it,
                                    holder.tvRemember
                                )
                            }
                            holder.tvFavoriteCount.setOnClickListener {
                                showNoteBookTab(
                                    4,
                                    it,
                                    holder.tvFavoriteLabel
                                )
                            }
                            holder.tvFavoriteLabel.setOnClickListener {
                                showNoteBookTab(
                                    4,
                                    it,
                                    holder.tvFavoriteCount
                                )
                            }
                        }
                    }
                    // The streak is set right away from preferences, while the other counts wait
                    // for the queries, so the streak can show before them.
                    holder.tvStreak.text = learningStatePreferenceHelper.streak.toString()
                    // Starts the three queries with the seven timestamps that ChartHolder built
                    // when it was created.
                    data.execute(holder.dayList)
                }
            } else {
                if (holder is PremiumHolder) {
                    // A new slider adapter is set on every bind of the upgrade card.
                    holder.slider.setAdapter(PremiumSliderAdapter(null))
                    holder.slider.setSlideChangeListener {
                        // Each slide index from 1 to 7 picks its own description string; any other
                        // index, such as 0, falls back to upgrade_detail.
                        when (it) {
                            1 -> holder.tvDescSlider.text =
                                    context.getString(R.string.upgrade_detail2)
                            2 -> holder.tvDescSlider.text =
                                    context.getString(R.string.upgrade_detail1)
                            3 -> holder.tvDescSlider.text =
                                    context.getString(R.string.upgrade_detail3)
                            4 -> holder.tvDescSlider.text =
                                    context.getString(R.string.conversation_easily)
                            5 -> holder.tvDescSlider.text =
                                    context.getString(R.string.handwriting_easy)
                            6 -> holder.tvDescSlider.text =
                                    context.getString(R.string.lock_screen_switch_des_setting)
                            7 -> holder.tvDescSlider.text =
                                    context.getString(R.string.premium_notebook)
                            else -> holder.tvDescSlider.text =
                                    context.getString(R.string.upgrade_detail)
                        }
                    }
                    // The three buttons scale to 0.96 and then run their action; actionActiveCode
                    // is the callback passed in through the constructor.
                    holder.btnUpgradePremium.setOnClickListener {
                        AnimationHelper.scaleAnimation(it, {
                            actionUpgradePrenium()
                        }, 0.96f)
                    }
                    holder.tvRestore.setOnClickListener {
                        AnimationHelper.scaleAnimation(it, {
                            actionRestorePurchase()
                        }, 0.96f)
                    }
                    holder.tvActiveCode.setOnClickListener {
                        AnimationHelper.scaleAnimation(it, {
                            actionActiveCode.execute()
                        }, 0.96f)

                    }
                    // Reads premium status again through a new PrefHelper rather than the
                    // preferenceHelper field.
                    if (PrefHelper(context, "PREF_ZENDEVO").isUserPremium) {
                        // Premium users see a premium label on the button and lose the restore and
                        // active-code links; otherwise all three show for buying.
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
        } else {
            // Positions 1 to 4 always have view type 1, so this cast holds for every row bound
            // here.
            val holderItem = holder as SettingsHolder
            when (position) {
                1 -> {
                    // Glide loads each row's drawable resource into its icon, and the label and
                    // detail strings follow from the same position.
                    Glide.with(holder.itemView)
                        .load(R.drawable.sharing_content)
                        .into(holderItem.ivSettingIcon)
                    holderItem.tvSettingLabel.text = context.getString(R.string.sharing)
                    holderItem.tvSettingDetail.text = context.getString(R.string.sharing_detail)
                }
                2 -> {
                    Glide.with(holder.itemView)
                        .load(R.drawable.customer_review)
                        .into(holderItem.ivSettingIcon)
                    holderItem.tvSettingLabel.text = context.getString(R.string.feedback)
                    holderItem.tvSettingDetail.text = context.getString(R.string.review_detail)
                }
                3 -> {
                    Glide.with(holder.itemView)
                        .load(R.drawable.rating)
                        .into(holderItem.ivSettingIcon)
                    holderItem.tvSettingLabel.text = context.getString(R.string.rating)
                    holderItem.tvSettingDetail.text = context.getString(R.string.rating_detail)
                }
                4 -> {
                    Glide.with(holder.itemView)
                        .load(R.drawable.web_zendevo)
                        .into(holderItem.ivSettingIcon)
                    holderItem.tvSettingLabel.text = context.getString(R.string.web_version)
                    holderItem.tvSettingDetail.text = context.getString(R.string.web_version_detail)
                }
            }
            // The listener captures position at bind time, so the row runs the action for the
            // position it was bound to: 1 shares, 2 sends feedback, 3 rates and 4 opens the
            // website. The action runs from the animation callback after the row scales to 0.96.
            holder.itemView.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    { ->
                        when (position) {
                            1 -> actionShare()
                            2 -> actionFeedback()
                            3 -> actionRate()
                            4 -> actionWebsite()
                        }
                    },
                    0.96f
                )
            }
        }
    }

    /**
     * Records state in the shared learningValue. The tapped view then animates and opens
     * EntryActivity with that state, while the paired view animates and posts
     * EVENT_CLICK_ITEM_STATISTICAL on the default EventBus. Both animations scale to 0.95.
     */
    internal fun showNoteBookTab(state: Int, view: View, ignoreView: View) {
        learningValue = state
        AnimationHelper.scaleAnimation(view, {
            EntryActivity.startActivity(context, state)
        }, 0.95f)
        AnimationHelper.scaleAnimation(ignoreView, {
            EventBus.getDefault().post(EventState.EVENT_CLICK_ITEM_STATISTICAL)
        }, 0.95f)
    }

    /**
     * After the tapped view animates, opens SimpleListBSDF with argument 1 and the given history
     * type; the paired view animates with an empty action, so only the tapped view has an effect.
     * context must be an AppCompatActivity, or the cast throws when the animation action runs.
     */
    internal fun showHistoryDialog(type: String, view: View, ignoreView: View) {
        AnimationHelper.scaleAnimation(view, {
            val bsdf = SimpleListBSDF.newInstance(1)
            bsdf.currentHistoryType = type
            bsdf.show((context as AppCompatActivity).supportFragmentManager, bsdf.tag)
        }, 0.95f)
        AnimationHelper.scaleAnimation(ignoreView, {
        }, 0.95f)

    }

    /**
     * Collects the counts and chart entries for one bind. Its fields keep their empty defaults
     * until the matching callback writes them. The caller assigns onLoaded before calling execute,
     * because onDone invokes whatever onLoaded holds when the third result arrives.
     */
    internal inner class HandleChartData {
        var onLoaded: () -> Unit = {}
        var wordCount = ""
        var kanjiCount = ""
        var exampleCount = ""
        var grammarCount = ""
        var dontKnowCount = ""
        var notSureCount = ""
        var rememberCount = ""
        var favoriteCount = ""
        /**
         * Chart points returned by getAllHistoryCountRange; the x-axis formatter in ChartHolder
         * labels the point at x = i with the day name at index i.
         */
        var entryList = ArrayList<Entry>()

        // Runs three queries; onLoaded fires once all of them have returned
        fun execute(dayList: ArrayList<Long>) {
            // Counts finished callbacks and is shared by the three lambdas; their order does not
            // matter because only the total is checked. If a callback never fires, done stays
            // below 3 and this bind shows no chart data or counts.
            var done = 0
            historyDatabase.handleEntry.getAllRememberTypeCount({ dontKnowCount, notSureCount, rememberCount, favoriteCount ->
                this.dontKnowCount = "$dontKnowCount"
                this.notSureCount = "$notSureCount"
                this.rememberCount = "$rememberCount"
                this.favoriteCount = "$favoriteCount"
                done++
                onDone(done)
            })
            historyDatabase.handleHistory.getAllHistoriesTypeCount { wordCount, kanjiCount, exampleCount, grammarCount ->
                this.wordCount = "$wordCount"
                this.kanjiCount = "$kanjiCount"
                this.exampleCount = "$exampleCount"
                this.grammarCount = "$grammarCount"
                done++
                onDone(done)
            }
            // entryList is cleared before refilling so it holds only this query's points.
            historyDatabase.handleHistory.getAllHistoryCountRange(dayList) { total ->
                entryList.clear()
                entryList.addAll(total)
                done++
                onDone(done)

            }
        }

        /**
         * onLoaded fires on the third completion only; a later increment to 4 does not fire it
         * again.
         */
        fun onDone(done: Int) {
            if (done == 3) {
                onLoaded()
            }
        }
    }

    /**
     * Fixed at five rows: the chart or upgrade card at 0 and the four action rows at 1 to 4.
     */
    override fun getItemCount(): Int {
        return 5
    }

    /**
     * Only two view types exist. Type 0 is reused for both card layouts, and onCreateViewHolder
     * chooses between them by the premium flag.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    /**
     * Logs the upgrade event when context is a MainActivity. With a billing view model present, it
     * invokes showPremiumCallback, which may be null and then does nothing; without one, it shows
     * a coming-soon toast.
     */
    internal fun actionUpgradePrenium() {
        if (context is MainActivity) {
            (context as MainActivity).trackEvent("settings", "upgrade", "")
        }
        when {
            billingViewModel != null -> {
                showPremiumCallback?.invoke()
            }
            else -> {
                Toast.makeText(context, context.getString(R.string.coming_soon), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }


    /**
     * Same guard as the upgrade action, but calls restore(true) on the billing view model
     * directly.
     */
    internal fun actionRestorePurchase() {
        if (context is MainActivity) {
            (context as MainActivity).trackEvent("settings", "restore", "")
        }
        when {
            billingViewModel != null -> {
                billingViewModel.restore(true)
            }
            else -> {
                Toast.makeText(context, context.getString(R.string.coming_soon), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Shares a plain-text store link through a system chooser, using the sharing string as both
     * the subject and the chooser title.
     */
    internal fun actionShare() {
        if (context is MainActivity) {
            (context as MainActivity).trackEvent("settings", "share_app", "")
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"

        val shareBody = GlobalHelper.PLAY_STORE_URL
        val shareSubject = context.getString(R.string.sharing)
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
        intent.putExtra(Intent.EXTRA_TEXT, shareBody)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.sharing)))
    }

    /**
     * Builds an email intent with a fixed recipient and subject and a body that starts with the
     * Android release, an app version line and a dashed separator.
     */
    internal fun actionFeedback() {
        if (context is MainActivity) {
            (context as MainActivity).trackEvent("settings", "feedback", "")
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        val info = "Android ver: ${android.os.Build.VERSION.RELEASE}\nApp ver: 268\n----------------------------\n"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Zendevo Android")
        intent.putExtra(Intent.EXTRA_TEXT, info)
        // This second type assignment replaces text/plain, so the chooser offers apps that handle
        // message/rfc822.
        intent.type = "message/rfc822"
        // If no app can take the intent, an error toast is shown instead.
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.email_us)))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Tries the store app's market scheme first; if no activity handles it, the same app page
     * opens as a web link instead.
     */
    internal fun actionRate() {
        if (context is MainActivity) {
            (context as MainActivity).trackEvent("settings", "rate_app", "")
        }
        val uri: Uri = Uri.parse("market://details?id=com.belmevex.zendevo")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.belmevex.zendevo")
                )
            )
        }
    }

    /**
     * Opens the website with ACTION_VIEW; unlike the other row actions, it logs no analytics
     * event.
     */
    internal fun actionWebsite() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("http://www.web-dictionary.example")
        context.startActivity(intent)
    }

    /**
     * Views of a plain settings row (icon, title and detail line), filled per position in
     * onBindViewHolder.
     */
    class SettingsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivSettingIcon: AppCompatImageView = itemView.findViewById(R.id.iv_setting_icon)
        val tvSettingLabel: TextView = itemView.findViewById(R.id.tv_setting_label)
        val tvSettingDetail: TextView = itemView.findViewById(R.id.tv_setting_detail)
    }

    /**
     * Views of the upgrade card; its button text and link visibility are set on each bind.
     */
    class PremiumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val slider: Slider = itemView.findViewById(R.id.banner_slider)
        val tvDescSlider: TextView = itemView.findViewById(R.id.tv_desc_slider)
        val tvRestore: TextView = itemView.findViewById(R.id.tv_restore)
        val tvActiveCode: TextView = itemView.findViewById(R.id.tv_active_code)
        val btnUpgradePremium: AppCompatButton = itemView.findViewById(R.id.btn_upgrade_premium)
    }

    /**
     * Views of the statistics card. Its init configures the chart once, builds the seven day
     * timestamps and labels, and starts a once-a-second timer for the usage time.
     */
    class ChartHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lineChart: LineChart = itemView.findViewById(R.id.lineChart)
        val tvWordCount: TextView = itemView.findViewById(R.id.tvWordCount)
        val tvKanjiCount: TextView = itemView.findViewById(R.id.tvKanjiCount)
        val tvExampleCount: TextView = itemView.findViewById(R.id.tvExampleCount)
        val tvGrammar: TextView = itemView.findViewById(R.id.tvGrammarCount)
        val tvStreak: TextView = itemView.findViewById(R.id.tvStreakValue)
        val tvDontKnow: TextView = itemView.findViewById(R.id.tvDontKnowCount)
        val tvNotSure: TextView = itemView.findViewById(R.id.tvNotSureCount)
        val tvRemember: TextView = itemView.findViewById(R.id.tvRememberCount)
        val tvTimeCount: TextView = itemView.findViewById(R.id.tvTimeCount)
        val tvFavoriteCount: TextView = itemView.findViewById(R.id.tvFavoriteCount)
        val tvGrammarlabel: TextView = itemView.findViewById(R.id.tvGrammarCountLabel)
        val tvWordCountLabel: TextView = itemView.findViewById(R.id.tvWordCountLabel)
        val tvKanjiCountLabel: TextView = itemView.findViewById(R.id.tvKanjiCountLabel)
        val tvExampleCountLabel: TextView = itemView.findViewById(R.id.tvExampleCountLabel)
        val tvDontKnowLabel: TextView = itemView.findViewById(R.id.tvLabelDontKnow)
        val tvNotSureLabel: TextView = itemView.findViewById(R.id.tvLabelNotSure)
        val tvRememberLabel: TextView = itemView.findViewById(R.id.tvLabelRemember)
        val tvFavoriteLabel: TextView = itemView.findViewById(R.id.tvFavoriteLabel)
        /**
         * Start-of-day timestamps for the last seven days, oldest first; filled once in init and
         * read by HandleChartData.execute on each bind.
         */
        val dayList = ArrayList<Long>()
        /**
         * Handler() with no arguments binds to the creating thread's Looper, which is where the
         * timer's updates run.
         */
        private val handleTime = Handler()
        private lateinit var runnable: Runnable
        private var learningStatePreferenceHelper: LearningStatePreferenceHelper

        init {
            val context = itemView.context
            learningStatePreferenceHelper = LearningStatePreferenceHelper(context)
            val description = Description().apply { text = "" }
            // The chart takes no touches, hides both y axes and the legend, and shows an empty
            // description, leaving only the line, the fill and the bottom day labels.
            lineChart.run {
                setTouchEnabled(false)
                this.description = description
                setScaleEnabled(true)
                axisLeft.setDrawGridLines(false)
                axisLeft.setDrawAxisLine(false)
                axisLeft.setDrawLabels(false)
                axisRight.setDrawGridLines(false)
                axisRight.setDrawAxisLine(false)
                axisRight.setDrawLabels(false)
                legend.isEnabled = false
                setDrawBorders(false)
            }
            // Labels and day-start timestamps for the last seven days, oldest first
            val dateList = ArrayList<String>()
            // Starting from now and stepping back 86,400,000 ms (24 × 3600 × 1000) per pass, i = 0
            // is today and i = 6 is six days ago.
            var millis = System.currentTimeMillis()
            val nameOfDay = SimpleDateFormat("EEEEE")
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            for (i in 0..6) {
                dateList.add(nameOfDay.format(Date(millis)))
                // Formatting to dd/MM/yyyy and parsing back drops the time of day, so a moment at
                // 15:30 becomes 00:00 local time on that date.
                val dateForDb = sdf.parse(sdf.format(Date(millis)))
                dayList.add(dateForDb.time)
                millis -= 24 * 3600 * 1000
            }
            // Both lists are reversed together so index 0 is six days ago and index 6 is today,
            // keeping each label aligned with its timestamp.
            dayList.reverse()
            dateList.reverse()
            lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            // IndexAxisValueFormatter shows dateList[i] at x = i, so chart entries with x values 0
            // to 6 line up with these day names.
            lineChart.xAxis.valueFormatter = IndexAxisValueFormatter(dateList)
            lineChart.xAxis.setDrawGridLines(false)
            lineChart.xAxis.setDrawAxisLine(false)
            // Refreshes the usage time shown every second
            runnable = object : Runnable {
                override fun run() {
                    // The time shown is the stored used time plus the time since
                    // Application.timeForceGround. For example, 60,000 ms stored plus 5,000 ms
                    // since then gives 65,000 ms to format.
                    tvTimeCount.text = StringHelper.milliesToPecificTime(
                        learningStatePreferenceHelper.timeUsed + (System.currentTimeMillis() - Application.timeForceGround)
                    )
                    // Reposts itself, so the text refreshes about once a second after this first
                    // run.
                    handleTime.postDelayed(runnable, 1000)
                }

            }
            // Runs once right away so the time is filled before the first delay.
            runnable.run()
        }
    }

    companion object {
        /**
         * The last notebook state chosen from the chart card (1 to 4), written by showNoteBookTab
         * and shared across all adapter instances; it stays 0 until a count is tapped.
         */
        var learningValue = 0
    }

}
