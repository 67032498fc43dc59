/*
 * Shows dictionary examples in a RecyclerView, followed by one footer row that displays a
 * load-more indicator. Binding an example row sets up highlighted text, speech or a voice picker,
 * an error-report dialog, and a notebook button. The button's bookmark icon and count badge come
 * from a history-database query that runs in the database's coroutine scope and is applied on the
 * main thread. replaceData and addData change the list passed into the constructor in place, and
 * isShowLoadMore redraws only the footer.
 */
package com.belmevex.zendevo.adapter.dictionary

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.BaseLoadMoreViewHolder
import com.belmevex.zendevo.api.model.ErrorWordReport
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.ItemLoadMoreBinding
import com.belmevex.zendevo.fragment.dialog.ErrorEditBSDF
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExampleAdapter(
    private val context: Context,
    private val listExample: MutableList<Example>,
    private var textClickCallback: StringCallback? = null,
    private var showNotebookCallback: StringCallback?,
    private val historyDB: HistorySQLiteDatabase?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BaseRecyclerViewFunction {

    /**
     * Query text highlighted in the example, phonetic and meaning views. Assigning it notifies
     * nothing, so only rows bound afterward use the new value.
     */
    var searchText: String = ""
    private val speakTextHelper = SpeakTextHelper.newInstance(context)
    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    /**
     * Footer state passed to BaseLoadMoreViewHolder.bindView. It changes only through
     * isShowLoadMore, which also refreshes the footer row.
     */
    private var canLoadMore = false

    /**
     * The footer sits at index listExample.size and is type 1; every example row is type 0. With 3
     * examples, positions 0 to 2 are type 0 and position 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == listExample.size) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            val binding = ItemLoadMoreBinding.inflate(layoutInflater, parent, false)
            BaseLoadMoreViewHolder(binding)
        } else {
            val view: View = layoutInflater.inflate(R.layout.item_example, parent, false)
            ViewHolder(view)
        }
    }

    /**
     * The extra row is the footer, so an empty list still gives a count of 1.
     */
    override fun getItemCount(): Int {
        return listExample.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == listExample.size) {
            (holder as BaseLoadMoreViewHolder).bindView(canLoadMore)
            return
        } else if (position > listExample.size) {
            return
        }
        val example = listExample[position]

        (holder as ViewHolder).tvExample.text = StringHelper.highlightChinese(
            context,
            StringHelper.convertTraditionalAndSimplified(example.example ?: "", pref),
            textClickCallback,
            searchText,
            StringHelper.getColorHexa(context, R.color.color_10)
        )
        holder.tvPhonetic.text = StringHelper.highlight(context, StringHelper.replaceLtGt(example.p), searchText)
        // A null mean leaves the meaning view with null text.
        holder.tvMean.text = example.mean?.let {
            StringHelper.highlightChinese(
                context,
                it,
                textClickCallback,
                searchText,
                StringHelper.getColorHexa(context, R.color.color_10)
            )
        }

        holder.ivSpeak.setOnClickListener {
            // A negative talkId means no voice has been chosen yet, so the voice picker opens
            // instead of speaking.
            if (pref.talkId < 0) {
                showSelectVoiceDialog(example)
            } else {
                val audioPath = example.getAudioPath(pref)
                speakTextHelper.speakText(example.content, audioPath, holder.ivSpeak)
            }
        }
        // A long press always opens the voice picker, and returning true consumes the press.
        holder.ivSpeak.setOnLongClickListener {
            showSelectVoiceDialog(example)
            true
        }

        // The error dialog needs a support fragment manager, so the button is hidden in any other
        // kind of context.
        if (context !is AppCompatActivity) {
            holder.ivReportError.visibility = View.GONE
        } else {
            holder.ivReportError.setOnClickListener {
                showEditErrorDialog(example.id)
            }
        }

        // Holders are recycled, so the icon, tint and badge are reset to the empty state before
        // the async query. Without this, the previous row's notebook state would show until the
        // query returns.
        holder.ivAddToNotebook.setImageResource(R.drawable.ic_bookmark_outline)
        holder.ivAddToNotebook.setColorFilter(ContextCompat.getColor(context, R.color.colorTextGray), PorterDuff.Mode.SRC_IN)
        holder.tvBadge.visibility = View.GONE
        // When historyDB or its scope is null, no query runs and the row keeps the empty notebook
        // state.
        historyDB?.scope?.launch {
            // An example with no text is never queried, so its bookmark stays in the outline
            // style.
            if (example.example.isNullOrEmpty()) return@launch
            val checkNumCategoryContains =
                historyDB.handleEntry.checkNumCategoryContains(example.example!!)
            withContext(Dispatchers.Main) {
                // The result is applied only when the returned word matches this example's text
                // and the holder is still bound to this row.
                if (checkNumCategoryContains.word == example.example && holder.adapterPosition == position) {
                    if (holder.ivAddToNotebook != null) {
                        holder.ivAddToNotebook.setImageResource(
                            if (checkNumCategoryContains.count > 0) R.drawable.ic_baseline_bookmark_yellow else R.drawable.ic_bookmark_outline
                        )
                        if (checkNumCategoryContains.count > 0) {
                            holder.ivAddToNotebook.setColorFilter(
                                ContextCompat.getColor(
                                    context,
                                    R.color.color_5
                                ), PorterDuff.Mode.SRC_IN
                            );
                        } else {
                            holder.ivAddToNotebook.setColorFilter(
                                ContextCompat.getColor(
                                    context,
                                    R.color.colorTextGray
                                ), PorterDuff.Mode.SRC_IN
                            );
                        }

                        if (holder.tvBadge != null) {
                            holder.tvBadge.visibility =
                                if (checkNumCategoryContains.count > 0) View.VISIBLE else View.GONE
                            // The badge is capped: a count of 12 shows "9+", 9 shows "9", and 0
                            // hides the badge.
                            val values =
                                if (checkNumCategoryContains.count > 9) "9+" else checkNumCategoryContains.count.toString()
                            holder.tvBadge.text = values
                        }
                    }

                }
            }
        }
        holder.ivAddToNotebook.setOnClickListener {
            // Builds a notebook entry of type "e" stamped with the current time. A null mean,
            // phonetic or example text becomes an empty string.
            val entry = Entry(
                id = example.id,
                date = Converter.date2Time(Calendar.getInstance().time),
                mean = example.mean ?: "",
                note = "",
                pinyin = example.cnPhonetic ?: "",
                remember = 0,
                favorite = 0,
                type = "e",
                word = example.example ?: ""
            )
            // A given callback receives the entry as Gson JSON. Without one, only MainActivity or
            // DetailSearchActivity open the notebook dialog; any other context does nothing.
            if (showNotebookCallback != null) {
                showNotebookCallback!!.execute(Gson().toJson(entry))
            } else {
                if (context is MainActivity) {
                    context.homeFragment?.showNotebookDialog(entry, context)
                } else if (context is DetailSearchActivity) {
                    context.homeFragment?.showNotebookDialog(entry, context)
                }
            }
        }

        // All three text views are selectable and use a custom selection menu that receives
        // textClickCallback.
        this.setSelectable(holder.tvExample)
        this.setSelectable(holder.tvMean)
        this.setSelectable(holder.tvPhonetic)
        ApplicationUtils.setCustomSelectTextMenu(context, holder.tvExample, textClickCallback)
        ApplicationUtils.setCustomSelectTextMenu(context, holder.tvMean, textClickCallback)
        ApplicationUtils.setCustomSelectTextMenu(context, holder.tvPhonetic, textClickCallback)
    }

    /**
     * Does nothing outside an AppCompatActivity. The dialog reports the example id as an example
     * error.
     */
    private fun showEditErrorDialog(id: Int) {
        if (context is AppCompatActivity) {
            val errorEditBSDF =
                ErrorEditBSDF.newInstance(id, ErrorWordReport.ERROR_EXAMPLE)
            errorEditBSDF.show(
                context.getSupportFragmentManager(),
                errorEditBSDF.tag
            )
        }
    }

    /**
     * The argument list is filtered in place by removeSameData, so the caller's list loses its
     * duplicates too. Its remaining items are then copied into the adapter's list.
     */
    fun replaceData(listExample: MutableList<Example>) {
        this.listExample.clear()
        addData(removeSameData(listExample))
    }

    fun addData(listExample: List<Example>) {
        this.listExample.addAll(listExample)
        // A full refresh redraws every row, including the footer.
        notifyDataSetChanged()
    }

    /**
     * Same stop as shutDownSpeak, but any exception thrown by stop is swallowed instead of
     * reaching the caller.
     */
    fun turnOffSpeakText() {
        try {
            speakTextHelper.stop()

        } catch (e: Exception) {
        }
    }

    fun shutDownSpeak() {
        speakTextHelper.stop()
    }
    /**
     * Does nothing when the value is unchanged; otherwise only the footer row at index
     * listExample.size is rebound.
     */
    fun isShowLoadMore(value: Boolean) {
        if (canLoadMore == value) return
        canLoadMore = value
        notifyItemChanged(listExample.size)
    }

    /**
     * Opens the voice picker for the example's content, sharing this adapter's pref and
     * speakTextHelper.
     */
    private fun showSelectVoiceDialog(example: Example) {
        BottomSheetHelper.showSelectVoice(
            context,
            example.content,
            null,
            pref,
            speakTextHelper
        )
    }

    /**
     * Removes every later example whose trimmed text equals the trimmed mean of an earlier one.
     */
    private fun removeSameData(list: MutableList<Example>): MutableList<Example> {
        try {
            var i = 0
            // Each item's mean is compared with the example text of every later item. j advances
            // only when nothing was removed, so the item that shifts into slot j is checked next.
            // With [A mean "x", B example "x", C example "x"], i=0 removes B and then C at j=1. A
            // null mean equals a null example text, so such items are removed as well.
            while (i < list.size) {
                var j = i + 1
                while (j < list.size) {
                    if (list[i].mean?.trim() == list[j].example?.trim()) {
                        list.removeAt(j)
                    } else {
                        j++
                    }
                }
                i++
            }
        } catch (ignored: IndexOutOfBoundsException) {
        }
        return list
    }

    /**
     * Holds the item_example views, looked up once when each row view is inflated, so binding does
     * no view lookups.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvExample: TextView
        val tvPhonetic: TextView
        val tvMean: TextView
        val ivSpeak: ImageView
        val ivAddToNotebook: ImageView
        val tvBadge: TextView
        val ivReportError: ImageView

        init {
            tvExample = itemView.findViewById(R.id.tv_example)
            tvPhonetic = itemView.findViewById(R.id.tv_ex_phonetic)
            tvMean = itemView.findViewById(R.id.tv_ex_mean)
            ivSpeak = itemView.findViewById(R.id.iv_speak)
            ivAddToNotebook = itemView.findViewById(R.id.iv_add_to_notebook)
            tvBadge = itemView.findViewById(R.id.tvBadgeExample)
            ivReportError = itemView.findViewById(R.id.iv_report_error)
        }
    }
}
