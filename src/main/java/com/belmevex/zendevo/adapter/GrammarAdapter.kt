/*
 * Shows a list of grammar entries in a RecyclerView, followed by one load-more footer row. Each
 * entry can be expanded to show its content, its examples and a comment section. The isDetails
 * list keeps one expanded flag per entry, and replaceData and addData must keep it the same length
 * as listGrammar. Tapping an entry header toggles that flag and rebinds the row. Users who are not
 * premium can open only A1 and A2 entries. The bookmark icon builds an Entry and passes it to a
 * notebook callback or to the hosting activity.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Grammar
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.listener.CommentChangeCallback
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

class GrammarAdapter(
    context: Context,
    private val listGrammar: MutableList<Grammar>,
    private val handlerThreadComments: HandlerThreadComments<GrammarViewHolder>?,
    private val stringCallback: StringCallback? = null,
    private var textClickCallback: StringCallback? = null,
    private var requestCommentCallback: RequestCommentCallback? = null,
    private var showNotebookCallback: StringCallback?
) : BaseCommentAdapter(context), BaseRecyclerViewFunction {

    /**
     * Controls whether the footer shows its progress bar; only isShowLoadMore changes it.
     */
    private var canLoadMore: Boolean = false
    private val allLevels: ArrayList<String> =
        arrayListOf("A1", "A2", "B1", "B2", "C1", "C2")
    /**
     * Shows this many examples until the user asks for all of them; with 5 examples, 3 are shown
     * and the button offers 2 more.
     */
    private val minOfExampleVisible: Int = 3
    private val allColors = arrayListOf(
        R.color.level_A1,
        R.color.level_A2,
        R.color.level_B1,
        R.color.level_B2,
        R.color.level_C1,
        R.color.level_C2
    )
    /**
     * Holds one expanded flag per position in listGrammar, so its index must match the list index.
     */
    private var isDetails: ArrayList<Boolean> = arrayListOf<Boolean>()
    var searchText: String = ""

    init {
        // A premium user who gets exactly one entry sees it expanded at once; every other case
        // starts with all entries collapsed.
        if (listGrammar.size == 1 && preferenceHelper.isUserPremium) {
            isDetails.add(true)
        } else {
            for (i in listGrammar.indices)
                isDetails.add(false)
        }
    }

    // The extra last item is the load-more footer
    override fun getItemViewType(position: Int): Int {
        // With 5 entries, getItemCount returns 6 and position 5 is the footer, which gets view
        // type 1.
        return if (position == listGrammar.size) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1)
            BaseLoadMoreViewHolder(inflater.inflate(R.layout.item_load_more, parent, false))
        else GrammarViewHolder(inflater.inflate(R.layout.item_grammar, parent, false))
    }

    override fun getItemCount(): Int {
        return listGrammar.size + 1
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == listGrammar.size) {
            (holder as BaseLoadMoreViewHolder).progressBar.visibility = if (canLoadMore) View.VISIBLE else View.GONE
            return
        } else if (position > listGrammar.size) {
            return
        }
        val grammar = listGrammar[position]
        val grammarHolder = (holder as GrammarViewHolder)
        val level = grammar.level
        val contents = grammar.contents
        val title = grammar.title
        val use = grammar.use
        // Looks up the level's index in allLevels and takes the color at the same index, so "B1"
        // gives index 2 and R.color.level_B1.
        val colorId = allColors[allLevels.indexOf(level)]
        // Holders are recycled, so the details panel is hidden first and shown again only for an
        // expanded entry.
        grammarHolder.layoutDetails.visibility = View.GONE
        grammarHolder.tvLevel.text = level
        grammarHolder.tvLevel.setTextColor(context.resources.getColor(colorId))
        grammarHolder.verticalLine.setBackgroundColor(context.resources.getColor(colorId))

        grammarHolder.tvTitle.text = title
        grammarHolder.tvUseFor.text = use
        // The range check stops a position that has no matching flag from reading past isDetails.
        if (position >= 0 && position < isDetails.size && isDetails[position]) {
            grammarHolder.layoutDetails.visibility = View.VISIBLE
            grammarHolder.tvContent.text = StringHelper.highlightChinese(
                contents, textClickCallback,
                color = StringHelper.getColorHexa(context, R.color.color_10)
            )
            // Without this movement method, clickable spans in the styled content would not
            // respond to taps.
            grammarHolder.tvContent.movementMethod = LinkMovementMethod.getInstance()
            grammarHolder.tvExamples.text =
                StringHelper.underline(context.getString(R.string.example) + ": ")

            // Each bind of an expanded row builds a new layout manager and a new example adapter.
            val layoutManager = WrapLinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.VERTICAL
            grammarHolder.rvExamples.layoutManager = layoutManager
            grammarHolder.rvExamples.setHasFixedSize(true)
            // Shows the full list when the user has expanded it or when there are 3 examples or
            // fewer; otherwise it shows only the first 3.
            val examples = if (grammar.isShowMoreExample == true
                || grammar.listExample.size <= minOfExampleVisible
            ) grammar.listExample
            else grammar.listExample.subList(0, minOfExampleVisible)
            val wordExampleAdapter = WordExampleAdapter("", context, examples)
            textClickCallback?.let { wordExampleAdapter.setTextClickCallback(it) }
            grammarHolder.rvExamples.adapter = wordExampleAdapter
            val tvSeeMoreExample = grammarHolder.tvSeeMoreExample
            tvSeeMoreExample.visibility =
                if (grammar.listExample.size <= minOfExampleVisible) View.GONE else View.VISIBLE
            tvSeeMoreExample.setOnClickListener {
                // A null flag counts as collapsed, so the first tap expands the examples.
                // notifyItemChanged then rebinds the row with the new slice.
                grammar.isShowMoreExample = !(grammar.isShowMoreExample ?: false)
                notifyItemChanged(position)
            }
            tvSeeMoreExample.text = if (grammar.isShowMoreExample == true) context.getString(R.string.see_less)
            else String.format(
                context.getString(R.string.see_more_example),
                grammar.listExample.size - minOfExampleVisible
            )
            // The "Example:" label and the examples list are hidden together when the slice is
            // empty.
            when {
                examples.isNotEmpty() -> {
                    grammarHolder.rvExamples.visibility = View.VISIBLE
                    grammarHolder.tvExamples.visibility = View.VISIBLE
                }
                else -> {
                    grammarHolder.tvExamples.visibility = View.GONE
                    grammarHolder.rvExamples.visibility = View.GONE
                }
            }
            val commentRequest = CommentRequest(grammar.id, "grammar", grammar.title)
            grammarHolder.btnShowMoreComment.setOnClickListener {
                // The holder is passed as the change callback so the code that loads more comments
                // can report back to this row.
                requestCommentCallback?.onClick(commentRequest, holder as CommentChangeCallback)
            }

            grammarHolder.btnTopComment.setOnClickListener {
                // The isAdded check stops the top-comment sheet from being shown twice; the cast
                // needs the context to be an AppCompatActivity.
                if (!topCommentBSDF.isAdded) topCommentBSDF.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    topCommentBSDF.tag
                )
            }

            grammarHolder.btnSend.setOnClickListener {
                val mean = grammarHolder.etComment.text.toString()
                commentRequest.mean = mean
                // Empty input is ignored, although commentRequest.mean has already been set to the
                // empty string.
                if (mean.isEmpty()) {
                    return@setOnClickListener
                }
                // If the comment adapter holds no comment index for this user, a new comment is
                // added; otherwise the user's comment id is copied into the request and that
                // comment is updated.
                if (grammarHolder.commentAdapter.userCommentIndex == null) {
                    sendAddComment(grammarHolder, commentRequest)
                } else {
                    commentRequest.id = grammarHolder.commentAdapter.userCommentId
                    sendUpdateComment(grammarHolder, commentRequest)
                }
            }
            // Queues this holder with its request on handlerThreadComments, which receives it for
            // every bind of an expanded row.
            handlerThreadComments?.queue(grammarHolder, commentRequest)
            setSelectable(grammarHolder.tvContent)
            ApplicationUtils.setCustomSelectTextMenu(context, grammarHolder.tvContent, textClickCallback)
        } else {
            grammarHolder.layoutDetails.visibility = View.GONE
            // An entry is locked only for a user who is not premium and only when its level is
            // neither A1 nor A2; for example, a free user sees a lock on a B1 entry and a bookmark
            // on an A2 entry.
            val isLocked =
                !(preferenceHelper.isUserPremium || grammar.level == "A1" || grammar.level == "A2")
            grammarHolder.ivAdd.setImageResource(
                if (isLocked) R.drawable.ic_baseline_lock_24
                else R.drawable.ic_bookmark_outline
            )
        }

        grammarHolder.layoutSimple.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // Repeats the lock rule at tap time, so a locked entry shows a toast and never
                    // expands.
                    if (!(preferenceHelper.isUserPremium || grammar.level == "A1" || grammar.level == "A2")) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.update_premium_to_use_this_feature),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // The position was captured at bind time, and a later replaceData may have
                    // shortened the list.
                    if (position >= listGrammar.size) {
                        return
                    }
                    val clickedTitle = listGrammar[position].title
                    isDetails[position] = !isDetails[position]
                    // The same holder is rebound directly, so the row switches between collapsed
                    // and expanded without any notify call. stringCallback then receives the
                    // entry's title.
                    onBindViewHolder(holder, position)
                    stringCallback?.execute(clickedTitle)
                }
            }, 0.96f)
        }
        grammarHolder.ivAdd.setOnClickListener {
            // A locked entry cannot be added to the notebook, and the tap is silently ignored.
            if (!(preferenceHelper.isUserPremium || grammar.level == "A1" || grammar.level == "A2")) {
                return@setOnClickListener
            }
            // The Entry uses the grammar's id, use, level and title, the current time from
            // Converter.date2Time, the type string "g", and fixed values in its other fields.
            val entry = Entry(
                grammar.id,
                Converter.date2Time(Calendar.getInstance().time),
                grammar.use,
                "",
                grammar.level,
                0,
                0,
                "g",
                grammar.title,
                0
            )
            // A supplied callback receives the entry as JSON text. Without one, only a
            // MainActivity or DetailSearchActivity context opens the notebook dialog, and any
            // other context does nothing.
            if (showNotebookCallback != null) {
                showNotebookCallback?.execute(Gson().toJson(entry))
            } else {
                if (context is MainActivity) {
                    (context as MainActivity).homeFragment?.showNotebookDialog(entry)
                } else if (context is DetailSearchActivity) {
                    (context as DetailSearchActivity).homeFragment?.showNotebookDialog(entry)
                }
            }
        }
    }


    /**
     * The stored list is refilled in place, and the flags are rebuilt with the same single-entry
     * premium rule as init.
     */
    fun replaceData(listGrammar: List<Grammar>) {
        this.listGrammar.clear()
        this.listGrammar.addAll(listGrammar)
        isDetails.clear()
        if (listGrammar.size == 1 && preferenceHelper.isUserPremium) {
            isDetails.add(true)
        } else {
            for (i in listGrammar.indices)
                isDetails.add(false)
        }
        notifyDataSetChanged()
    }

    fun addData(listGrammar: List<Grammar>) {
        this.listGrammar.addAll(listGrammar)
        // Appended entries always start collapsed, even a single entry for a premium user.
        for (i in listGrammar.indices)
            isDetails.add(false)
        notifyDataSetChanged()
    }

    fun isShowLoadMore(value: Boolean) {
        // Returns early when the value is unchanged, so only a real change rebinds the footer at
        // index listGrammar.size.
        if (canLoadMore == value) return
        canLoadMore = value
        notifyItemChanged(listGrammar.size)
    }

    /**
     * Finds the grammar-specific views once per holder; comment views and the comment adapter come
     * from BaseDetailViewHolder.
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
        val tvExamples: TextView = itemView.findViewById(R.id.tv_examples)
        val rvExamples: RecyclerView = itemView.findViewById(R.id.rv_examples)
        val tvSeeMoreExample: TextView = itemView.findViewById(R.id.tv_see_more_examples)
    }
}
