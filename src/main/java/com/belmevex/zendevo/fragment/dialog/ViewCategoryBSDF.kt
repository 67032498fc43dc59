/*
 * A full-screen bottom sheet that lists categories, filters them by a search query and lets the
 * user create, rename, delete, move or import them. The caller's categoryList is the sheet's own
 * working list: creation, deletion and editing change it in place, and most paths then hand the
 * adapter a fresh copy. Filtering runs on an IO coroutine and posts its result back on the main
 * thread. Deleting and editing are delegated to the host through callbacks that receive a
 * completion lambda, and the sheet updates its list only when the host invokes that lambda. The
 * badge and description are refreshed through NotebookFragment.setupLastSync when the view is
 * created and after each deletion.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.BsdfViewCategoryBinding
import com.belmevex.zendevo.fragment.NotebookFragment
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.CoroutineHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * deleteCallBack and editCallback get the category plus a lambda the host must call once its own
 * work succeeds. When moveCallback is null, the move action only dismisses the sheet.
 */
class ViewCategoryBSDF(
    private val title: String,
    internal val categoryList: ArrayList<Category>,
    internal val historyDatabase: HistorySQLiteDatabase,
    val itemClickCallback: ((Category) -> Unit),
    val importClickCallback: ((Category) -> Unit),
    val deleteCallBack: ((Category, () -> Unit) -> Unit),
    val editCallback: ((Category, () -> Unit) -> Unit),
    val moveCallback: ((Category) -> Unit)? = null,
) : BaseFullScreenBSDF() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! below assumes the
     * view is still alive.
     */
    internal var binding: BsdfViewCategoryBinding? = null
    internal var categoryAdapter: CategoryAdapter? = null
    internal var coroutineHelper: CoroutineHelper? = null
    /**
     * Cancelled in onDestroy, not onDestroyView, so a search started just before the view is torn
     * down can still finish.
     */
    private var scope = CoroutineScope(Dispatchers.IO)
    /**
     * Lets only one search run at a time: query changes that arrive while a filter is in flight
     * are dropped, not queued.
     */
    internal var canQueryNext = true

    /**
     * The insert's success callback receives the new Category or null, and null is ignored. The
     * error callback's message is shown as a toast. position and isPick are passed through
     * unchanged.
     */
    private val addCategoryCallback = fun (listCategoryName: Array<String>, position: Int, isPick: Boolean) {
        historyDatabase.handleCategory.insertCategories(listCategoryName, {
            if (it == null) return@insertCategories
            categoryList.add(it)

            // Here the adapter receives categoryList itself, whereas the delete, edit and initial
            // paths give it a copy.
            categoryAdapter?.replaceData(categoryList)
        }, {
            context?.let { context ->
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
        }, position, isPick)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BsdfViewCategoryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        coroutineHelper = CoroutineHelper(this)
        binding!!.apply {
            // setupView has to run first, because it hides the add button for any title other than
            // self_created, and that visibility is reused as the my-notebook flag.
            val isMyNotebook = tvAddNotebook.isVisible
            context?.let { ctx ->
                NotebookFragment.setupLastSync(
                    ctx,
                    historyDatabase,
                    categoryList,
                    tvBadge,
                    tvBsDesc,
                    isMyNotebook,
                    coroutineHelper
                )
            }
        }
    }

    private fun setupView() {
        binding!!.tvBsLabel.text = title
        if (title != getString(R.string.self_created)) {
            binding!!.tvAddNotebook.visibility = View.GONE
        }
        binding!!.ivBackNotebook.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }
        // With no context the adapter is never created, and every later categoryAdapter?. call
        // does nothing.
        context?.let { context ->
            categoryAdapter = CategoryAdapter(context,
                null, historyDatabase).apply {
                // The item, import and move actions close the sheet before handing the category to
                // the host.
                setItemClickListener {
                    dismiss()
                    this@ViewCategoryBSDF.itemClickCallback(it)
                }
                setImportClickListener {
                    dismiss()
                    importClickCallback(it)
                }
                setMoveEntryToCategoryListener {
                    dismiss()
                    moveCallback?.invoke(it)
                }
                setDeleteListener {
                    // Runs only when the host invokes the completion lambda. It removes the first
                    // element of the list equal to the category, gives the adapter a copy and
                    // recomputes the badge and description.
                    deleteCallBack(it) {
                        categoryList.remove(it)
                        categoryAdapter?.replaceData(ArrayList<Category>().apply {
                            addAll(categoryList)
                        })
                        val isMyNotebook = binding!!.tvAddNotebook.isVisible
                        NotebookFragment.setupLastSync(
                            context,
                            historyDatabase,
                            categoryList,
                            binding!!.tvBadge,
                            binding!!.tvBsDesc,
                            isMyNotebook,
                            coroutineHelper
                        )
                    }
                }
                setEditListener {
                    // The edited category replaces the first element with the same date. For
                    // example, if indices 1 and 3 share that date, only index 1 is replaced. If no
                    // element matches, the list is unchanged but the adapter is still refreshed.
                    editCallback(it) {
                        categoryList.run {
                            var pos = -1
                            forEachIndexed { index, c ->
                                if (pos == -1 && c.date == it.date) {
                                    pos = index
                                }
                            }
                            if (pos != -1) categoryList[pos] = it
                        }
                        categoryAdapter?.replaceData(ArrayList<Category>().apply {
                            addAll(categoryList)
                        })
                    }
                }
            }
        }
        binding!!.rvNotebooks.apply {
            // Inside apply, context resolves to the RecyclerView's own context, not the
            // fragment's.
            context?.let { context ->
                adapter = categoryAdapter
                layoutManager = WrapLinearLayoutManager(context)
                categoryAdapter?.replaceData(ArrayList<Category>().apply {
                    addAll(categoryList)
                })
            }
        }
        // After the scale animation, the label's weight drops to 0 and the search view's rises to
        // 1 so the search view takes the row. The icon is hidden, and the query is cleared without
        // submitting before the view expands and the keyboard opens.
        binding!!.imgSearch.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    binding!!.layoutLabel.layoutParams = (binding!!.layoutLabel.layoutParams as LinearLayout.LayoutParams).apply {
                        weight = 0f
                    }
                    binding!!.searchView.layoutParams = (binding!!.searchView.layoutParams as LinearLayout.LayoutParams).apply {
                        weight = 1f
                    }
                    binding!!.imgSearch.visibility = View.GONE
                    binding!!.searchView.apply {
                        setQuery("", false)
                        requestFocusFromTouch()
                        setQueryHint(getString(R.string.search))
                        isIconified = false
                    }
                    activity?.let {
                        ApplicationUtils.showSoftKeyboard(it, binding!!.searchView)
                    }
                }
            }, 0.96f)
        }
        // Reverses the weight swap and hides the keyboard. Returning true tells SearchView the
        // close has been handled.
        binding!!.searchView.setOnCloseListener {
            binding!!.layoutLabel.layoutParams = (binding!!.layoutLabel.layoutParams as LinearLayout.LayoutParams).apply {
                weight = 1f
            }
            binding!!.searchView.layoutParams = (binding!!.searchView.layoutParams as LinearLayout.LayoutParams).apply {
                weight = 0f
            }
            binding!!.imgSearch.visibility = View.VISIBLE
            binding!!.searchView.requestFocusFromTouch()
            activity?.let {
                ApplicationUtils.hideKeyboardFrom(it, binding!!.searchView)
            }
            return@setOnCloseListener true
        }
        // One object implements both the androidx and the platform listener interfaces, and the
        // same two methods satisfy both.
        binding!!.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(query: String?): Boolean {
                // A null query is treated as empty, which restores the full list.
                searchText(query ?: "")
                return true
            }
        })
        binding!!.tvAddNotebook.setOnClickListener {
            track("note", "create", "category")
            showCreateNotebookDialog(addCategoryCallback)
        }
        binding!!.tvEditNotebook.setOnClickListener {
            track("note", "edit", "category")
            // changeMode toggles the adapter's edit mode. The icon then shows a check while
            // editing and a pencil otherwise.
            categoryAdapter?.changeMode()
            context?.let { context ->
                if (categoryAdapter?.isEditing == true) {
                    binding!!.tvEditNotebook.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_check_24))
                } else {
                    binding!!.tvEditNotebook.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit_black_24dp))
                }
            }
        }
    }

    /**
     * An empty query copies the whole list. Otherwise both the category name and the query go
     * through StringHelper.toNormalLowerText, and a category is kept when its converted name
     * contains the converted query.
     */
    private fun searchText(query: String) {
        if (!canQueryNext) return
        canQueryNext = false
        val list = arrayListOf<Category>()
        scope.launch {
            canQueryNext = false

            if (query.isEmpty()) {
                list.addAll(categoryList)
            } else {
                // categoryList is read here on an IO thread.
                categoryList.forEach { category ->
                    val queryFormatted =
                        StringHelper.toNormalLowerText(category.name)
                    if (queryFormatted.contains(StringHelper.toNormalLowerText(query))) {
                        list.add(category)
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // When nothing matches, only the placeholder is shown, and the adapter keeps its
                // previous data behind it.
                if (list.isNotEmpty()) {
                    categoryAdapter?.replaceData(list)
                    activePlaceHolder(false)
                } else {
                    activePlaceHolder()
                }
                // The gate reopens only after the result has been applied on the main thread.
                canQueryNext = true
            }
        }
    }

    /**
     * The dialog's entered text is sent as a single-name array with position 0 and isPick false.
     */
    private fun showCreateNotebookDialog(onDoneClickListener: (Array<String>, Int, Boolean) -> Unit) {
        context?.let { ctx ->
            SimpleEditTextDF.newInstance(ctx).apply {
                setDialogTitle(StringHelper.formatSpanned(this@ViewCategoryBSDF.resources.getString(R.string.create_notebook)))
                setEdtHint(this@ViewCategoryBSDF.resources.getString(R.string.create_notebook_hint))
                setDoneClickListener { query ->
                    onDoneClickListener(arrayOf(query), 0, false)
                    true
                }
                show()
            }
        }
    }

    /**
     * The event is forwarded only when the host activity is a BaseAppCompatActivity. Otherwise
     * nothing is recorded.
     */
    fun track(event: String, action: String, label: String) {
        if (activity is BaseAppCompatActivity) {
            (activity as BaseAppCompatActivity).trackEvent(event, action, label)
        }
    }

    /**
     * true hides the list and fills the placeholder with the empty-result image and texts. false
     * shows the list again and hides the placeholder.
     */
    internal fun activePlaceHolder(isShowPlaceHolder: Boolean = true) {
        if (!isSafe()) return
        binding?.apply {
            if (isShowPlaceHolder) {
                rvNotebooks.visibility = View.GONE
                placeHolder.visibility = View.VISIBLE
                tvHolderHint.visibility = View.VISIBLE
                ivPlaceHolder.setImageResource(R.drawable.empty)
                tvPlaceHolder.text = getString(R.string.no_data)
                tvHolderHint.text =
                    getString(R.string.not_found_article)
            } else {
                rvNotebooks.visibility = View.VISIBLE
                placeHolder.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        // Stops any running search. The scope is not recreated afterwards.
        scope.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references. Any binding!! reached after this point throws.
        binding = null
    }
}
