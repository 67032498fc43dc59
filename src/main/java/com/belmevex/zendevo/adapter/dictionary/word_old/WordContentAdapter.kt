/*
 * Shows a word's contents as a list with one row per content: a label built from the content's
 * kinds, and a nested list of its means drawn by WordMeanAdapter. On each bind, unless the word
 * has isGGTrans set, the row's means are joined into one text and queued for translation on a
 * HandleThreadAutoTranslate started in init, with the row's mean adapter as the target. The
 * listener splits each result into translation and pinyin lines and writes them into that
 * adapter's maps. It then refreshes that adapter on the main thread.
 */
package com.belmevex.zendevo.adapter.dictionary.word_old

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
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.HandleThreadAutoTranslate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Count and bind both read word.contents with !!, so it must stay non-null while the adapter is
 * attached.
 */
class WordContentAdapter(
    private val context: Context,
    private val word: Word,
    private var textClickCallback: StringCallback?,
    private val getExampleHelper: GetExampleHelper?,
    private val scope: CoroutineScope
) : RecyclerView.Adapter<WordContentAdapter.ViewHolder>(), BaseRecyclerViewFunction {

    /**
     * All rows' nested mean lists share this pool, so item views from one row can be reused in
     * another.
     */
    private val viewPool = RecyclerView.RecycledViewPool()
    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    private val handleThreadAutoTranslate: HandleThreadAutoTranslate<WordMeanAdapter> =
        HandleThreadAutoTranslate()

    init {
        handleThreadAutoTranslate.clearQueue()
        handleThreadAutoTranslate.setHandleTranslateListener(object :
            HandleThreadAutoTranslate.HandleTranslateListener<WordMeanAdapter> {
            override fun onLoaded(target: WordMeanAdapter, result: String) {
                // target is the mean adapter the request was made for, so a holder rebound since
                // (now showing another adapter) never gets this result.
                target.let { wordMeanAdapter ->
                    try {
                        // result holds the translated means and their pinyin, separated by "[$]", one line per mean
                        val sections = result.split("[$]")
                        // For example, means "a"/"b" and "c"/"d" are sent as "a\nb\n\nc\nd". If
                        // the translated section keeps that line layout, its lines are A, B, an
                        // empty line, C and D, and A, B, C and D are kept.
                        val translations = sections[0].split("\n")
                        // A result with no "[$]" throws here. Each pinyin line is read at its
                        // translation's index, so a shorter pinyin section also throws. Both
                        // failures happen before any map is written, so the adapter is left
                        // unchanged.
                        val pinyin = result.split("[$]")[1].split("\n")
                        val keptTranslations = mutableListOf<String>()
                        val keptPinyins = mutableListOf<String>()
                        for (i in translations.indices) {
                            // Empty lines, such as the blank ones between means, are dropped
                            // together with the pinyin line at the same index.
                            if (translations[i].isNotEmpty()) {
                                keptTranslations.add(translations[i])
                                keptPinyins.add(pinyin[i])
                            }
                        }

                        for (idx in keptTranslations.indices) {
                            // Keys count only the kept lines: pinyinMap gets the pinyin lines
                            // (keptPinyins) and translateMap gets the translated lines (keptTranslations).
                            wordMeanAdapter.pinyinMap.put(idx, keptPinyins[idx])
                            wordMeanAdapter.translateMap.put(
                                idx, keptTranslations[idx]
                            )
                        }

                        // The maps are already filled at this point. Only the notify is moved to
                        // Main, because RecyclerView changes must happen on the main thread.
                        scope.launch {
                            withContext(Dispatchers.Main) {
                                wordMeanAdapter.notifyDataSetChanged()
                            }
                        }
                    } catch (e: IndexOutOfBoundsException) {
                    }
                }
            }
        })
        handleThreadAutoTranslate.start()
        handleThreadAutoTranslate.looper
        // The translate thread is quit when the scope's Job completes. If the scope's context has
        // no Job, nothing here quits it.
        scope.coroutineContext[Job]?.invokeOnCompletion { handleThreadAutoTranslate.quit() }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvKind: TextView = itemView.findViewById(R.id.tv_kind)
        val rvMeanExplain: RecyclerView = itemView.findViewById(R.id.rv_mean_explain)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_word_content, parent, false)
        val holder = ViewHolder(v)
        holder.rvMeanExplain.setRecycledViewPool(viewPool)

        return holder
    }

    override fun getItemCount(): Int {
        return word.contents!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val content = word.contents!![position]
        val kind = content.kind
        if (kind != null && kind.isNotEmpty()) {
            holder.tvKind.visibility = View.VISIBLE
            // Semicolons become commas, so either one separates kinds. For example, "n; v" splits
            // into "n" and " v", which are trimmed to "n" and "v".
            var type = if (kind.contains(";")) {
                kind.replace(";", ",")
            } else {
                kind
            }
            val types = type.split(",").map { it ->
                type = it.trim()
                // Each kind is looked up in GlobalHelper.kindsMap and shown in the database
                // language, defaulting to "en". If there is no entry for that language the raw
                // kind is shown, and an entry holding null shows as empty.
                val kindMap = GlobalHelper.kindsMap.get(type)
                val key = pref.getDBLanguage() ?: "en"
                if (kindMap?.containsKey(key) == true) {
                    kindMap[key] ?: ""
                } else {
                    type
                }
            }
            val html = "&nbsp;<b>" + "<font color=\"#262626\">" + types.joinToString(", ") + "</font></b>&nbsp;"
            holder.tvKind.text = Html.fromHtml(html)
            holder.tvKind.setBackgroundColor(context.resources.getColor(R.color.mColorGray))
        } else {
            holder.tvKind.visibility = View.GONE
        }

        val means = content.means
        // This is cleared first so that a row whose content has null means doesn't keep the
        // adapter from its previous bind.
        holder.rvMeanExplain.adapter = null
        if (means != null) {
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

        // A word with isGGTrans set shows its means as they are, and no translation is queued.
        if (word.isGGTrans) {
            return
        }

        if (means?.isNotEmpty() == true) {
            // Each mean adds "mean\nexplain", with a blank line between means.
            var queryString = ""
            for (mean in means) {
                val separator = if (queryString.isNotEmpty()) "\n\n" else ""
                val meanString = mean.mean
                val explain = mean.explain
                queryString += (separator + meanString + "\n" + explain)
            }

            val fromLang: String
            val toLang: String
            // When isChinese is true, text is translated from zh-CN into the database language;
            // when it is false or null, it goes the other way.
            if (word.isChinese == true) {
                fromLang = "zh-CN"
                toLang = pref.getDBLanguage()
            } else {
                fromLang = pref.getDBLanguage()
                toLang = "zh-CN"
            }

            // The cast holds because non-empty means imply an adapter was set above. Naming that
            // adapter as the target sends the result to this bind's list.
            handleThreadAutoTranslate.queue(
                handleThreadAutoTranslate.TranslateRequest(
                    holder.rvMeanExplain.adapter as WordMeanAdapter, toLang, fromLang, queryString
                )
            )
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // This drops requests that are still queued once the adapter is detached; quitting the
        // thread is left to the scope's Job.
        handleThreadAutoTranslate.clearQueue()
    }

    /**
     * A row let go (its list given another adapter, or the row recycled) lets its mean adapter go,
     * which stops that adapter's example thread; the row's next bind makes a new one.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.rvMeanExplain.adapter = null
    }


}
