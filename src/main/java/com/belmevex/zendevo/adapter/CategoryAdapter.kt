/*
 * Binds a list of Category notebooks into item_notebook cards for a RecyclerView, through the
 * NewBaseAdapter base. Each bind sets the title, a one-letter badge tinted from a fixed palette,
 * the date, and the lock and bookmark markers. It then counts the category's entries by type on
 * historyDatabase's coroutine scope and writes the summary back on the main thread. Edit mode,
 * flipped by changeMode, shows the delete and edit buttons, except on premium notebooks for
 * profiles without isSuperr. Taps run a scale animation and then call the listeners registered
 * through the set methods, and the summary text written by the count also decides whether a
 * content tap imports or opens the category.
 */
package com.belmevex.zendevo.adapter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.NewBaseAdapter
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.UtilsHelper
import java.text.DateFormat
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * entry is the word whose bookmark state is shown per category; when it or historyDatabase is null
 * no bookmark marker appears, and a null historyDatabase also skips the entry count.
 * isMultipleCols turns on the row width rules in bindView.
 */
class CategoryAdapter(
    context: Context,
    private val entry: Entry?,
    private val historyDatabase: HistorySQLiteDatabase?,
    private val isMultipleCols: Boolean = false
) : NewBaseAdapter<CategoryAdapter.ViewHolder, Category>(context) {

    /**
     * Each listener stays null until its setter is called; calls go through ?.invoke, so an unset
     * listener makes that tap do nothing beyond its animation.
     */
    private var moveListener: ((category: Category) -> Unit)? = null
    private var deleteListener: ((category: Category) -> Unit)? = null
    private var editListener: ((category: Category) -> Unit)? = null
    private var itemClickListener: ((category: Category) -> Unit)? = null
    private var importClickListener: ((category: Category) -> Unit)? = null
    /**
     * Palette for the badge tint, filled once in init with 20 entries.
     */
    private var colorPath = ArrayList<ColorStateList>()
    /**
     * One flag for the whole adapter, not per row: an edit or delete tap clears it and the
     * animation callback sets it back, so a second edit or delete tap on any row during the
     * animation is ignored. Content taps don't check it.
     */
    var isClickable = true

    init {
        // A color resource that resolves to null falls back to black, so the list always holds
        // exactly 20 entries and getRandomColor never indexes an empty list.
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_1) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_2) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_3) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_4) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_5) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_6) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_7) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_8) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_9) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_10) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_11) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_12) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_13) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_14) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_15) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_16) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_17) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_18) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_19) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_20) ?: ColorStateList.valueOf(Color.BLACK))
    }

    fun setItemClickListener(itemClickListener: (category: Category) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    fun setImportClickListener(importClickCallback: (category: Category) -> Unit) {
        importClickListener = importClickCallback
    }

    fun setMoveEntryToCategoryListener(moveListener: (category: Category) -> Unit) {
        this.moveListener = moveListener
    }

    fun setDeleteListener(deleteListener: (category: Category) -> Unit) {
        this.deleteListener = deleteListener
    }

    fun setEditListener(editListener: (category: Category) -> Unit) {
        this.editListener = editListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_notebook, parent, false)
        return ViewHolder(view)
    }

    /**
     * The upper bound of nextInt is exclusive, so with 20 colors the index runs from 0 to 19. A
     * new pick is made on every bind, so a row's badge color can change whenever it is rebound.
     */
    private fun getRandomColor(): ColorStateList {
        val random = Random.nextInt(0, colorPath.size)
        return colorPath[random]
    }

    var isEditing = false

    /**
     * Rebinds every row so bindView can show or hide the delete and edit buttons for the new mode.
     */
    fun changeMode() {
        isEditing = !isEditing
        notifyDataSetChanged()
    }

    override fun ViewHolder.bindView(model: Category, position: Int, holder: ViewHolder?) {
        this.apply {
            // In edit mode the buttons appear for every non-premium notebook; a premium notebook
            // shows them only when the profile's isSuperr is true. Outside edit mode they are
            // always hidden.
            if (isEditing && model.type != Category.TYPE_PREMIUM_NOTEBOOK) {
                cardDelete.visibility = View.VISIBLE
                cardEdit.visibility = View.VISIBLE
            } else if (isEditing && model.type == Category.TYPE_PREMIUM_NOTEBOOK){
                if (pref.profile?.isSuperr == true) {
                    cardDelete.visibility = View.VISIBLE
                    cardEdit.visibility = View.VISIBLE
                } else {
                    cardDelete.visibility = View.GONE
                    cardEdit.visibility = View.GONE
                }
            } else {
                cardDelete.visibility = View.GONE
                cardEdit.visibility = View.GONE
            }

            tvNoteTitle.text = model.name
            // Cleared here because the count below fills it in later; until then a recycled row
            // would otherwise keep the previous category's summary.
            tvNoteData.text = ""
            ViewCompat.setBackgroundTintList(tvNotebookShort, getRandomColor())
            tvNotebookShort.text =
                Character.toUpperCase(model.name[0]).toString()
            val params = itemView.layoutParams
            // With several columns and more than three items, the row takes a fraction of
            // pref.screenWidth: two thirds on a tablet and nine tenths otherwise, e.g. 1080 px
            // gives 972 px. In any other multi-column case the row fills its parent, and in
            // single-column mode the inflated width is kept. The tablet case also needs context to
            // be an Activity.
            if (isMultipleCols && !isSetupWidth && itemCount > 3) {
                if (context is Activity && UtilsHelper.isTablet(context)) {
                    params.width = pref.screenWidth * 2 / 3
                } else {
                    params.width = pref.screenWidth * 9 / 10
                }
            } else if (isMultipleCols) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            itemView.layoutParams = params
            // The holder may be recycled for another category; cancelling its earlier job stops a
            // stale count from writing that category's summary into this row.
            countJob?.cancel()
            // If historyDatabase or its scope is null, no count runs, the summary stays empty and
            // the edit button gets no listener from this bind.
            countJob = historyDatabase?.scope?.launch {
                var w = 0
                var e = 0
                var k = 0
                var g = 0
                for (i in model.entriesSimpleObjectList) {

                    // Entries that are null or have a null or empty type are skipped, and types
                    // other than these four letters are not counted.
                    if (i != null && !i.type.isNullOrEmpty()) {
                        when (i.type) {
                            "w" -> w++
                            "e" -> e++
                            "k" -> k++
                            "g" -> g++
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    // With no counted entries, a category whose type is not 0 is labelled
                    // new_category in red and a type 0 category is labelled no_data in gray;
                    // cardContentClick later compares the text against new_category.
                    if (w + e + k + g == 0) {
                        if (model.type != 0) {
                            tvNoteData.text =
                                context.getString(R.string.new_category)
                            tvNoteData.setTextColor(ContextCompat.getColor(context, R.color.colorTextRed))
                        } else {
                            tvNoteData.text =
                                context.getString(R.string.no_data)
                            tvNoteData.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.colorTextDarkGray
                                )
                            )
                        }
                    } else {
                        tvNoteData.text = StringHelper.countItemEntry(
                            context, w,
                            e, k, g
                        )
                        tvNoteData.setTextColor(ContextCompat.getColor(context, R.color.colorTextDarkGray))
                    }

                    // The edit listener is attached only here, after the count, on the main
                    // thread.
                    cardEdit.setOnClickListener {
                        if (isClickable) {
                            isClickable = false
                            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                                override fun execute() {
                                    editListener?.invoke(model)
                                    isClickable = true
                                }
                            }, 0.96f
                            )
                        }
                    }
                    cardContentClick(this@apply, cardContent, model)
                }
            }
            val curDateStringFormat =
                DateFormat.getDateTimeInstance(3, 3).format(model.date)
            tvNoteDate.text = curDateStringFormat
            cardDelete.setOnClickListener {
                if (isClickable) {
                    isClickable = false
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            deleteListener?.invoke(model)
                            isClickable = true
                        }
                    }, 0.96f)
                }
            }

            // Attached right away so the card responds before the count finishes; while the
            // summary is still empty, a tap goes to itemClickListener.
            cardContentClick(this@apply, cardContent, model)

            // Zero width hides the lock. It gets 24dp, converted to whole pixels, only for a
            // premium notebook when the profile lacks isSuperr.
            imgLock.layoutParams.width =
                if (pref.profile?.isSuperr != true && model.type == Category.TYPE_PREMIUM_NOTEBOOK) context.resources.getDimension(
                    R.dimen.dp24
                ).toInt() else 0

            // The entry is bookmarked in this category if the category's entry JSON holds one of its ids
            var isBookmark = false
            if (historyDatabase != null && entry != null) {
                // Every stored entry with the same word is tried. The match needs the id followed
                // by a comma, so id 42 matches "id":42, but not "id":420,.
                for (n in historyDatabase.handleEntry.getEntryByWord(entry.word)) {
                    if (Regex("\"id\":" + n.id + ",").containsMatchIn(model.entry)) {
                        isBookmark = true
                        break
                    }
                }
            }
            // The bookmark marker is hidden the same way as the lock icon, by zero width.
            imgBookmark.layoutParams.width =
                if (isBookmark) context.resources.getDimension(R.dimen.dp24).toInt() else 0
        }
    }

    /**
     * Caches the card's views; isSetupWidth and countJob are per-row state that bindView reads and
     * writes.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNotebookShort: TextView = itemView.findViewById(R.id.tv_notebook_short)
        val tvNoteTitle: TextView = itemView.findViewById(R.id.tv_note_title)
        val tvNoteData: TextView = itemView.findViewById(R.id.tv_note_data)
        val tvNoteDate: TextView = itemView.findViewById(R.id.tv_note_date)

        val cardEdit: CardView = itemView.findViewById(R.id.card_edit)
        val cardDelete: CardView = itemView.findViewById(R.id.card_delete)
        val cardContent: CardView = itemView.findViewById(R.id.card_main_content)
        val imgLock: ImageView = itemView.findViewById(R.id.imgLock)
        val imgBookmark: ImageView = itemView.findViewById(R.id.imgBookmark)

        var isSetupWidth = false
        var countJob: Job? = null
    }

    /**
     * Every tap first calls moveListener, even when the premium check then blocks the rest.
     */
    private fun cardContentClick(holder: ViewHolder, cardContent: View, model: Category) {
        cardContent.setOnClickListener {
            AnimationHelper.scaleAnimation(holder.cardContent, object : VoidCallback {
                override fun execute() {
                    moveListener?.invoke(model)
                    if (model.type == Category.TYPE_PREMIUM_NOTEBOOK) {
                        if (pref.profile?.isSuperr != true) {
                            // For a locked premium notebook with a FragmentActivity, the callback
                            // passed to the alert opens PremiumBSDF in full mode through the
                            // activity's fragment manager; any other context only gets a short
                            // toast. Either way the method returns without calling the import or
                            // item listener.
                            if (context is FragmentActivity) {
                                SimpleAlert.showAlert(
                                    context,
                                    getString(R.string.premium_only),
                                    getString(R.string.update_premium_to_use_this_feature),
                                    getString(R.string.ok),
                                    getString(R.string.cancel),
                                    null,
                                    object : VoidCallback {
                                        override fun execute() {
                                            val bsdf = PremiumBSDF.newInstance()
                                            bsdf.showFull = true
                                            bsdf.show(
                                                (context as FragmentActivity).supportFragmentManager,
                                                bsdf.tag
                                            )
                                        }
                                    }
                                )
                            } else Toast.makeText(context, R.string.update_premium_to_use_this_feature, Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                    // Import is chosen when the category is not user-owned and its summary
                    // currently reads new_category, which the count sets when it found no entries
                    // for a category whose type is not 0. All other cases go to itemClickListener.
                    if (model.type != Category.TYPE_USER_OWNER && holder.tvNoteData.text.toString() == context.getString(
                            R.string.new_category
                        )
                    ) {
                        importClickListener?.invoke(model)
                    } else {
                        itemClickListener?.invoke(model)
                    }
                }
            }, 0.96f)
        }
    }
}
