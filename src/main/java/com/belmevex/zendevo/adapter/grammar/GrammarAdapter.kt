/*
 * Shows grammar points as RecyclerView rows followed by one load-more footer, and expands a row in
 * place to show its highlighted contents, examples and comment controls. The isDetails list holds
 * one expand flag per grammar item and has to grow and shrink together with listGrammar, which the
 * init block, replaceData and addData keep in step. Binding an expanded row builds a fresh example
 * adapter, wires comment add or update through a CommentRequest and queues that request on the
 * comment handler thread. Every bind resets the bookmark icon, then a coroutine on the history
 * database scope reads the stored count for the title and applies the tint and badge if the holder
 * still shows that item. Levels other than A1 and A2 stay locked unless pref.isMaxPing is set.
 */
package com.belmevex.zendevo.adapter.grammar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.text.method.LinkMovementMethod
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.base.BaseCommentAdapter
import com.belmevex.zendevo.adapter.base.BaseDetailViewHolder
import com.belmevex.zendevo.adapter.BaseLoadMoreViewHolder
import com.belmevex.zendevo.adapter.word.WordExampleAdapter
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
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.async.CommentRequest
import com.belmevex.zendevo.utils.async.HandlerThreadComments
import com.google.gson.Gson

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * listGrammar is the caller's mutable list and is changed in place by replaceData and addData, so
 * whoever holds that list sees the same contents as the adapter.
 */
