/*
 * A category picker for the lock screen: it lists card categories as selectable items with OK and
 * Cancel buttons, plus a placeholder that shows either a spinner or an empty message.
 * bindCategories stores the list and listener, clears the selection, then runs setupCategories.
 * With no categories it shows the empty placeholder; otherwise it switches to loading, restores
 * the saved selection from preferences JSON, builds the items, attaches the adapter and leaves
 * loading. Each toggle edits chosenCategories, re-serializes it to chosenJson and rebuilds every
 * item so the chosen flags stay current.
 */
package com.belmevex.zendevo.utils_helper.lock_screen.view

import D7.CategoryViewBinding
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import P.ColorCompat
import U9.CategoryItem
import W9.SharedPrefs
import X9.CategoryActionListener
import a6.CategorySelectionListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.extensions.showSnackbar
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import he.ExampleAdapter
import he.ExampleItemList
import org.json.JSONException
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.invisible
import com.belmevex.zendevo.extensions.setOnClick
import com.belmevex.zendevo.extensions.show
import com.belmevex.zendevo.databases.history_database.model.CardCategory

class LSCategoryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: CategoryViewBinding = CategoryViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    private var listener: CategoryActionListener? = null
    private val prefs: SharedPrefs = SharedPrefs.getInstance(context)
    private var categories: List<CardCategory>? = null
    private val listAdapter = ExampleItemList()
    /**
     * JSON of the current selection; it starts as an empty array and is replaced on load and after
     * each toggle.
     */
    private var chosenJson = "[]"
    var chosenCategories = ArrayList<CardCategory>()
    /**
     * True while the loading spinner or the empty message is shown; setLoading,
     * showPlaceholderMessage and resetSelection write it.
     */
    var isPlaceholderVisible: Boolean = false
        private set

    init {
        binding.btnCancel.setOnClick { onCancelClick(it) }
        binding.btnOk.setOnClickListener(::onOkClick)
        binding.root.setOnClickListener(::onRootClick)
    }

    /**
     * Registering even an empty handler makes the root clickable, so taps on it are handled here
     * rather than falling through to views beneath.
     */
    private fun onRootClick(view: View) {}
    private fun onOkClick(view: View) {
        listener?.onOk()
    }

    private fun onCancelClick(view: View) {
        listener?.onCancel()
    }

    fun bindCategories(categories: List<CardCategory>?, listener: CategoryActionListener) {
        this.categories = categories
        this.listener = listener
        // Must run before setupCategories, because loadChosenCategories appends to
        // chosenCategories; without the clear, each rebind would duplicate the saved entries.
        resetSelection()
        setupCategories()
    }

    fun resetSelection() {
        isPlaceholderVisible = false
        chosenCategories.clear()
    }

    private fun setupCategories() {
        // A null or empty list gets the empty message, and no adapter is attached.
        if (categories.isNullOrEmpty()) {
            showPlaceholderMessage()
            return
        }
        setLoading(true)
        // The saved selection is loaded before updateItems so that each item's isChosen flag
        // reflects it.
        loadChosenCategories()
        updateItems()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.rvCategory.apply {
            val adapterC = ExampleAdapter()
            adapterC.setItemList(listAdapter)
            adapter = adapterC
        }
        setLoading(false)
    }

    private val selectionListener: CategorySelectionListener =
        object : CategorySelectionListener {
            override fun onCategorySelected(category: CardCategory, chosen: Boolean, pos: Int) {
                // Deselecting the only chosen category shows a snackbar and returns without
                // changing anything, so at least one stays chosen. For example, with [A] chosen,
                // unchecking A leaves [A]. A category that is not found is not removed, but the
                // JSON and the items are still refreshed.
                if (!chosen) {
                    val itemIndex = chosenCategories.indexOfFirst { it.id == category.id }
                    if (itemIndex >= 0) {
                        if (chosenCategories.size <= 1) {
                            binding.root.showSnackbar(context.getString(StringRes.S7))
                            return
                        } else chosenCategories.removeAt(itemIndex)
                    }
                } else chosenCategories.add(category)
                // The whole list is re-serialized and every item rebuilt, so the chosen flags
                // always match chosenCategories.
                chosenJson = Gson().toJson(chosenCategories)
                updateItems()
            }
        }

    fun updateItems() {
        // Matching is by id, not by object equality; a null or empty list leaves the adapter's
        // current items untouched.
        categories?.takeIf { it.isNotEmpty() }?.let { categories ->
            val items = categories.map { category ->
                CategoryItem(
                    category = category,
                    isChosen = chosenCategories.any { it.id == category.id },
                    callback = selectionListener
                )
            }
            listAdapter.submitList(items)
        }
    }

    private fun loadChosenCategories() {
        // A missing preference falls back to "[]", and malformed JSON is caught and yields an
        // empty array, so the selection stays empty.
        chosenJson = prefs.categoriesJson ?: "[]"
        val categoryArray: Array<CardCategory> = try {
            Gson().fromJson(chosenJson, Array<CardCategory>::class.java)!!
        } catch (e: JsonSyntaxException) {
            emptyArray()
        } catch (e: JSONException) {
            emptyArray()
        }
        chosenCategories.addAll(categoryArray)
    }

    private fun showPlaceholderMessage() {
        // With loading true and showCancel false, this shows the Cancel button, hides the list and
        // shows the placeholder, which is then set to the empty message.
        setViewsVisibility(loading = true, showCancel = false)
        binding.placeholder.setupView(
            ViewPlaceHolder.State.PlaceHolder(
                title = ColorCompat.getString(binding.placeholder.context, StringRes.aa),
                imageRes = DrawableRes.L2
            )
        )
        isPlaceholderVisible = true
    }

    private fun setLoading(loading: Boolean) {
        setViewsVisibility(
            loading = loading,
            showCancel = true
        )
        // When loading ends, the placeholder state is left as it is; setViewsVisibility has
        // already hidden the placeholder.
        if (loading) binding.placeholder.setupView(ViewPlaceHolder.State.Loading)
        isPlaceholderVisible = loading
    }

    /**
     * showCancel picks which button is toggled: true means OK, false means Cancel. Loading shows
     * that button, makes the list invisible (it keeps its layout space) and shows the placeholder;
     * the other branch does the reverse.
     */
    private fun setViewsVisibility(loading: Boolean, showCancel: Boolean) {
        if (loading) {
            val v = if (showCancel) binding.btnOk else binding.btnCancel
            v.show()
            binding.rvCategory.invisible()
            binding.placeholder.show()
        } else {
            val v = if (showCancel) binding.btnOk else binding.btnCancel
            v.hide()
            binding.rvCategory.show()
            binding.placeholder.hide()
        }
    }
}
