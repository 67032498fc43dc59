/*
 * Shows each meaning of one word as a list row. The row is a numbered line that joins the Chinese
 * meaning, its pinyin, the explanation and up to two transcript strings, with a nested list of
 * examples under it. Per-row pinyin and translation strings are read from pinyinMap and
 * translateMap by position, and each value holds up to two parts split on the literal "[%]".
 * Examples come in two forms. Numeric entries are queued to a background HandlerThreadWordExample,
 * whose listener hands results back on the main dispatcher. Object entries are rebuilt with Gson
 * right at bind time.
 */
package com.belmevex.zendevo.adapter.dictionary.word_old

import android.content.Context
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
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
import com.belmevex.zendevo.utils.StringHelper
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

/**
 * The adapter's context drives inflation, colors and the conversion pref. textClickCallback is
 * shared by the highlighted spans, the selection menu and each nested example adapter.
 */
class WordMeanAdapter(
    private val context: Context, private val word: Word, private val listMeanExplain: List<Word.Mean>,
    internal val textClickCallback: StringCallback?, getExampleHelper: GetExampleHelper?, scope: CoroutineScope
) : RecyclerView.Adapter<WordMeanAdapter.ViewHolder>() {

    /**
     * Passed to every traditional/simplified conversion of meaning and explanation text.
     */
    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    /**
     * Keyed by row position. Only the part after "[%]" is shown, as the last line of that row, and
     * nothing is added unless the separator is present.
     */
    val translateMap = hashMapOf<Int, String>()
    /**
     * The part before "[%]" replaces the computed pinyin for non-Chinese words. The part after it
     * becomes a grey transcript line.
     */
    val pinyinMap = hashMapOf<Int, String>()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BaseRecyclerViewFunction {

        private val tvMeanExplain = itemView.findViewById<TextView>(R.id.tv_mean_explain)
        val rvWordExample = itemView.findViewById<RecyclerView>(R.id.rv_word_example)

        init {
            // Lets the clickable spans made by highlightChinese respond to taps.
            tvMeanExplain.movementMethod = LinkMovementMethod.getInstance()

            with(rvWordExample) {
                // Uses the RecyclerView's own context, shadowing the adapter's.
                val context: Context = this.context
                val manager = WrapLinearLayoutManager(context)
                manager.orientation = RecyclerView.VERTICAL
                this.layoutManager = manager
            }
        }

        // Builds the row text. For example, position 0, mean "你好", pinyin "ni hao" and explanation
        // "greeting" give "1) 你好   [ni hao]\n   greeting". It then adds spans and the selection
        // menu.
        fun setMeanAutoTranslate(position: Int, pinyinData: String?, dataAutoTrans: String?, meanExplain: Word.Mean, searchText: String) {
            val strChineseMeanPinyin: String
            // Spaces around semicolons collapse to "; ", so "a ;  b" becomes "a; b". A null mean
            // becomes empty.
            val strChineseMean = (meanExplain.mean?: "").replace("[ ]*;[ ]*".toRegex(), "; ")
                .trim()
                .run {
                    if (StringHelper.containChinese(this)) StringHelper.convertTraditionalAndSimplified(this, pref) else this // Convert trad mean to simp mean
                }

            //Get Chinese Mean Pinyin, skipped if the word is Chinese
            val strPinyin: String = if(word.isChinese != true) {
                // Stored pinyin wins when non-empty, and only the text before the first "[%]" is
                // used.
                pinyinData?.takeIf { it.isNotEmpty() }?.let {
                    it.split("[%]")[0]
                } ?: run {
                    // Otherwise pinyin is computed from the Chinese characters alone, lowercased,
                    // with the same semicolon spacing.
                    Pinyin.toPinyin(StringHelper.removeNotChineseChars(strChineseMean), " ").lowercase(Locale.getDefault()).replace("[ ]*;[ ]*".toRegex(), "; ")
                }
            } else {
                ""
            }
            // Meanings of 9 or more characters push the bracketed pinyin onto its own line.
            // Shorter ones keep it after three spaces.
            strChineseMeanPinyin = if (strPinyin.isNotEmpty()) { //wrap pinyin in brackets only when there is any
                (if (strChineseMean.length >= 9) "\n[" else "   [") + strPinyin + "]"
            } else {
                strPinyin
            }

            //Set nature mean if it has
            val natureMean: String = meanExplain.explain.let {
                // A null or empty explanation becomes an empty string, so the row still ends with
                // three spaces.
                if (it.isNullOrEmpty()) ""
                else it.toString()
            }.run {
                if (StringHelper.containChinese(this)) StringHelper.convertTraditionalAndSimplified(this, pref) else this // Convert trad mean to simp mean
            }
            // The line break before the explanation appears only when there is one.
            val viewMean = if (natureMean.isEmpty()) {
                ""
            } else {
                "\n"
            }

            // Pinyin is only shown when the word is not Chinese
            val containsChinese = word.isChinese == true
            // Chinese words get no pinyin bracket; strPinyin is already empty for them.
            val viewBack = if (containsChinese) {
                viewMean
            } else {
                strChineseMeanPinyin + viewMean
            }

            //Set transcript
            val strTransCriptEn = if (pinyinData != null && pinyinData.split("[%]").size >= 2) {
                "\n   " + pinyinData.split("[%]")[1]
            } else {
                ""
            }

            //Set auto-translated transcript
            val strTranscriptVi = if (dataAutoTrans != null && dataAutoTrans.split("[%]").size >= 2) {
                "\n" + dataAutoTrans.split("[%]")[1]
            } else {
                ""
            }

            // Transcript lines are appended only when their map value has a second "[%]" part. The
            // pinyin transcript is indented three spaces; the auto-translated one is not.
            val viewString = "${position + 1}) $strChineseMean$viewBack   $natureMean" + strTransCriptEn + strTranscriptVi

            // Chinese runs are highlighted and made clickable through textClickCallback, with the
            // headword passed as searchText.
            val spannable: SpannableString = StringHelper.highlightChinese(context, viewString, textClickCallback, searchText, StringHelper.getColorHexa(context, R.color.color_10))
            StringHelper.addSpanPosition(viewString, spannable)
            if(!pinyinData.isNullOrEmpty()) {
                if(pinyinData.split("[%]").size > 1) {
                    val pinyinMean: String = pinyinData.split("[%]")[1]

                    // indexOf finds the first occurrence of the transcript text in the row. The
                    // check below skips the grey span when it is absent (-1) or empty.
                    val indexStartPinyinMean: Int = viewString.indexOf(pinyinMean)
                    val indexEndPinyinMean: Int = indexStartPinyinMean + pinyinMean.length
                    if (indexStartPinyinMean in 0 until indexEndPinyinMean && indexEndPinyinMean <= viewString.length) {
                        try {
                            spannable.setSpan(
                                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTextHint)),
                                indexStartPinyinMean,
                                indexEndPinyinMean,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } catch (_: IndexOutOfBoundsException) { }
                    }
                }
            }
            tvMeanExplain.text = spannable
            setSelectable(tvMeanExplain)

            // Hands textClickCallback to the custom selection menu set on this view.
            ApplicationUtils.setCustomSelectTextMenu(context, tvMeanExplain, textClickCallback)

        }

        // An empty list leaves the example list as it is, which onBindViewHolder has already
        // hidden.
        fun setExample(listExample: List<Example>, stringCallback: StringCallback?) {
            if (listExample.isNotEmpty()) {
                // A new nested adapter is made on each call, keyed to the headword.
                val adapter = WordExampleAdapter(word.word, context, listExample, true)
                stringCallback?.let {
                    adapter.setTextClickCallback(it)
                }
                rvWordExample.adapter = adapter
                rvWordExample.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stays null when no GetExampleHelper was given; numeric examples are then never loaded.
     */
    private var mHandlerThreadWordExample: HandlerThreadWordExample<ViewHolder>? = null

    init {
        getExampleHelper?.let { helper ->
            mHandlerThreadWordExample = HandlerThreadWordExample(Handler(), helper)
            // Examples are read from the VI table when the headword has no Chinese characters,
            // otherwise from the CN table.
            mHandlerThreadWordExample?.let { handlerThread ->

                handlerThread.setTable(if (!StringHelper.containChinese(word.word)) helper.TABLE_EXAMPLE_VI else helper.TABLE_EXAMPLE_CN)

                // onLoaded receives the holder that was queued together with the loaded examples.
                handlerThread.setHandlerThreadWordExamples(object : HandlerThreadWordExample.HandlerWordExamplesListener<ViewHolder> {
                    override fun onLoaded(target: ViewHolder, text: String, examples: List<Example>) {
                        // Results move onto the main dispatcher before touching views, within the
                        // scope passed to the constructor.
                        scope.launch {
                            withContext(Dispatchers.Main) {
                                target.setExample(examples, textClickCallback)
                            }
                        }
                    }
                })
                handlerThread.start()
                handlerThread.looper
            }
        }

        // Seeds both maps with "" for every position, so reads at a valid index return an empty
        // value and fall back to computed pinyin.
        for (i in listMeanExplain.indices) {
            translateMap[i] = ""
            pinyinMap[i] = ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_mean_explain, parent, false)
        return ViewHolder(v)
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

    /**
     * Fills the meaning text at once. Examples are shown either later, through the example thread,
     * or right away after parsing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val meanExplain = listMeanExplain[position]
        val pinyinData = pinyinMap[position]
        val dataAutoTrans = translateMap[position]
        holder.setMeanAutoTranslate(position, pinyinData, dataAutoTrans, meanExplain, word.word)
        // Hidden first so a recycled holder does not keep showing the previous row's examples.
        holder.rvWordExample.visibility = View.GONE
        meanExplain.examples?.let {
            if (it.isNotEmpty()) {
                val example = it.first()
                // The type of the first entry decides the path for the whole list.
                if (example is Double) {
                    // Numbers are truncated to Int and queued with this holder as target. Results
                    // arrive later through onLoaded.
                    mHandlerThreadWordExample?.queue(holder, word.word, it.map { i -> (i as Double).toInt() })
                } else {
                    if(word.isGGTrans) {
                        //Examples already stored as Example objects
                        try {
                            // Round-trips the untyped entries through JSON to turn them into
                            // Example objects. A parse failure leaves the examples hidden.
                            val json = Gson().toJson(it)
                            val listType = object : TypeToken<List<Example>>() {}.type
                            val words: List<Example> = Gson().fromJson(json, listType)
                            holder.setExample(words, textClickCallback)
                        } catch (ex: JsonSyntaxException) {
                        } catch (ex: MalformedJsonException) {
                        }
                    } else {
                        //Examples parsed from online word data
                        val examples = arrayListOf<Example>()
                        it.forEach { ex ->
                            val exampleObj = try {
                                // Each entry is serialized and parsed on its own, so a bad entry
                                // is skipped through return@forEach while the rest still show.
                                WordOnlineData.Examples.create(Gson().toJson(ex))
                            } catch (e: JsonSyntaxException) {
                                return@forEach
                            } catch (e: MalformedJsonException) {
                                return@forEach
                            }
                            val exItem = exampleObj.toWordExample()
                            val exampleStr = exItem.example ?: ""
                            // Flags the example as Chinese from its text. A null text counts as
                            // not Chinese.
                            exItem.setChinese(StringHelper.containChinese(exampleStr))
                            examples.add(exItem)
                        }
                        // If every entry failed, the list is empty and the examples stay hidden.
                        holder.setExample(examples, textClickCallback)
                    }
                }
            }
        }
    }

}