class GrammarAdapter(
    context: Context,
    val listGrammar: MutableList<Grammar>,
    private val handlerThreadComments: HandlerThreadComments<GrammarViewHolder>?,
    val stringCallback: StringCallback? = null,
    private var textClickCallback: StringCallback? = null,
    private var requestCommentCallback: RequestCommentCallback? = null,
    private var showNotebookCallback: StringCallback?,
    val historyDB: HistorySQLiteDatabase?
) :
    BaseCommentAdapter(context), BaseRecyclerViewFunction {

    /**
     * Read by the footer on every bind; only isShowLoadMore changes it, so the footer stays hidden
     * until a caller turns it on.
     */
    private var canLoadMore = false
    /**
     * One dialog instance is shared by every row, which is why the click handler checks isAdded
     * before showing it so a second tap cannot add it twice.
     */
    private val topCommentBSDF = TopCommentBSDF()
    /**
     * Parallel to allColors by index, so a level picks its color by position, for example B1 is
     * index 2 and gives level_B1; the two lists must keep the same order.
     */
    private val allLevels = arrayListOf("A1", "A2", "B1", "B2", "C1", "C2")

    /**
     * The example adapter receives true only when a grammar has more examples than this, so one
     * example gives false and two give true.
     */
    private val minOfExampleVisible = 1

    private val allColors = arrayListOf(
        R.color.level_A1,
        R.color.level_A2,
        R.color.level_B1,
        R.color.level_B2,
        R.color.level_C1,
        R.color.level_C2
    )

    /**
     * One expand flag per grammar item at the same index; onBindViewHolder reads it and the row
     * click toggles it.
     */
    var isDetails: ArrayList<Boolean> = arrayListOf()
    var searchText: String = ""

    init {
        // A single result for a user with pref.isMaxPing starts expanded, while any other list,
        // including an empty one, starts with every row collapsed.
        if (listGrammar.size == 1 && pref.isMaxPing) {
            isDetails.add(true)
        } else {
            for (i in listGrammar.indices) {
                isDetails.add(false)
            }
        }
    }

    /**
     * Type 1 is the footer, which always sits at index listGrammar.size; every grammar row is type
     * 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == listGrammar.size) {
            return 1
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        if (viewType == 1) {
            val footer = ItemLoadMoreBinding.inflate(inflater, parent, false)
            return BaseLoadMoreViewHolder(footer)
        }

        val view = inflater.inflate(R.layout.item_grammar, parent, false)
        return GrammarViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The extra slot is the load-more footer, so an empty list still has one item, and that
        // item is the footer.
        return listGrammar.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == listGrammar.size) {
            (holder as BaseLoadMoreViewHolder).bindView(canLoadMore)
            return
        }

        if (position > listGrammar.size) return

        val item = listGrammar[position]
        (holder as GrammarViewHolder).apply {
            val level = item.level
            val title = item.getTitleLearningMode(pref)
            val useFor = item.getUseLearningMode(pref)

            // Looks up the level's position in allLevels and uses the color at the same index, so
            // both the level label and the vertical line share that color.
            val color = allColors[allLevels.indexOf(level)]

            tvLevel.text = level
            tvLevel.setTextColor(context.resources.getColor(color))

            verticalLine.setBackgroundColor(context.resources.getColor(color))
            tvTitle.text = title
            tvUseFor.text = useFor

            // The expanded section is drawn only when a flag exists for this position and is true;
            // otherwise the section is hidden, so a recycled holder never keeps another row's
            // details.
            if (position >= 0 && position < isDetails.size) {
                if (isDetails[position]) {
                    this.layoutDetails.visibility = View.VISIBLE

                    val contents = item.getContentsLearningMode(pref)

                    val stringHighLight = StringHelper.highlightChinese(
                        context,
                        contents,
                        textClickCallback,
                        color = StringHelper.getColorHexa(
                            context,
                            R.color.color_10
                        )
                    )
                    StringHelper.addSpanPosition(contents, stringHighLight)
                    this.tvContent.text = stringHighLight
                    // LinkMovementMethod makes the clickable spans in the highlighted text react
                    // to taps; without it the spans are drawn but do nothing.
                    this.tvContent.movementMethod = LinkMovementMethod.getInstance()

                    this.tvExamples.text =
                        StringHelper.underline(context.getString(R.string.example).plus(": "))

                    // A new layout manager and example adapter are created each time an expanded
                    // row is bound, so the examples always match the current item.
                    val linearLayoutManager = WrapLinearLayoutManager(context)
                    linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

                    this.rvExamples.layoutManager = linearLayoutManager

                    val adapter = WordExampleAdapter(
                        "",
                        context,
                        item.listExample,
                        item.listExample.size > minOfExampleVisible
                    )
                    textClickCallback?.let { callback -> adapter.setTextClickCallback(callback) }

                    this.rvExamples.adapter = adapter

                    // With no examples, both the heading and the list are hidden, so no empty
                    // "Example:" label is left behind.
                    if (item.listExample.isEmpty()) {
                        this.tvExamples.visibility = View.GONE
                        this.rvExamples.visibility = View.GONE
                    } else {
                        this.rvExamples.visibility = View.VISIBLE
                        this.tvExamples.visibility = View.VISIBLE
                    }

                    // Built on every expanded bind and captured by the send handler, so the text
                    // typed into the box is copied into this request when sending.
                    val request = CommentRequest(item.id, "grammar", item.title)

                    btnTopComment.setOnClickListener {
                        topCommentBSDF.apply {
                            if (!isAdded)
                                show(
                                    (this@GrammarAdapter.context as AppCompatActivity).supportFragmentManager,
                                    tag
                                )
                        }
                    }

                    btnSend.setOnClickListener {
                        val comment = etComment.text.toString()
                        request.mean = comment
                        // The text is copied into the request first, but an empty comment stops
                        // the click here and nothing is sent.
                        if (comment.isEmpty()) return@setOnClickListener
                        // Without an existing user comment index the text is sent as a new
                        // comment; otherwise the stored comment id is placed on the request and
                        // the comment is updated instead.
                        if (commentAdapter.userCommentIndex == null) {
                            sendAddComment(holder, request)
                        } else {
                            request.id = commentAdapter.userCommentId
                            sendUpdateComment(holder, request)
                        }
                    }

                    // The holder gets the adapter's comment callback before it is queued, and
                    // queuing is skipped entirely when no comment handler thread was given.
                    this.requestCommentCallback = this@GrammarAdapter.requestCommentCallback
                    handlerThreadComments?.queue(this, request)
                    setSelectable(this.tvContent)
                    ApplicationUtils.setCustomSelectTextMenu(
                        context,
                        this.tvContent,
                        textClickCallback
                    )
                } else this.layoutDetails.visibility = View.GONE
            } else this.layoutDetails.visibility = View.GONE

            // Premium users and levels A1/A2 are unlocked; the others show a lock icon
            val isMaxLevelA = pref.isMaxPing || (level == "A1" || level == "A2")
            // The history lookup runs only for unlocked rows, and only when historyDB exists and
            // the item has a non-empty title.
            if (isMaxLevelA) {
                historyDB?.scope?.launch {
                    if (item.title.isNullOrEmpty()) return@launch
                    val data = historyDB.handleEntry.checkNumCategoryContains(item.title)
                    withContext(Dispatchers.Main) {
                        // The bookmark icon and badge are applied only when the returned record is
                        // for the same title that was queried and the holder still shows that item.
                        if (data.word == item.title &&
                            listGrammar.getOrNull(this@apply.adapterPosition) === item
                        ) {
                            this@apply.ivAdd?.setImageResource(
                                if (data.count > 0)
                                    R.drawable.ic_baseline_bookmark_yellow
                                else R.drawable.ic_bookmark_outline
                            )
                            if (data.count > 0) {
                                this@apply.ivAdd?.setColorFilter(
                                    ContextCompat.getColor(context, R.color.color_5),
                                    PorterDuff.Mode.SRC_IN
                                )
                            } else {
                                this@apply.ivAdd?.setColorFilter(
                                    ContextCompat.getColor(context, R.color.colorTextGray),
                                    PorterDuff.Mode.SRC_IN
                                )
                            }
                            if (tvBadge != null) {
                                tvBadge.visibility =
                                    if (data.count > 0) View.VISIBLE else View.GONE
                                // The badge caps at two characters, so a count of 3 shows "3" and
                                // a count of 12 shows "9+".
                                tvBadge.text =
                                    if (data.count > 9) "9+" else data.count.toString()
                            }
                        }
                    }
                }
            }
            // This runs on every bind without waiting for the launched query, so the icon, tint and
            // badge are reset first and the stored bookmark state replaces them once the query
            // returns on the main thread.
            this.ivAdd.setImageResource(if (isMaxLevelA) R.drawable.ic_bookmark_outline else R.drawable.ic_baseline_lock_24)
            this.ivAdd.clearColorFilter()
            this.tvBadge.visibility = View.GONE

            // The tap first plays a scale animation down to 0.96 and then runs the callback, so
            // the locking check and the expand toggle happen after the animation.
            this.layoutSimple.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, object : VoidCallback {
                    override fun execute() {
                        // Premium status is checked again at click time, so a user who upgrades
                        // after the row was bound can open it without waiting for a rebind.
                        val isMaxLevelA = pref.isMaxPing || (level == "A1" || level == "A2")
                        if (!isMaxLevelA) {
                            // A FragmentActivity can host the premium alert and bottom sheet; any
                            // other context only gets a short toast.
                            if (context is FragmentActivity) {
                                SimpleAlert.showAlert(
                                    context,
                                    context.getString(R.string.premium_only),
                                    context.getString(R.string.update_premium_to_use_this_feature),
                                    context.getString(R.string.ok),
                                    context.getString(R.string.cancel),
                                    null,
                                    object : VoidCallback {
                                        override fun execute() {
                                            val premiumBSDF =
                                                PremiumBSDF.newInstance()
                                            premiumBSDF.setShowFull(true)
                                            premiumBSDF.show(
                                                (context as FragmentActivity).supportFragmentManager,
                                                premiumBSDF.tag
                                            )
                                        }
                                    })
                            } else {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.update_premium_to_use_this_feature),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            return
                        }
                        // position is the value captured at bind time, so the list may have shrunk
                        // since then; this guard stops a stale position from indexing past the
                        // end.
                        if (position >= listGrammar.size) return

                        val clickWord = listGrammar[position].title

                        // Flips the flag and rebinds this holder directly instead of notifying the
                        // adapter, then reports the title through stringCallback.
                        isDetails[position] = !isDetails[position]
                        onBindViewHolder(holder, position)
                        stringCallback?.execute(clickWord)
                    }
                }, .96f)
            }

            // Clicks on locked rows do nothing; unlocked rows build a history Entry tagged "g"
            // with the current time, the usage text, the level and the title.
            this.ivAdd.setOnClickListener {
                if (pref.isMaxPing || item.level == "A1" || item.level == "A2") {
                    val data = Entry(
                        item.id,
                        Converter.date2Time(Calendar.getInstance().time),
                        item.use,
                        "",
                        item.level,
                        0,
                        0,
                        "g",
                        item.title,
                        0
                    )
                    // A given showNotebookCallback receives the entry as JSON; otherwise the entry
                    // goes straight to the notebook dialog of the hosting MainActivity or
                    // DetailSearchActivity, and any other host ignores the click.
                    if (showNotebookCallback != null) {
                        showNotebookCallback?.execute(Gson().toJson(data))
                    } else if (context is MainActivity) {
                        (context as MainActivity).homeFragment?.showNotebookDialog(
                            data,
                            context as AppCompatActivity
                        )
                    } else if (context is DetailSearchActivity) {
                        (context as DetailSearchActivity).homeFragment?.showNotebookDialog(
                            data,
                            context as AppCompatActivity
                        )
                    }
                }
            }
        }
    }

    /**
     * Replaces all rows and rebuilds isDetails by the same rule as the init block, so a single
     * result for a premium user opens already expanded.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(listGrammar: List<Grammar>) {
        this.listGrammar.clear()
        this.listGrammar.addAll(listGrammar)
        this.isDetails.clear()
        if (listGrammar.size == 1 && pref.isMaxPing) {
            this.isDetails.add(true)
        } else {
            for (i in listGrammar.indices) {
                this.isDetails.add(false)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Appends the rows with collapsed flags so isDetails stays the same length as listGrammar,
     * then redraws the whole list because the footer moves as well.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addData(listGrammar: List<Grammar>) {
        this.listGrammar.addAll(listGrammar)
        for (i in listGrammar.indices) {
            this.isDetails.add(false)
        }
        notifyDataSetChanged()
    }

    /**
     * Nothing happens when the visibility does not change; otherwise only the footer, which sits
     * at index listGrammar.size, is redrawn.
     */
    fun isShowLoadMore(isVisible: Boolean) {
        if (this.canLoadMore == isVisible) return
        this.canLoadMore = isVisible
        notifyItemChanged(listGrammar.size)
    }

    /**
     * Looks up each row view once when the holder is created, so later binds reuse these
     * references instead of searching the layout again.
     */
    class GrammarViewHolder(itemView: View) : BaseDetailViewHolder(itemView) {
        val layoutSimple: RelativeLayout = itemView.findViewById(R.id.layout_simple)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvUseFor: TextView = itemView.findViewById(R.id.tv_usefor)
        val tvLevel: TextView = itemView.findViewById(R.id.tv_level)
        val verticalLine: View = itemView.findViewById(R.id.view)

        val layoutDetails: RelativeLayout = itemView.findViewById(R.id.layout_detail)
        val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        val ivAdd: ImageView = itemView.findViewById(R.id.iv_add_to_notebook)
        val tvBadge: TextView = itemView.findViewById(R.id.tvBadgeGrammar)
        val tvExamples: TextView = itemView.findViewById(R.id.tv_examples)
        val rvExamples: RecyclerView = itemView.findViewById(R.id.rv_examples)
    }
}
