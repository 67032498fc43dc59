/*
 * Shows each meaning of a word as a row with a bullet line of meaning, optional bracketed pinyin,
 * explanation and translations, plus a nested list of examples under it. translateMap and
 * pinyinMap are keyed by position and read at bind, so a caller that fills them must rebind the
 * row to show the new text. Examples take one of three paths: numeric ids are queued on a
 * background example thread whose result is applied on Main; a word with isGGTrans has its list
 * re-parsed into Example objects through Gson; any other list is parsed one element at a time
 * through WordOnlineData.Examples. The example thread is started in init and quit on detach.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.MalformedJsonException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetExampleHelper
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.model.WordOnlineData
import com.belmevex.zendevo.utils.StringHelper.Companion.containChinese
import com.belmevex.zendevo.utils.StringHelper.Companion.convertTraditionalAndSimplified
import com.belmevex.zendevo.utils.StringHelper.Companion.getColorHexa
import com.belmevex.zendevo.utils.StringHelper.Companion.highlightChinese
import com.belmevex.zendevo.utils.StringHelper.Companion.removeNotChineseChars
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.HandlerThreadWordExample
import com.github.promeg.pinyinhelper.Pinyin
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WordMeanAdapter(private val context: Context, private val word: Word, private val listMeanExplain: List<Word.Mean>, private val textClickCallback: StringCallback?, getExampleHelper: GetExampleHelper?, scope: CoroutineScope) : RecyclerView.Adapter<WordMeanAdapter.ViewHolder>()  {
    /**
     * Stays null when no GetExampleHelper is given, and then numeric example ids are never loaded.
     */
    private var mHandlerThreadWordExample: HandlerThreadWordExample<ViewHolder>? = null
    private val preferenceHelper = PrefHelper(context, "PREF_ZENDEVO")
    /**
     * Shared by every nested example list so that rows can reuse each other's example views.
     */
    private val viewPool = RecyclerView.RecycledViewPool()
    /**
     * Values hold text separated by "[%]"; only the part after the first separator is shown as a
     * translation line.
     */
    val translateMap: HashMap<Int, String> = HashMap()
    val pinyinMap: HashMap<Int, String> = HashMap()

    init {
        getExampleHelper?.let {
            mHandlerThreadWordExample = HandlerThreadWordExample<ViewHolder>(Handler(), it).apply {
                // A word with no Chinese characters reads the VI example table; any other word
                // reads the CN table.
                table = if (!containChinese(word.word)) getExampleHelper.TABLE_EXAMPLE_VI else getExampleHelper.TABLE_EXAMPLE_CN
                setHandlerThreadWordExamples(object : HandlerThreadWordExample.HandlerWordExamplesListener<ViewHolder> {
                    override fun onLoaded(target: ViewHolder, text: String, listExample: List<Example>) {
                        // The listener result is applied to views only after switching to the Main
                        // dispatcher.
                        scope.launch {
                            withContext(Dispatchers.Main) {
                                val stringCallback = textClickCallback
                                target.setExample(listExample, stringCallback)
                            }
                        }
                    }
                })
                // The thread is started here, before any bind can queue work on it.
                start()
            }
            mHandlerThreadWordExample?.looper
        }

        // Every position starts with "", not null; an empty value takes the Pinyin fallback below
        // like a missing one.
        for (i in listMeanExplain.indices) {
            translateMap[i] = ""
            pinyinMap[i] = ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_mean_explain, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val meanExplain = listMeanExplain[position]
        // Set at every bind because holders are created without the shared pool.
        holder.rvWordExample.setRecycledViewPool(viewPool);
        holder.setMeanAutoTranslate(pinyinMap[position], translateMap[position], meanExplain)
        // Hidden first so that a recycled holder does not keep the previous row's examples;
        // setExample shows the list again only for a non-empty one.
        holder.rvWordExample.visibility = View.GONE
        meanExplain.examples?.let {
            if (it.isNotEmpty()) {
                // The first element decides the path for the whole list; Gson reads untyped JSON
                // numbers as Double, so ids arrive like [3.0, 17.0] and are queued as 3 and 17.
                when (it.first()) {
                    is Double -> {
                        mHandlerThreadWordExample?.queue(holder, word.word, it.map { it as Double }.map { it.toInt() })
                    }
                    else -> {
                        if (word.isGGTrans) {
                            try {
                                // The round trip through JSON turns the loosely typed elements
                                // into Example objects; a parse failure leaves the example list
                                // hidden.
                                val examples = Gson().fromJson<List<Example>>(Gson().toJson(it), object : TypeToken<List<Example>>() {}.type)
                                holder.setExample(examples, textClickCallback)
                            } catch (e: JsonSyntaxException) {
                            } catch (e: MalformedJsonException) {
                            }
                        }
                        else {
                            // An element that fails to parse is dropped, and the rest of the list
                            // is still shown.
                            val exampleList = it.mapNotNull {
                                val examples = try {
                                    WordOnlineData.Examples.create(Gson().toJson(it).toString())
                                } catch (e: JsonSyntaxException) {
                                    return@mapNotNull null
                                } catch (e: MalformedJsonException) {
                                    return@mapNotNull null
                                }
                                val example = examples.toWordExample()
                                // A null example text is checked as "", so it is flagged as not
                                // Chinese.
                                example.chinese = containChinese(example.example ?: "")
                                example
                            }
                            holder.setExample(exampleList, textClickCallback)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return listMeanExplain.size
    }

    /**
     * The example thread stops here: a content row makes a new mean adapter at each bind and lets
     * the old one go then or when the row is recycled, so a detached one is not attached again.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mHandlerThreadWordExample?.quit()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BaseRecyclerViewFunction {
        private val tvMeanExplain: TextView = itemView.findViewById(R.id.tv_mean_explain)
        val rvWordExample: RecyclerView = itemView.findViewById(R.id.rv_word_example)

        // pinyinData and dataAutoTrans hold a value and its translation separated by "[%]"
        fun setMeanAutoTranslate(pinyinData: String?, dataAutoTrans: String?, meanExplain: Word.Mean) {
            // Normalizes spacing around semicolons, so "a ;  b" becomes "a; b".
            val tvMean = (meanExplain.mean ?: "").replace("[ ]*;[ ]*".toRegex(), "; ").trim()
            val wordExplain = if (!meanExplain.explain.isNullOrEmpty()) meanExplain.explain.toString() else ""

            var mean = if (containChinese(tvMean)) convertTraditionalAndSimplified(tvMean, preferenceHelper) else tvMean
            var explain = if (containChinese(wordExplain)) convertTraditionalAndSimplified(wordExplain, preferenceHelper) else wordExplain

            var pinyin = if (word.isChinese() == true) {
                ""
            } else {
                // Splitting on a String is literal, so "ni hao[%]hello" gives "ni hao"; an empty
                // or null value falls back to pinyin built from the Chinese characters of mean.
                pinyinData?.takeIf { it.isNotEmpty() }?.split("[%]")?.get(0)
                    ?: Pinyin.toPinyin(removeNotChineseChars(mean), " ")
                        .lowercase(Locale.getDefault())
                        .replace("[ ]*;[ ]*".toRegex(), "; ")
            }

            if (pinyin.isNotEmpty()) {
                // A mean of 9 or more characters moves the pinyin to its own line; a shorter one
                // keeps it inline after three spaces.
                pinyin = if (mean.length >= 9) "\n[$pinyin]" else "   [$pinyin]"
            }
            var br = if (explain.isEmpty()) "" else "\n"

            // Pinyin is placed between mean and explanation only for a word not flagged Chinese; a
            // Chinese word already has an empty pinyin.
            if (word.isChinese() != true) {
                br = pinyin + br
            }

            // With pinyinData "ni hao[%]hello", dataAutoTrans "x[%]bonjour", mean "你好" and an
            // empty explain, meaning becomes "• 你好   [ni hao]   \n   hello\nbonjour".
            val pinyinTranslate = if (pinyinData != null && pinyinData.split("[%]").size >= 2) "\n   ${pinyinData.split("[%]")[1]}" else ""

            val translate = if (dataAutoTrans != null && dataAutoTrans.split("[%]").size >= 2) "\n${dataAutoTrans.split("[%]")[1]}" else ""

            var meaning = "\u2022 $mean$br   $explain"
            meaning += pinyinTranslate + translate

            val spannable: SpannableString = highlightChinese(meaning, textClickCallback, null, getColorHexa(context, R.color.color_10))

            if (!pinyinData.isNullOrEmpty() && pinyinData.split("[%]").size > 1) {
                val resultTranslate = pinyinData.split("[%]")[1]
                // indexOf finds the first occurrence, so identical text earlier in the line
                // receives the hint colour instead.
                val indexStartTrans = meaning.indexOf(resultTranslate)
                val indexEndTrans = indexStartTrans + resultTranslate.length
                // Skips the span when the text is not found (index -1) or is empty, where start
                // would equal end.
                if (indexStartTrans in 0 until indexEndTrans && indexEndTrans <= meaning.length) {
                    try {
                        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTextHint)), indexStartTrans, indexEndTrans, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } catch (e: IndexOutOfBoundsException) {}
                }
            }
            tvMeanExplain.text = spannable
            setSelectable(tvMeanExplain)
            ApplicationUtils.setCustomSelectTextMenu(context, tvMeanExplain, textClickCallback)
        }

        /**
         * An empty list changes nothing, so the list stays hidden from the bind; each call builds
         * a new WordExampleAdapter rather than updating the old one.
         */
        fun setExample(listExample: List<Example>, stringCallback: StringCallback?) {
            if (listExample.isNotEmpty()) {
                val mAdapter = WordExampleAdapter(word.word, context, listExample)
                stringCallback?.let { mAdapter.setTextClickCallback(stringCallback) }
                rvWordExample.adapter = mAdapter
                rvWordExample.visibility = View.VISIBLE
            }
        }

        init {
            // LinkMovementMethod lets clickable spans in the meaning text respond to taps.
            tvMeanExplain.movementMethod = LinkMovementMethod.getInstance()
            // The nested example list is laid out vertically inside the row.
            val layoutManager = WrapLinearLayoutManager(rvWordExample.context)
            layoutManager.orientation = RecyclerView.VERTICAL
            rvWordExample.layoutManager = layoutManager
        }
    }
}
