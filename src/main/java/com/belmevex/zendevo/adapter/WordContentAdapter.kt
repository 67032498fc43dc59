/*
 * Shows a dictionary word's content entries as rows, each with an optional kind label and a nested
 * list of means run by its own WordMeanAdapter. Unless the word is flagged isGGTrans, binding a
 * row joins its means into one text and queues it on a background translate thread together with
 * that row's mean adapter. The listener splits the reply into translations and pinyin, fills that
 * adapter's maps and refreshes it on the main dispatcher. The thread starts when this adapter is
 * built and quits when the scope's job completes, and its queue is cleared at start and on detach.
 */
package com.belmevex.zendevo.adapter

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

class WordContentAdapter(
    private val context: Context,
    private val word: Word,
    private var textClickCallback: StringCallback?,
    private val getExampleHelper: GetExampleHelper?,
    private val scope: CoroutineScope
) : RecyclerView.Adapter<WordContentAdapter.ViewHolder>(), BaseRecyclerViewFunction {

    private val preferenceHelper: PrefHelper = PrefHelper(context, "PREF_ZENDEVO")
    /**
     * One pool shared by every row's nested mean list, so mean item views can be reused across
     * rows.
     */
    private val viewPool = RecyclerView.RecycledViewPool()
    private val handleThreadAutoTranslate = HandleThreadAutoTranslate<WordMeanAdapter>().apply {
        clearQueue()

        setHandleTranslateListener(object :
            HandleThreadAutoTranslate.HandleTranslateListener<WordMeanAdapter> {
            override fun onLoaded(target: WordMeanAdapter, result: String) {
                // target is the mean adapter the request was made for, so a holder rebound since
                // (now showing another adapter) never gets this result.
                target.let { adapter ->
                    try {
                        // result holds the translated means and their pinyin, separated by "[$]"
                        val translations = result.split("[$]")[0].split("\n")
                        // With no "[$]" in the result, index 1 throws IndexOutOfBoundsException,
                        // which the catch below swallows, so nothing is stored or refreshed.
                        val pinyins = result.split("[$]")[1].split("\n")

                        val keptTranslations = ArrayList<String>()
                        val keptPinyins = ArrayList<String>()

                        // Empty translation lines are dropped, and each kept line keeps the pinyin
                        // at the same original index; "a\n\nb[$]pa\n\npb" keeps [a, b] and [pa,
                        // pb]. Fewer pinyin lines than translation lines throws here, before any
                        // map is touched.
                        for (index in translations.indices) {
                            if (translations[index].isNotEmpty()) {
                                keptTranslations.add(translations[index])
                                keptPinyins.add(pinyins[index])
                            }
                        }

                        // Map keys count only the non-empty lines, so "a" and "b" above land at
                        // keys 0 and 1.
                        for (index in keptTranslations.indices) {
                            adapter.pinyinMap.put(index, keptPinyins[index])
                            adapter.translateMap.put(index, keptTranslations[index])
                        }
                        // The refresh is switched to Dispatchers.Main because RecyclerView
                        // adapters must be notified on the main thread.
                        scope.launch {
                            withContext(Dispatchers.Main) { adapter.notifyDataSetChanged() }
                        }
                    } catch (iooe: IndexOutOfBoundsException) {
                    }
                }
            }
        })
        start()
        looper
        // Ties the thread's life to the scope's Job; a scope with no Job never quits the thread.
        scope.coroutineContext[Job]?.invokeOnCompletion { quit() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_word_content, parent, false)
        ).apply {
            rvMeanExplain.setRecycledViewPool(viewPool)
        }
    }

    override fun getItemCount(): Int {
        // One row per content entry of the word.
        return word.contents.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val content = word.contents[position]
        val result = content.means

        content.kind.also { kind ->
            if (kind.isNullOrEmpty()) {
                holder.tvKind.visibility = View.GONE
            } else {
                holder.tvKind.visibility = View.VISIBLE
                val kindHtml =
                    "<u>" + context.getString(R.string.kind) + ":</u> <b>" + kind + "</b>"
                // Renders the localized label underlined and the kind in bold.
                holder.tvKind.text = Html.fromHtml(kindHtml)
            }
        }

        // Clears the adapter left from a recycled row first, so a row whose means are null shows
        // no stale means.
        holder.rvMeanExplain.adapter = null
        result?.let {
            val adapter = WordMeanAdapter(
                context,
                word,
                it,
                textClickCallback,
                getExampleHelper,
                scope
            )
            holder.rvMeanExplain.adapter = adapter
        }

        if (word.isGGTrans) {
            return
        }

        if (!result.isNullOrEmpty()) {
            var text = ""
            for (wordMean in result) {
                val dot: String = if (text.isEmpty()) {
                    ""
                } else {
                    "\n\n"
                }
                // Each mean adds "mean\nexplain", with a blank line between means; two means give
                // "m1\ne1\n\nm2\ne2".
                text = text + dot + (wordMean.mean + "\n" + wordMean.explain)
            }
            val from: String
            val to: String
            // A true isChinese translates from the stored database language into zh-CN; false or
            // null translates the other way.
            if (word.isChinese == true) {
                from = preferenceHelper.getDBLanguage()
                to = "zh-CN"
            } else {
                from = "zh-CN"
                to = preferenceHelper.getDBLanguage()
            }
            // The cast holds because a non-empty result means the mean adapter was set above.
            handleThreadAutoTranslate.queue(
                handleThreadAutoTranslate.TranslateRequest(holder.rvMeanExplain.adapter as WordMeanAdapter, from, to, text)
            )
        }
    }


    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Drops pending requests once no list shows this adapter.
        handleThreadAutoTranslate?.clearQueue()
    }

    /**
     * A row let go (its list given another adapter, or the row recycled) lets its mean adapter go,
     * which stops that adapter's example thread; the row's next bind makes a new one.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.rvMeanExplain.adapter = null
    }


    /**
     * Holds the kind label and the nested list that each bind gives a new mean adapter.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvKind: TextView = itemView.findViewById(R.id.tv_kind)
        val rvMeanExplain: RecyclerView = itemView.findViewById(R.id.rv_mean_explain)
    }
}
