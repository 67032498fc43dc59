/*
 * Builds the lower part of a dictionary word entry: measure-word info, antonyms, synonyms,
 * comparison notes and compound words, all shown in selectable TextViews. bindView puts the text
 * from createSpanSnym into tvMeasure and fills the compound views with a see-more toggle and a
 * graph button. The "analyzer" links and the graph button pass the word and its related entries to
 * ForceGraphBSDF. Inside an AppCompatActivity this needs the premium flag; elsewhere it draws an
 * overlay when that permission is granted. mapExpanded keeps which comparison notes are open
 * between binds, and opening one calls bindView again to rebuild every text.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.fragment.dialog.ForceGraphBSDF
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.CompareWord
import com.belmevex.zendevo.model.MeasureWord
import com.belmevex.zendevo.model.SnymWord
import com.belmevex.zendevo.new_chathead.OverlayPermission
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.PrefHelper

import java.util.regex.Pattern

import com.belmevex.zendevo.databases.dictionary.utils.MiniKanjiHelper

/**
 * Holds one footer row. The same holder rebinds itself when a comparison note is expanded, so the
 * state in mapExpanded lasts as long as the holder does.
 */
class WordFooterContentViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val tvCompoundTitle: TextView = itemView.findViewById(R.id.tv_compound_title)
    private val tvCompoundToggle: TextView = itemView.findViewById(R.id.tv_compound_toggle)
    private val tvCompoundWords: TextView = itemView.findViewById(R.id.tv_compound_words)
    private val tvMeasure: TextView = itemView.findViewById(R.id.tv_measure)
    /**
     * The key is a comparison title with its trailing colon, for example "A:". The value is true
     * while that note shows its full text. createSpanSnym clears the map when none of the current
     * word's titles is a key, so the state of a word bound earlier does not carry over.
     */
    private var mapExpanded: HashMap<String, Boolean> = hashMapOf()


    private val tvForceGraph: TextView = itemView.findViewById(R.id.tv_force_graph)
    /**
     * A null word returns before any view is touched, so the views keep whatever they showed
     * before.
     */
    fun bindView(word: Word?, textClickCallback: StringCallback) {
        word ?: return

        // This is null when the word has no measure, antonym, synonym or comparison text, and then
        // tvMeasure is hidden.
        val mData = createSpanSnym(word, textClickCallback)
        val colorLink = StringHelper.getColorHexa(context, R.color.color_10)
        // An empty result means the word has no compounds, and the else branch hides every
        // compound view and the graph button.
        val compound = word.getCompounds(context, pref, textClickCallback, colorLink)
        tvMeasure.text = mData ?: ""
        tvMeasure.visibility = if (mData == null) View.GONE else View.VISIBLE

        if (compound.isNotEmpty()) {
            // This count is shown in parentheses after the toggle label, for example "see more
            // (5)".
            val moreCompund = word.countMoreCompund
            tvCompoundWords.text = compound
            // The label follows the current state: collapsed shows see_more and expanded shows
            // see_less.
            tvCompoundToggle.text =
                "${context.getString(if (!word.isShowMoreCompounds) R.string.see_more else R.string.see_less)} (${moreCompund})"

            // The label is worked out from the state before toggleShowMoreCompounds flips it. That
            // is why the condition is reversed compared with the initial label. A collapsed list
            // (false) gets see_less here and then becomes expanded. Swapping these two steps would
            // leave the label out of step with the list.
            tvCompoundToggle.setOnClickListener {
                tvCompoundToggle.text =
                    "${
                        context.getString(
                            if (word.isShowMoreCompounds) R.string.see_more else R.string.see_less
                        )
                    } (${moreCompund})"
                word.toggleShowMoreCompounds()
                // The compound text is rebuilt after the toggle, so getCompounds sees the new
                // state.
                val compoundNew =
                    word.getCompounds(context, pref, textClickCallback, colorLink)
                tvCompoundWords.text = compoundNew
            }

            tvCompoundTitle.text =
                StringHelper.underline(itemView.context.getString(R.string.compound) + ":", isBold = true)
            tvCompoundTitle.visibility = View.VISIBLE
            // The toggle shows only when the word reports more compounds than the collapsed view
            // lists. The title, the list and the graph button always show in this branch.
            tvCompoundToggle.visibility = if (word.canShowMoreCompounds) View.VISIBLE else View.GONE
            tvCompoundWords.visibility = View.VISIBLE
            tvForceGraph.visibility = View.VISIBLE
            tvForceGraph.setOnClickListener { v ->
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() {
                        // The compound field is split on ";" and each part is trimmed, so "a; b"
                        // becomes ["a", "b"]. A null compound gives null, and the check below then
                        // returns.
                        val mDataSend = word.compound?.split(";")?.map{
                            it.trim()
                        } as ArrayList<String>?
                        if (mDataSend == null || mDataSend.isEmpty()) return
                        // The branch depends on what hosts the view. An AppCompatActivity gets a
                        // bottom sheet. Any other context gets an overlay window.
                        when (val context = itemView.context) {
                            is AppCompatActivity -> {
                                // The premium flag is read from the "PREF_ZENDEVO" preferences. A
                                // missing profile counts as not premium.
                                val isSuperr = PrefHelper(context, "PREF_ZENDEVO").profile?.isSuperr == true
                                if (!isSuperr) {
                                    // For non-premium users an alert is shown, and its positive
                                    // action opens the full premium sheet. The return stops the
                                    // graph from opening.
                                    SimpleAlert.showAlert(context, context.getString(R.string.premium_only), context.getString(R.string.update_premium_to_use_this_feature), context.getString(R.string.ok), context.getString(R.string.cancel), null, object : VoidCallback {
                                        override fun execute() {
                                            val bsdf = PremiumBSDF.newInstance()
                                            bsdf.showFull = true
                                            bsdf.show(context.supportFragmentManager, bsdf.tag)
                                        }
                                    })
                                    return
                                }
                                ForceGraphBSDF.newInstance(word.word, mDataSend).show(context.supportFragmentManager, "ForceGraphBSDF")
                            }
                            else -> {
                                // With no overlay permission, the click does nothing and gives no
                                // message.
                                if(!OverlayPermission.hasRuntimePermissionToDrawOverlay(context)) return
                                ForceGraphBSDF.showAnalyticOverlay(context, word.word, mDataSend)
                            }
                        }
                    }
                }, .96f)
            }
        } else {
            // When there are no compounds, all four compound views are hidden, including the graph
            // button.
            tvCompoundTitle.visibility = View.GONE
            tvCompoundToggle.visibility = View.GONE
            tvCompoundWords.visibility = View.GONE
            tvForceGraph.visibility = View.GONE
        }

        // These calls run on every bind, whichever branch was taken above. That keeps both texts
        // selectable after a rebind.
        setSelectable(tvMeasure)
        setSelectable(tvCompoundWords)

        // Text selected in either view gets the custom selection menu, which reports through
        // textClickCallback.
        ApplicationUtils.setCustomSelectTextMenu(context, tvMeasure, textClickCallback)
        ApplicationUtils.setCustomSelectTextMenu(context, tvCompoundWords, textClickCallback)
    }

    /**
     * Sections are added in the order measure, antonyms, synonyms, comparisons, with a blank line
     * between each. If no section produces text the result is null. Otherwise every literal
     * occurrence of the headword in the joined text is colored red.
     */
    private fun createSpanSnym(word: Word?, stringCallback: StringCallback?): CharSequence? {
        var mData: CharSequence? = null
        var measureWord: MeasureWord? = word?.measureWord
        var snymWord: SnymWord? = word?.snymWord
        var compareWord: List<CompareWord>? = word?.compareWord
        val colorLink = StringHelper.getColorHexa(context, R.color.color_10)

        /*
            Measure
         */
        if (measureWord != null) {
            val title = context.getString(R.string.measure)
            // Layout: "<title> <measure> [<pinyin>]" on the first line, then the examples on the
            // next line.
            val measureData =
                SpannableString("$title ${measureWord.getMeasure(pref)} [${measureWord.pinyin}]\n${measureWord.examples(pref)}")
            // Only the title is underlined.
            measureData.setSpan(UnderlineSpan(), 0, title.length, 0)
            // start1 skips the title and one space. With a title of length 7 and a measure of
            // length 1, start1 is 8 and end1 is 9. The span length comes from measure and not from
            // the text getMeasure(pref) returns.
            val start1 = title.length + 1
            // A measure word whose measure is null gets no measure spans, and the antonym,
            // synonym and comparison sections still show.
            val end1 = measureWord.measure?.length?.plus(start1)
            // The bounds check keeps setSpan from being given an end beyond the built text.
            if (end1 != null && start1 >= 0 && end1 <= measureData.length) {
                measureData.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.colorTextBlack
                        )
                    ), start1, end1, 0
                )
                measureData.setSpan(RelativeSizeSpan(1.1f), start1, end1, 0)
            }
            mData = measureData
        }


        /*
            Snym (antonym, synonym)
         */
        if (snymWord != null) {
            // The section is gated on antonymsText, but the entries come from anto. If anto is null,
            // only the header and link are shown, and clicking does nothing.
            val aSnym = snymWord.antonymsText
            if (!aSnym.isNullOrEmpty()) {
                val title = context.getString(R.string.antonym)
                val titleSpan = StringHelper.underline(title, 0, title.length, true)
                // A null list becomes empty. Then no numbered entries follow the header, and the
                // click guard below returns at once.
                val antoArr = snymWord.anto ?: emptyList()
                // The three leading spaces separate the smaller analyzer link from the underlined
                // header on the same line.
                val modifiedText = "   ${context.getString(R.string.analyzer)}"
                val spannableString = SpannableString(modifiedText)
                val foregroundColorSpan =
                    ForegroundColorSpan(context.resources.getColor(R.color.color_10))
                spannableString.setSpan(
                    foregroundColorSpan,
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val textSizeSpan = RelativeSizeSpan(0.8f)
                spannableString.setSpan(
                    textSizeSpan,
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The whole link is clickable but drawn without an underline. The color and size
                // come from the two spans above.
                val clickableSpan = object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        // This guard uses the captured list, which was fixed when the text was
                        // built and not when it is clicked.
                        if(antoArr.isEmpty()) return
                        when(val context = itemView.context){
                            is AppCompatActivity -> {
                                // The premium check and graph launch are the same as the compound
                                // graph button in bindView, here using the antonym list.
                                val isSuperr = PrefHelper(context, "PREF_ZENDEVO").profile?.isSuperr == true
                                if (!isSuperr) {
                                    SimpleAlert.showAlert(context, context.getString(R.string.premium_only), context.getString(R.string.update_premium_to_use_this_feature), context.getString(R.string.ok), context.getString(R.string.cancel), null, object : VoidCallback {
                                        override fun execute() {
                                            val bsdf = PremiumBSDF.newInstance()
                                            bsdf.showFull = true
                                            bsdf.show(context.supportFragmentManager, bsdf.tag)
                                        }
                                    })
                                    return
                                }
                                ForceGraphBSDF.newInstance(word?.word, antoArr as ArrayList<String>).show(context.supportFragmentManager, "ForceGraphBSDF")
                            }
                            else -> {
                                if(!OverlayPermission.hasRuntimePermissionToDrawOverlay(context)) return
                                ForceGraphBSDF.showAnalyticOverlay(context, word?.word, antoArr as ArrayList<String>)
                            }
                        }
                    }
                }
                spannableString.setSpan(
                    clickableSpan, 0, spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The header and the link stay on one line. Each entry is added below it on its
                // own line.
                var antoData: CharSequence = TextUtils.concat(titleSpan, spannableString)
                // Entries are numbered from 1 in small text, for example "1) item gloss".
                antoArr.forEachIndexed { index, item ->
                    val mean_vi =
                        if (pref.dbLanguage == "vi") MiniKanjiHelper.initDB(context)
                            .getMiniKanji(item)
                                .lowercase() else ""
                    // highlightChinese colors the entry with colorLink and passes stringCallback,
                    // so taps on the entry reach the caller.
                    antoData = TextUtils.concat(
                        antoData, "\n",
                        StringHelper.small("${index + 1})"),
                        " ",
                        StringHelper.highlightChinese(context, "$item $mean_vi", stringCallback, colorNormal = colorLink)
                    )
                }
                // The first section present starts mData. Later sections are joined after a blank
                // line.
                mData = if (mData != null) TextUtils.concat(mData, "\n\n", antoData) else antoData
            }

            //SYNONYM
            val aSyno = snymWord.synonymsText
            // Same layout and click rules as the antonym section, using synonymsText as the gate and
            // syno as the list.
            if (!aSyno.isNullOrEmpty()) {
                val title = context.getString(R.string.synonym)
                val titleSpan = StringHelper.underline(title, 0, title.length, true)
                // As with antonyms, a null list gives a header with no entries and a link that
                // does nothing.
                val synoArr = snymWord.syno ?: emptyList()
                val modifiedText = "   ${context.getString(R.string.analyzer)}"
                val spannableString = SpannableString(modifiedText)
                val foregroundColorSpan =
                    ForegroundColorSpan(context.resources.getColor(R.color.color_10))
                spannableString.setSpan(
                    foregroundColorSpan,
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val textSizeSpan = RelativeSizeSpan(0.8f)
                spannableString.setSpan(
                    textSizeSpan,
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val clickableSpan = object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        if(synoArr.isEmpty()) return
                        when(val context = itemView.context){
                            is AppCompatActivity -> {
                                val isSuperr = PrefHelper(context, "PREF_ZENDEVO").profile?.isSuperr == true
                                if (!isSuperr) {
                                    SimpleAlert.showAlert(context, context.getString(R.string.premium_only), context.getString(R.string.update_premium_to_use_this_feature), context.getString(R.string.ok), context.getString(R.string.cancel), null, object : VoidCallback {
                                        override fun execute() {
                                            val bsdf = PremiumBSDF.newInstance()
                                            bsdf.showFull = true
                                            bsdf.show(context.supportFragmentManager, bsdf.tag)
                                        }
                                    })
                                    return
                                }
                                ForceGraphBSDF.newInstance(word?.word, synoArr as ArrayList<String>).show(context.supportFragmentManager, "ForceGraphBSDF")
                            }
                            else -> {
                                if(!OverlayPermission.hasRuntimePermissionToDrawOverlay(context)) return
                                ForceGraphBSDF.showAnalyticOverlay(context, word?.word, synoArr as ArrayList<String>)
                            }
                        }
                    }
                }
                spannableString.setSpan(
                    clickableSpan, 0, spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                var synoData: CharSequence = TextUtils.concat(titleSpan, spannableString)
                // Entries are numbered and glossed the same way as the antonym entries.
                synoArr.forEachIndexed { index, item ->
                    val mean_vi =
                        if (pref.dbLanguage == "vi") MiniKanjiHelper.initDB(context)
                            .getMiniKanji(item)
                                .lowercase() else ""
                    synoData = TextUtils.concat(
                        synoData, "\n",
                        StringHelper.small("${index + 1})"),
                        " ",
                        StringHelper.highlightChinese(context, "$item $mean_vi", stringCallback, colorNormal = colorLink)
                    )
                }
                // Synonyms always come after antonyms and measure when those are present.
                mData = if (mData != null) TextUtils.concat(mData, "\n\n", synoData) else synoData
            }
        }

        /*
            Phân biệt
         */
        var isClear = true
        // isClear stays true unless a title of this word is already in mapExpanded. That makes the
        // map reset when a different word is bound.
        if (!compareWord.isNullOrEmpty()) {
            compareWord.forEach { item ->
                var title = item.title ?: ""
                var desc = item.mean_vi ?: ""
                if (title.isNotEmpty() && desc.isNotEmpty()) {
                    // The colon is added before the map lookup, so every key in mapExpanded ends
                    // with ":".
                    title += ":"
                    val titleSpan = StringHelper.underline(title, 0, title.length)
                    if (mapExpanded.containsKey(title)) isClear = false
                    // The limit counts characters, not lines. A 55-character description shows its
                    // first 40 characters while collapsed. One of 40 characters or fewer gets no
                    // toggle.
                    val maxLine = 40
                    val canExpaned = desc.length > maxLine
                    if (!(mapExpanded[title] ?: false) && canExpaned)
                        desc = desc.substring(0, maxLine)
                    var compareData: CharSequence = TextUtils.concat(
                        titleSpan,
                        "\n",
                        StringHelper.highlightChinese(
                            context,
                            desc,
                            stringCallback,
                            colorNormal = colorLink
                        )
                    )
                    if (canExpaned) {
                        // Collapsed text reads "... see more" and expanded text reads " see less",
                        // so the ellipsis only follows cut text.
                        val expandSnm = SpannableString(
                            "${if (mapExpanded[title] ?: false) " " else "... "}${
                                context.getString(
                                    if (mapExpanded[title] ?: false) R.string.see_less else R.string.see_more
                                )
                            }"
                        )
                        val start = 0
                        val end = expandSnm.length
                        val foregroundColorSpan =
                            ForegroundColorSpan(context.resources.getColor(R.color.color_10))
                        expandSnm.setSpan(
                            foregroundColorSpan,
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        val textSizeSpan = RelativeSizeSpan(0.8f)
                        expandSnm.setSpan(
                            textSizeSpan,
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        val clickableSpan = object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }

                            override fun onClick(widget: View) {
                                // Expanding needs premium, read here from this holder's pref.
                                // Without premium, a FragmentActivity host gets the upgrade alert
                                // and any other host gets a long toast.
                                if (pref.profile?.isSuperr != true) {
                                    if (context !is FragmentActivity)
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.update_premium_to_use_this_feature),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    else showAlertPremium(context as FragmentActivity)
                                    return
                                }
                                val isExpand = mapExpanded[title] ?: false
                                // Flipping the flag alone does not change the text. The rebind
                                // below rebuilds it, and this method reads the new flag.
                                mapExpanded[title] = !isExpand
                                // With no callback the flag still flips, but the text only changes
                                // on the next bind.
                                stringCallback?.let {
                                    bindView(word, it)
                                }
                            }
                        }
                        expandSnm.setSpan(
                            clickableSpan,
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The toggle label is added directly after the description, on the same
                        // line.
                        compareData = TextUtils.concat(compareData, expandSnm)
                    }
                    mData = if (mData != null) TextUtils.concat(mData, "\n\n", compareData) else compareData
                }
            }
        }
        // This runs after all notes are read, so any title already in the map keeps every entry,
        // including those of other titles.
        if (isClear)
            mapExpanded.clear()

        // Highlight every occurrence of the word itself in red
        val result = mData?.let { SpannableString(it) } ?: return null
        val wordText = word?.word
        if (wordText != null) {
            // Pattern.quote makes the headword match literally, so characters such as "." or "("
            // are not treated as regex. Matches are colored anywhere in the text, including inside
            // entries such as "好" within "好看".
            val matcher = Pattern.compile(Pattern.quote(wordText)).matcher(result)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // Each match lies inside result, since the matcher runs over that same text.
                if (start >= 0 && end <= result.length)
                    result.setSpan(ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return result
    }

    /**
     * This is like the inline alerts elsewhere, but it uses the upgrade label for the positive
     * button and passes an empty second callback and true.
     */
    private fun showAlertPremium(context: FragmentActivity) {
        SimpleAlert.showAlert(
            context,
            context.getString(R.string.premium_only),
            context.getString(R.string.update_premium_to_use_this_feature),
            context.getString(R.string.upgrade),
            context.getString(R.string.cancel),
            null,
            object : VoidCallback {
                override fun execute() {
                    val bsdf = PremiumBSDF.newInstance()
                    bsdf.showFull = true
                    bsdf.show(context.supportFragmentManager, bsdf.tag)
                }
            },
            {},
            true
        )
    }
}
