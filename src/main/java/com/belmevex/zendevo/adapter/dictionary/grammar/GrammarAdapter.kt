/*
 * Shows grammar entries in a RecyclerView, followed by one load-more footer row. Each grammar row
 * can expand into a detail section with a nested list of content paragraphs and a comment area,
 * whose comments are queued through handlerThreadComments. The expanded state is kept in
 * isDetails, which runs index-for-index with listGrammar; replaceData and addData rebuild it
 * together with the list. Rows whose level is not A1 are locked unless the profile's isSuperr is
 * true. For unlocked rows, a coroutine on historyDB's scope counts the notebook categories that
 * hold the title and updates the bookmark icon and badge on the main thread.
 */
package com.belmevex.zendevo.adapter.dictionary.grammar

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.base.BaseCommentAdapter
import com.belmevex.zendevo.adapter.base.BaseDetailViewHolder
import com.belmevex.zendevo.adapter.BaseLoadMoreViewHolder
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Grammar
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.ItemLoadMoreBinding
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.dialog.TopCommentBSDF
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.async.CommentRequest
import com.belmevex.zendevo.utils.async.HandlerThreadComments
import com.google.gson.Gson

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The list passed in is stored and changed in place by replaceData and addData, so the caller's
 * list object changes with it.
 */
class GrammarAdapter(
    context: Context,
    private val listGrammar: MutableList<Grammar>,
    private val handlerThreadComments: HandlerThreadComments<GrammarViewHolder>?,
    private val stringCallback: StringCallback? = null,
    private var textClickCallback: StringCallback? = null,
    private var requestCommentCallback: RequestCommentCallback? = null,
    private var showNotebookCallback: StringCallback?,
    private val historyDB: HistorySQLiteDatabase?,
) :
    BaseCommentAdapter(context), BaseRecyclerViewFunction {

    /**
     * Sets what the footer shows. It changes only through isShowLoadMore.
     */
    private var canLoadMore = false
    /**
     * One sheet instance is shared by every row, so the isAdded check keeps a second tap from
     * showing it twice.
     */
    private val topCommentBSDF = TopCommentBSDF()
    /**
     * allLevels and allColors are parallel lists. A level's index in allLevels picks its color, so
     * "B1" at index 2 gives R.color.level_B1.
     */
    private val allLevels =
        arrayListOf("A1", "A2", "B1", "B2", "C1", "C2", "Dịch", "Li hợp", "高等")
    private val allColors = arrayListOf(
        R.color.level_A1, R.color.level_A2, R.color.level_B1, R.color.level_B2,
        R.color.level_C1, R.color.level_C2, R.color.level_dich, R.color.level_lihop, R.color.level_789
    )
    /**
     * Holds one flag per grammar, true when that row is expanded.
     */
    private val isDetails = arrayListOf<Boolean>()
    /**
     * Highlighted in titles and passed to each content adapter. Setting it does not notify the
     * adapter.
     */
    var searchText: String = ""
    /**
     * Shared by every nested rvContents, so content rows can be recycled across grammar rows.
     */
    var viewPool = RecyclerView.RecycledViewPool()

    override fun getItemViewType(position: Int): Int {
        // The row after the last grammar is the load-more footer
        if (position == listGrammar.size) return 1
        return 0
    }

    /**
     * A single result for an isSuperr profile starts expanded as [true]. Any other list starts
     * fully collapsed, so three grammars give [false, false, false].
     */
    init {
        if (listGrammar.size == 1 && pref.profile?.isSuperr == true) {
            isDetails.add(true)
        } else {
            for (i in 0 until listGrammar.size) isDetails.add(false)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            val binding = ItemLoadMoreBinding.inflate(inflater, parent, false)
            BaseLoadMoreViewHolder(binding)
        } else {
            val view = inflater.inflate(R.layout.item_grammar, parent, false)
            // The nested content list takes the shared pool as soon as it is created.
            GrammarViewHolder(view).apply { this.rvContents.setRecycledViewPool(viewPool) }
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the load-more footer.
        return listGrammar.size + 1
    }

    /**
     * Binds either the footer or a grammar row. For a grammar row it sets level, title and use,
     * then the detail section if expanded, then the lock or bookmark state and the click handlers.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (position == listGrammar.size) {
            val vh = holder as BaseLoadMoreViewHolder
            vh.bindView(canLoadMore)
            return
        }
        // Rows past the footer have no data to bind.
        if (position > listGrammar.size) {
            return
        }
        val grammar = listGrammar[position]
        val vh = holder as GrammarViewHolder
        val level = grammar.level
        val contentVi = grammar.getTitleLearningMode(pref)
        val contentForeign = grammar.getUseLearningMode(pref)
        val color = allColors[allLevels.indexOf(level)]


        // Shows the mapped level name when GlobalHelper has one, otherwise the raw level.
        vh.tvLevel.text = GlobalHelper.mapGrammarLevels[level] ?: level
        vh.tvLevel.setTextColor(context.resources.getColor(color))
        vh.verticalLine.setBackgroundColor(context.resources.getColor(color))
        vh.tvTitle.text = StringHelper.highlight(context, contentVi, searchText)
        vh.tvUseFor.text = contentForeign

        // A row with no flag in isDetails is treated as collapsed.
        if (position in 0 until isDetails.size && isDetails[position]) {
            vh.layoutDetails.visibility = View.VISIBLE

            // Paragraphs are split on blank lines, so "A\n\nB" becomes ["A", "B"], and any old
            // examples are appended after them.
            val contentsSplit = grammar.getContentsLearningMode(pref).split("\n\n").toMutableList()
            val oldExampleString = grammar.getOldExample()

            if (oldExampleString.isNotEmpty()) {
                contentsSplit.addAll(oldExampleString)
            }

            // A fresh layout manager and content adapter are built on every expanded bind, so the
            // content always reflects the current searchText.
            val rvLayoutManager =
                WrapLinearLayoutManager(context).apply {
                    orientation = RecyclerView.VERTICAL
                }
            vh.rvContents.layoutManager = rvLayoutManager
            val rvAdapter = GrammerContentAdapter(
                searchText,
                context,
                contentsSplit,
                textClickCallback
            )
            vh.rvContents.adapter = rvAdapter
            // One request both loads this grammar's comments and is sent by the send button, and
            // it is identified by id, the type "grammar" and the title.
            val commentRequest = CommentRequest(grammar.id, "grammar", grammar.title)

            vh.btnTopComment.setOnClickListener {
                if (!topCommentBSDF.isAdded) {
                    val activity = context as AppCompatActivity
                    topCommentBSDF.show(activity.supportFragmentManager, topCommentBSDF.tag)

                }
            }
            // Empty text sends nothing. With no user comment yet (userCommentIndex is null) a new
            // comment is added; otherwise the request takes the existing comment's id and updates
            // it.
            vh.btnSend.setOnClickListener {
                val mean = vh.etComment.text.toString()
                commentRequest.mean = mean
                if (mean.isEmpty()) return@setOnClickListener
                if (vh.commentAdapter.userCommentIndex == null) {
                    sendAddComment(holder, commentRequest)
                } else {
                    commentRequest.id = vh.commentAdapter.getUserCommentId()
                    sendUpdateComment(holder, commentRequest)
                }
            }
            vh.requestCommentCallback = requestCommentCallback
            // Queues loading of this grammar's comments for the holder.
            handlerThreadComments?.queue(holder, commentRequest)
        } else {
            vh.layoutDetails.visibility = View.GONE
        }

        // Only A1 grammar is open without an isSuperr profile, so a B1 row for a non-superr
        // profile is locked.
        val isLocked = pref.profile?.isSuperr != true && grammar.level != "A1"
        // The tag holds the grammar only while this holder shows an unlocked row. The coroutine
        // compares it by identity to drop results that arrive after the holder has been rebound.
        vh.ivAdd.tag = if (isLocked) null else grammar

        if (!isLocked) {
            // Counting categories runs off the main thread, and rows with no title skip it.
            historyDB?.scope?.launch {
                val title = grammar.title
                if (title.isNullOrEmpty()) return@launch
                val handleData = historyDB.handleEntry.checkNumCategoryContains(grammar.title)
                withContext(Dispatchers.Main) {
                    // The result is applied only if it is for this title and the holder still
                    // shows this same grammar object.
                    if (handleData.word == grammar.title && holder.ivAdd.tag === grammar) {
                        if (holder.ivAdd != null){
                            holder.ivAdd.setImageResource(if (handleData.count > 0) R.drawable.ic_baseline_bookmark_yellow else R.drawable.ic_bookmark_outline)
                            if (handleData.count > 0) holder.ivAdd.setColorFilter(
                                ContextCompat.getColor(context, R.color.color_5),
                                PorterDuff.Mode.SRC_IN
                            ) else
                                holder.ivAdd.setColorFilter(
                                    ContextCompat.getColor(context, R.color.colorTextGray),
                                    PorterDuff.Mode.SRC_IN
                                )
                            holder.tvBadge?.let {
                                it.visibility = if (handleData.count > 0) View.VISIBLE else View.GONE
                                // The badge shows at most two characters, so a count of 12 shows
                                // "9+" and a count of 3 shows "3".
                                val num = if (handleData.count > 9) {
                                    "9+"
                                } else {
                                    "${handleData.count}"
                                }
                                it.text = num
                            }
                        }
                    }
                }
            }
        }
        // These resets clear any bookmark state a recycled holder kept from its previous row; only
        // the coroutine sets the counted state.
        vh.ivAdd.setImageResource(if (isLocked) R.drawable.ic_baseline_lock_24 else R.drawable.ic_bookmark_outline)
        vh.ivAdd.clearColorFilter()
        vh.tvBadge.visibility = View.GONE

        // Tapping the summary re-checks the lock when tapped, since the profile may have changed
        // since binding. A locked row offers premium: an alert opening PremiumBSDF in a
        // FragmentActivity, or a toast in any other context.
        vh.layoutSimple.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, VoidCallback {
                val isLocked = pref.profile?.isSuperr != true && grammar.level != "A1"
                if(isLocked) {
                    if (context is FragmentActivity) {
                        SimpleAlert.showAlert(
                            context,
                            context.getString(R.string.premium_only), context.getString(
                                R.string.update_premium_to_use_this_feature
                            ), context.getString(R.string.ok), context.getString(R.string.cancel), null,
                            VoidCallback {
                                val fragment = PremiumBSDF.newInstance()
                                fragment.setShowFull(true)
                                fragment.show((context as FragmentActivity).supportFragmentManager, fragment.tag)
                            }
                        )
                    } else {
                        Toast.makeText(
                            context,
                            context.getString(R.string.update_premium_to_use_this_feature),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return@VoidCallback
                }
                // The position captured at bind time may be past the end if the data shrank since,
                // so the tap is then ignored.
                if (position >= listGrammar.size) return@VoidCallback
                val title = listGrammar[position].title
                // Flipping the flag and rebinding the same holder in place shows or hides the
                // detail section, and the title is then passed to stringCallback.
                isDetails[position] = !isDetails[position]
                onBindViewHolder(holder, position)
                stringCallback?.execute(title)
            }, 0.96f)
        }

        // Builds a notebook entry from the grammar's id, the current time through
        // Converter.date2Time, its use, level and title, with the literal "g". Locked rows ignore
        // the tap.
        vh.ivAdd.setOnClickListener {
            val isLocked =
                pref.profile?.isSuperr != true && grammar.level != "A1"

            if(isLocked) return@setOnClickListener
            val entry =
                Entry(grammar.id, Converter.date2Time(Calendar.getInstance()
                    .time), grammar.use, "", grammar.level,
                    0,0,"g", grammar.title, 0
                )
            // A supplied callback takes the entry as JSON. Otherwise the notebook dialog opens
            // from the home fragment of MainActivity or DetailSearchActivity, and any other context does
            // nothing.
            if (showNotebookCallback != null) {
                showNotebookCallback?.execute(Gson().toJson(entry))
            } else {
                if (context is MainActivity){
                    (context as MainActivity).homeFragment?.showNotebookDialog(entry, context as AppCompatActivity)
                } else if (context is DetailSearchActivity){
                    (context as DetailSearchActivity).homeFragment?.showNotebookDialog(entry, context as AppCompatActivity)
                }
            }
        }
    }

    /**
     * Copies into the held list and rebuilds isDetails with the same rule as init, so a single
     * result for an isSuperr profile opens already expanded.
     */
    fun replaceData(listGrammar: List<Grammar>) {
        this.listGrammar.clear()
        this.listGrammar.addAll(listGrammar)
        isDetails.clear()
        if (listGrammar.size == 1 && pref.profile?.isSuperr == true) {
            isDetails.add(true)
            notifyDataSetChanged()
        } else {
            for (i in listGrammar.indices) isDetails.add(false)
            notifyDataSetChanged()
        }
    }

    /**
     * New grammars are appended collapsed, keeping isDetails the same length as listGrammar.
     */
    fun addData(listGrammar: List<Grammar>) {
        this.listGrammar.addAll(listGrammar)
        for (i in listGrammar.indices) isDetails.add(false)
        notifyDataSetChanged()
    }

    /**
     * An unchanged value does nothing. Otherwise only the footer, at index listGrammar.size, is
     * refreshed.
     */
    fun isShowLoadMore(value: Boolean) {
        if (canLoadMore == value) return
        canLoadMore = value
        notifyItemChanged(listGrammar.size)
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the view tree again.
     */
    class GrammarViewHolder(itemView: View) : BaseDetailViewHolder(itemView) {
        val layoutSimple: RelativeLayout = itemView.findViewById(R.id.layout_simple)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvUseFor: TextView = itemView.findViewById(R.id.tv_usefor)
        val tvLevel: TextView = itemView.findViewById(R.id.tv_level)
        val verticalLine: View = itemView.findViewById(R.id.view)
        val layoutDetails: RelativeLayout = itemView.findViewById(R.id.layout_detail)
        val ivAdd: ImageView = itemView.findViewById(R.id.iv_add_to_notebook)
        val tvBadge: TextView = itemView.findViewById(R.id.tvBadgeGrammar)
        val rvContents: RecyclerView = itemView.findViewById(R.id.rv_contents)
    }

}
