/*
 * Builds a collapsible, indented outline of rows from a JSON array. The JSON string is parsed into
 * nested lists and maps, then walked depth-first on a background coroutine. Each string value and
 * each string map key becomes a TreeItemView, appended flat to this vertical layout and indented
 * by its depth. A key whose value is a list records the rows made for that list's elements, and
 * tapping the key's row hides or shows them, with hiding cascading through nested rows.
 */
package com.belmevex.zendevo.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.StringHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All rows sit in one flat vertical column, so nesting shows only through indentation, not through
 * nested views.
 */
class TreeView : LinearLayout {
    constructor(context: Context) : super(context) {
        this.orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.orientation = VERTICAL
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.orientation = VERTICAL
    }

    val logTag: String by lazy { "TreeView" }

    /**
     * Pixel size of the dp8 dimension, used both as the gap above each row and as the indentation
     * unit.
     */
    private val marginSize: Int by lazy { resources.getDimensionPixelSize(R.dimen.dp8) }

    /**
     * One row of the tree, holding a label, a toggle label and a background view inflated from
     * layout_tree_view_item. All four constructors repeat the same inflation, lookups and click
     * handler, so any change to setup must be made in each.
     */
    class TreeItemView : FrameLayout {
        constructor(context: Context) : super(context) {
            inflate(context, R.layout.layout_tree_view_item, this)
            tvItem = this.findViewById(R.id.tvItem)
            tvShowAll = this.findViewById(R.id.tvShowAll)
            viewBackground = this.findViewById(R.id.viewBackground)
            // A tap flips the expanded state and applies it only to the direct children; deeper
            // levels follow through the children's own setVisibility override.
            this.setOnClickListener {
                isShowAll = !isShowAll
                listChild.forEach {
                    it.visibility = if (isShowAll) VISIBLE else GONE
                }
                updateImgShowAll()
            }
        }

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            inflate(context, R.layout.layout_tree_view_item, this)
            tvItem = this.findViewById(R.id.tvItem)
            tvShowAll = this.findViewById(R.id.tvShowAll)
            viewBackground = this.findViewById(R.id.viewBackground)
            this.setOnClickListener {
                isShowAll = !isShowAll
                listChild.forEach {
                    it.visibility = if (isShowAll) VISIBLE else GONE
                }
                updateImgShowAll()
            }
        }

        constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
        ) {
            inflate(context, R.layout.layout_tree_view_item, this)
            tvItem = this.findViewById(R.id.tvItem)
            tvShowAll = this.findViewById(R.id.tvShowAll)
            viewBackground = this.findViewById(R.id.viewBackground)
            this.setOnClickListener {
                isShowAll = !isShowAll
                listChild.forEach {
                    it.visibility = if (isShowAll) VISIBLE else GONE
                }
                updateImgShowAll()
            }
        }

        constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
        ) : super(context, attrs, defStyleAttr, defStyleRes) {
            inflate(context, R.layout.layout_tree_view_item, this)
            tvItem = this.findViewById(R.id.tvItem)
            tvShowAll = this.findViewById(R.id.tvShowAll)
            viewBackground = this.findViewById(R.id.viewBackground)
            this.setOnClickListener {
                isShowAll = !isShowAll
                listChild.forEach {
                    it.visibility = if (isShowAll) VISIBLE else GONE
                }
                updateImgShowAll()
            }
        }

        private var tvItem: TextView? = null
        private var tvShowAll: TextView? = null
        private var viewBackground: View? = null

        /**
         * Rows for the elements of this row's list value. It stays empty for other rows, so
         * tapping them changes no other view.
         */
        private val listChild: MutableList<View> by lazy {
            mutableListOf()
        }

        /**
         * Rows start expanded, showing "-" with all children visible.
         */
        private var isShowAll = true

        /**
         * "-" marks expanded and "+" collapsed; the background is activated only while collapsed.
         */
        private fun updateImgShowAll() {
            tvShowAll?.text = if (isShowAll) "-" else "+"
            viewBackground?.isActivated = !isShowAll
        }

        /**
         * Hiding a row hides its whole subtree, because each child repeats this call. Showing a
         * row also resets it to expanded, so expanding a parent re-expands every nested row,
         * including a grandchild that was collapsed earlier.
         */
        override fun setVisibility(visibility: Int) {
            super.setVisibility(visibility)
            listChild.forEach {
                it.visibility = visibility
            }
            isShowAll = visibility == VISIBLE
            updateImgShowAll()
        }

        /**
         * A non-empty list replaces the children and shows the toggle. An empty list keeps any
         * earlier children and only hides the toggle and background.
         */
        fun updateChildList(childList: List<View>) {
            if (childList.isNotEmpty()) {
                listChild.clear()
                listChild.addAll(childList)
                tvShowAll?.visibility = VISIBLE
                viewBackground?.visibility = VISIBLE
            } else {
                tvShowAll?.visibility = INVISIBLE
                viewBackground?.visibility = View.INVISIBLE
            }
        }

        /**
         * The toggle and background start invisible until updateChildList supplies children, so
         * rows for plain strings never show one.
         */
        fun setTextLevel(text: CharSequence, margin: Int) {
            tvItem?.text = text
            val params = viewBackground?.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.marginStart = margin
            }
            tvShowAll?.visibility = INVISIBLE
            viewBackground?.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs the tree walk off the main thread and is cancelled when the view is detached.
     */
    private var scope = CoroutineScope(Dispatchers.IO)
    private var stringCallback: StringCallback? = null
    /**
     * Parsing runs on the caller's thread, then each top-level element is walked at level 1 on
     * scope. The callback is stored so createTextView can pass it on.
     */
    fun analyticJSon(json: String, stringCallback: StringCallback?) {
        this.stringCallback = stringCallback
        var listRoot = listOf<Any>()
        try {
            listRoot =
                Gson().fromJson(json, object : TypeToken<List<Any>>() {}.type)
        } catch (e: JsonSyntaxException) {
            // Malformed JSON ends the call silently and adds no rows.
            return
        }
        scope.launch {
            listRoot.forEach { analytic(it, 1) }
        }
    }

    /**
     * Gson yields strings, LinkedTreeMap objects or other types. Only strings become rows and maps
     * are expanded entry by entry, so numbers, booleans and arrays nested directly in arrays
     * produce nothing.
     */
    private suspend fun analytic(
        any: Any?,
        level: Int,
        child: MutableList<View>? = null,
    ) {
        when (any) {
            is String -> {
                createTextView(any, level, child)
            }
            is LinkedTreeMap<*, *> -> {
                analyticMap(any, level, child)
            }
        }
    }

    private suspend fun analyticMap(
        map: LinkedTreeMap<*, *>,
        level: Int,
        child: MutableList<View>? = null
    ) {
        map.forEach {
            analyticEntry(it, level, child)
        }
    }

    /**
     * The key's row joins the caller's child list, while rows for the value's elements go to
     * listChild, so each row owns only its direct children. Example: [{"a":["b",{"c":["d"]}]}]
     * gives a at level 1, b and c at level 2 and d at level 3. Here a's children are b and c, and
     * c's child is d.
     */
    private suspend fun analyticEntry(
        entry: Map.Entry<*, *>,
        level: Int,
        child: MutableList<View>? = null
    ) {
        // An entry whose value is a list collects its own children so its item can collapse them
        val listChild = if (entry.value is MutableList<*>) mutableListOf<View>() else null
        // Rows are only made for string keys.
        val textView = entry.key?.let { if (it is String) createTextView(it, level, child) else null }
        (entry.value as? MutableList<*>)?.forEach {
            // Null elements are skipped.
            if (it != null) {
                analytic(it, level + 1, listChild)
            }
        }
        withContext(Dispatchers.Main) {
            // A value that is not a list leaves listChild null; null
            // passes an empty list, which hides the toggle.
            textView?.updateChildList(
                listChild ?: mutableListOf()
            )
        }
    }

    /**
     * The row is built on the background dispatcher and attached only on Main.
     */
    private suspend fun createTextView(
        text: String,
        treeLevel: Int,
        child: MutableList<View>? = null
    ): TreeItemView {
        val treeItemView = TreeItemView(context)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.topMargin = marginSize
        treeItemView.layoutParams = params
        // The indent is marginSize * level * 2. If marginSize were 16 px, level 1 would indent 32
        // px and level 3 would indent 96 px.
        treeItemView.setTextLevel(
            StringHelper.highlightChinese(context, text, stringCallback),
            marginSize * treeLevel * 2
        )
        // Rows are appended in creation order, so a key's row comes before the rows of its
        // elements.
        withContext(Dispatchers.Main) {
            this@TreeView.addView(treeItemView)
        }
        // The parent's updateChildList runs only after all of its elements have been walked and
        // added here.
        child?.add(treeItemView)
        return treeItemView
    }

    /**
     * Stops any walk still running, so no rows are added after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.cancel()
    }
}
