/*
 * Shows each content block of a dictionary Word as a row with a part-of-speech label and a nested
 * WordMeanAdapter for its meanings, and, unless the word is flagged isGGTrans, queues a background
 * translation of those meanings. onBindViewHolder builds the nested adapter, joins its means and
 * explains into one text, and queues that text with the adapter as its target on a
 * HandleThreadAutoTranslate this adapter owns. The listener set in init parses each result into
 * the target's maps and asks it to redraw. The worker starts at construction and is quit when the
 * scope's Job completes.
 */
package com.belmevex.zendevo.adapter.word

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetExampleHelper
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.HandleThreadAutoTranslate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each instance owns one translation worker. The given scope bounds that worker's lifetime and is
 * also passed to every WordMeanAdapter created here.
 */
class WordContentAdapter(
    private val context: Context,
    private val word: Word,
    private var textClickCallback: StringCallback?,
    private val getExampleHelper: GetExampleHelper?,
    private val scope: CoroutineScope
) : RecyclerView.Adapter<WordContentAdapter.ViewHolder>(), BaseRecyclerViewFunction {
    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    private val handleThreadAutoTranslate: HandleThreadAutoTranslate<WordMeanAdapter> =
        HandleThreadAutoTranslate()

    init {
        // Pending requests are dropped before the listener is set and the worker starts, so the
        // queue begins empty.
        handleThreadAutoTranslate.clearQueue()
        handleThreadAutoTranslate.setHandleTranslateListener(object :
            HandleThreadAutoTranslate.HandleTranslateListener<WordMeanAdapter> {
            override fun onLoaded(target: WordMeanAdapter, result: String) {
                // target is the mean adapter the request was made for, so a holder rebound since
                // (now showing another adapter) never gets this result.
                target.let { adapter ->
                    try {
                        // result holds the translated lines and the pinyin lines separated by "[$]"
                        val translations = result.split("[$]")[0].split("\n")
                        // Kotlin's split with a String argument matches "[$]" literally, not as a
                        // pattern. A result without that separator makes index 1 throw, and the
                        // catch below drops the whole result.
                        val pinyins = result.split("[$]")[1].split("\n")
                        val keptTranslations = java.util.ArrayList<String>()
                        val keptPinyins = java.util.ArrayList<String>()

                        // Empty translated lines, such as those left by the blank lines between
                        // meanings, are skipped together with their pinyin line so both lists stay
                        // aligned. For example, "a\n\nb" with "pa\n\npb" keeps a and b with pa and
                        // pb at indices 0 and 1.
                        for (i in translations.indices) {
                            if (translations[i].isEmpty()) continue
                            keptTranslations.add(translations[i])
                            // Fewer pinyin lines than translated lines throws here. The maps are
                            // only written after this loop, so nothing partial is stored.
                            keptPinyins.add(pinyins[i])
                        }

                        // Keys are positions among the kept lines, not among the raw result lines.
                        for (i in keptTranslations.indices) {
                            adapter.pinyinMap.put(i, keptPinyins[i])
                            adapter.translateMap.put(i, keptTranslations[i])
                        }
                        scope.launch {
                            withContext(Dispatchers.Main) {
                                it.notifyDataSetChanged()
                            }
                        }
                    } catch (_: IndexOutOfBoundsException) {
                    }
                }
            }
        })
        handleThreadAutoTranslate.start()
        handleThreadAutoTranslate.looper
        // The worker is quit once the scope's Job completes. A scope with no Job leaves it
        // running.
        scope.coroutineContext[Job]?.invokeOnCompletion { handleThreadAutoTranslate.quit() }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_word_content, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return word.contents.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val content = word.contents[position]

        val kind = content.kind
        // A null or empty kind hides the label.
        if (!kind.isNullOrEmpty()) {
            holder.tvKind.visibility = View.VISIBLE
            val text =
                "<u>" + context.getString(R.string.kind) + ":</u> <b>" + kind + "</b>"
            holder.tvKind.text = Html.fromHtml(text)
        } else holder.tvKind.visibility = View.GONE

        // Cleared first so a recycled holder whose content has no means shows no list left over
        // from an earlier row.
        holder.rvMeanExplain.adapter = null
        content.means?.let { means ->
            val wordMeanAdapter = WordMeanAdapter(
                context,
                word,
                means,
                textClickCallback,
                getExampleHelper,
                scope
            )
            holder.rvMeanExplain.adapter = wordMeanAdapter
        }

        // Google-translated words are not auto-translated
        if (word.isGGTrans) return

        // The cast in the request below holds because this branch runs only when means is
        // non-null, which is exactly when an adapter was set above. An empty list queues nothing.
        content.means?.let { means ->
            if (means.isNotEmpty()) {
                var text = ""

                // Each meaning adds its mean and explain on separate lines, with a blank line
                // between meanings. For example, two means give "m1\ne1\n\nm2\ne2".
                means.forEach { item ->
                    val space = if (text.isNotEmpty()) "\n\n" else ""
                    text += space + item.mean + "\n" + item.explain
                }

                // Chinese words are translated from zh-CN into the database language, and all
                // others the opposite way. A null isChinese counts as not Chinese.
                val sourceLanguage = if (word.isChinese == true) "zh-CN" else pref.dbLanguage
                val targetLanguage = if (word.isChinese == true) pref.dbLanguage else "zh-CN"

                // The WordMeanAdapter set above is the delivery target, so a result never lands
                // in the adapter of another item the holder has been rebound to meanwhile.
                handleThreadAutoTranslate.queue(
                    handleThreadAutoTranslate.TranslateRequest(
                        holder.rvMeanExplain.adapter as WordMeanAdapter,
                        targetLanguage,
                        sourceLanguage,
                        text
                    )
                )
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvKind: TextView = itemView.findViewById(R.id.tv_kind)
        val rvMeanExplain: RecyclerView = itemView.findViewById(R.id.rv_mean_explain)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Only queued requests are dropped here. The worker keeps running until the scope's Job
        // ends.
        handleThreadAutoTranslate.clearQueue()
    }
}
