/*
 * Shows the user's notebooks in three horizontal pagers, one each for the owner, free and premium
 * adapters, and keeps them in step with the history database. The full category list is loaded
 * through handleCategory.getAllCategory into listCategory, and a grouping job on the database
 * scope then splits it across the three adapters. The first onResume either loads this list or
 * imports a notebook from the wordsData argument, and later resumes reload only when needToRefresh
 * is set. EventBus messages reload the list and patch the matching adapter in place, and each
 * adapter is searched through its own CoroutineHelper. Cloud sync needs a token and a premium
 * profile, and then runs as a WorkManager job.
 */
package com.belmevex.zendevo.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.custom.NewBaseRecyclerView
import com.belmevex.zendevo.view.custom.CustomSnackbar
import com.belmevex.zendevo.view.custom.WrapGridLayoutManager
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.util.HandleCategory
import com.belmevex.zendevo.databases.history_database.util.NotebookHSKHelper
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.FragmentNotebookBinding
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.dialog.SimpleEditTextDF
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils_helper.async.ImportNotebookService
import com.belmevex.zendevo.utils_helper.work_manager.SyncNoteWorker
import com.google.android.material.snackbar.Snackbar
import java.util.ConcurrentModificationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class NotebookFragment : BaseFragment() {
    /**
     * Created in onCreateView and cleared in onDestroyView, so callbacks that reach it through
     * safe calls do nothing once the view is gone.
     */
    internal var binding: FragmentNotebookBinding? = null
    /**
     * Read from the "DATA" argument. newInstance never puts that key, so it is empty for fragments
     * built there, and item clicks then open EntryActivity.
     */
    private var data: String = ""
    /**
     * JSON holding a name under "n" and entries under "a". When it is non-empty, the first
     * onResume imports it instead of doing the normal load.
     */
    private var wordsData: String = ""
    private var isRunning = false
    private var isShowAdd = false
    /**
     * Count of type-0 notebooks, recomputed on every tap of the add button and checked against the
     * limit of 100.
     */
    private var size = 0
    /**
     * Full category list from the database. Each reload clears it and refills it in place,
     * cancelling job first, so any holder of this list sees the new contents.
     */
    internal var listCategory: ArrayList<Category> = ArrayList()
    /**
     * Grouping coroutine started by setupViewForCategoryType. It is cancelled before listCategory
     * is cleared, so a running grouping is not left reading a list that is being replaced.
     */
    internal var job: Job? = null
    private var loadingDialog: Dialog? = null
    /**
     * Notebook whose import was started last. After EVENT_IMPORT_NOTEBOOK_DONE it is opened if the
     * notebook tab is selected, and handleGetCategory resets it to null.
     */
    private var currentCategory: Category? = null
    /**
     * Stays false until the first onResume has run. Until then onEventBus ignores every event.
     */
    var isFirstInit = false
    /**
     * Checked and cleared by refresh on later resumes. It only triggers a regroup of the list
     * already held, not a database query.
     */
    internal var needToRefresh = false
    /**
     * Gate for searchCategories. While it is false, typing in the search field filters nothing.
     */
    internal var isQueryNext = true

    internal var historyDatabase: HistorySQLiteDatabase? = null
    internal var handleCategory: HandleCategory? = null
    var snackBarSyncNote: CustomSnackbar? = null

    /**
     * Runs database lookups for event handling and the last-sync labels.
     */
    private var coroutineHelper: CoroutineHelper? = null
    /**
     * Each adapter filters through its own helper, so a search on one pager runs apart from the
     * other two. Deletes and renames reuse the same helper to re-apply the filter.
     */
    private var ownerSearchCoroutine: CoroutineHelper? = null
    private var freeSearchCoroutine: CoroutineHelper? = null
    private var premiumSearchCoroutine: CoroutineHelper? = null
    private var audioHelper: SpeakTextHelper? = null

    /**
     * All three are built with the same arguments. Which notebooks each one holds is decided only
     * by sortCategoriesByType.
     */
    internal var ownerCategoryAdapter: CategoryAdapter? = null
    internal var freeCategoryAdapter: CategoryAdapter? = null
    internal var premiumCategoryAdapter: CategoryAdapter? = null

    /**
     * Runs before the view exists, so the arguments and database are ready by the time initUI
     * builds adapters that take historyDatabase.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getData()
        initDatabase()
    }

    /**
     * On the first resume, a non-empty wordsData takes the import path, otherwise the list is
     * loaded from the database. isFirstInit is then set, and every later resume goes through
     * refresh.
     */
    override fun onResume() {
        super.onResume()
        if (!isFirstInit) {
            if (wordsData.isNotEmpty()) {
                addNewFCMNotebook()
            } else {
                initUITypeNotebook(true)
            }
            isFirstInit = true
        } else {
            refresh()
        }
        isRunning = true
    }

    override fun onPause() {
        super.onPause()
        isRunning = false
    }

    /**
     * With no activity attached, historyDatabase and handleCategory stay null, and every database
     * path below is skipped by its safe calls.
     */
    private fun initDatabase() {
        activity?.let {
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
        }
        handleCategory = historyDatabase?.handleCategory

        coroutineHelper = CoroutineHelper(this)
        ownerSearchCoroutine = CoroutineHelper(this)
        freeSearchCoroutine = CoroutineHelper(this)
        premiumSearchCoroutine = CoroutineHelper(this)
    }

    /**
     * Inflates without attaching. The root is returned through the nullable binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentNotebookBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        binding?.tvCloudSync?.setOnClickListener {
            syncNote()
        }
    }

    /**
     * Also shows a blocking loading dialog if an import service is already running when the view
     * is built. EVENT_IMPORT_NOTEBOOK_DONE dismisses it. The placeholder is shown at once and
     * stays up until the grouping job binds the pagers.
     */
    private fun initUI() {
        if (!isSafe()) return
        activity?.let { context ->
            audioHelper = SpeakTextHelper.newInstance(context)
            if (ImportNotebookService.isRunning) {
                loadingDialog =
                    SimpleAlert.showLoadingDialog(getString(R.string.import_data), context)
            }
            ownerCategoryAdapter = CategoryAdapter(context, null, historyDatabase, true)
            freeCategoryAdapter = CategoryAdapter(context, null, historyDatabase, true)
            premiumCategoryAdapter = CategoryAdapter(context, null, historyDatabase, true)

            showHidePlaceholder(true)
            binding?.apply {
                rvOwner.adapter = ownerCategoryAdapter
                rvOwner.setSnapHelper(PagerSnapHelper())

                rvFree.adapter = freeCategoryAdapter
                // Setting these flags to false also makes checkImportCategory act on the next full
                // load, because it returns early only while all three flags are not false.
                rvFree.onActionClickListener = {
                    pref?.isAddTOCFL = false
                    pref?.isAddNewHsk = false
                    historyDatabase?.let { NotebookHSKHelper(this@NotebookFragment, addCategoryCallback, it) }
                }
                rvFree.setSnapHelper(PagerSnapHelper())

                rvPremium.adapter = premiumCategoryAdapter
                // Same pattern as the free pager, but only the premium flag is cleared.
                rvPremium.onActionClickListener = {
                    pref?.isAddPremiumNotebook = false
                    historyDatabase?.let { NotebookHSKHelper(this@NotebookFragment, addCategoryCallback, it) }
                }

                // An empty query restores the normal grouping of listCategory. Any other text
                // filters all three adapters. Submitting is consumed and does nothing.
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        return true
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        if (newText.isNullOrEmpty()) {
                            setupViewForCategoryType()
                        } else {
                            searchCategories(newText)
                        }
                        return true
                    }
                })
                // Moves the row's weight from the label to the search field. Hiding imgSearch is
                // the state that canGoBack and goBack read as "search open".
                imgSearch.setOnClickListener { v ->
                    AnimationHelper.scaleAnimation(v, {
                        val params = layoutLabel.layoutParams as LinearLayout.LayoutParams
                        params.weight = 0f
                        layoutLabel.layoutParams = params

                        val p = searchView.layoutParams as LinearLayout.LayoutParams
                        p.weight = 1f
                        searchView.layoutParams = p
                        imgSearch.visibility = View.GONE
                    }, 0.96F)
                }
                // Reverses the weight swap, shows the icon again and hides the keyboard. It
                // returns true, so the listener reports the close as handled.
                searchView.setOnCloseListener {
                    val p = layoutLabel.layoutParams as LinearLayout.LayoutParams
                    p.weight = 1f
                    layoutLabel.layoutParams = p

                    val params = searchView.layoutParams as LinearLayout.LayoutParams
                    params.weight = 0f
                    searchView.layoutParams = params
                    imgSearch.visibility = View.VISIBLE
                    activity?.currentFocus?.clearFocus()
                    this@NotebookFragment.context?.let { c ->
                        ApplicationUtils.hideKeyboardFrom(c, searchView)
                    }
                    return@setOnCloseListener true
                }

            }
        }
    }

    /**
     * With show true, the notebook list is hidden and the placeholder is loaded with the loading
     * image and text. With false, only the two visibilities are swapped back and the placeholder
     * content is left as it was.
     */
    internal fun showHidePlaceholder(show: Boolean) {
        binding?.apply {
            svNotebooks.visibility = if (show) View.GONE else View.VISIBLE
            placeHolderNote.root.visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                Glide.with(this@NotebookFragment).load(R.drawable.loading).into(placeHolderNote.ivPlaceHolder)
                placeHolderNote.tvPlaceHolder.text = getString(R.string.loading)
            }
        }
    }

    /**
     * Leaves edit mode by simulating a tap on the edit button, so that button's own handler does
     * the switch. It then regroups, but only when needToRefresh was set.
     */
    private fun refresh() {
        if (!isSafe()) return
        if (isEditing) binding?.tvEditNotebook?.performClick()
        if (needToRefresh) {
            initUITypeNotebook()
            needToRefresh = false
        }
    }

    /**
     * The default argument is the listCategory field itself, not a copy. Any previous grouping job
     * is cancelled before the new one starts, so only the latest grouping binds the pagers. The
     * last-sync labels are computed for the same list.
     */
    private fun setupViewForCategoryType(_listCategory: ArrayList<Category> = listCategory) {
        val listFree = ArrayList<Category>()
        val listOwner = ArrayList<Category>()
        val listPremium = ArrayList<Category>()

        job?.cancel()
        // Runs on the database's scope. If historyDatabase is null, job becomes null and nothing
        // is grouped.
        job = historyDatabase?.scope?.launch {
            // Groups the notebooks, binds the three pagers, the edit button and hides the placeholder.
            sortCategoriesByType(_listCategory, listOwner, listFree, listPremium, this@NotebookFragment)
        }

        context?.let { context ->
            setupLastSync(context, historyDatabase, _listCategory, binding!!.tvBadge, binding!!.tvBsDesc, true, coroutineHelper)
        }
    }

    /**
     * Binds one pager to its list and wires its callbacks. "See more" shows only above three
     * items, for example 4 shows it and 3 hides it, which matches the three-row cap in
     * updateLayoutManager.
     */
    internal fun setupPagerNoteBook(
        title: String,
        listCategory: ArrayList<Category>,
        rvCategory: NewBaseRecyclerView,
        adapter: CategoryAdapter,
        tvSeeMore: TextView
    ) {
        tvSeeMore.visibility = if (listCategory.size > 3) View.VISIBLE else View.GONE
        adapter.replaceData(listCategory)
        updateLayoutManager(adapter, rvCategory)

        adapter.setItemClickListener(itemClickCallback)
        adapter.setImportClickListener(importClickCallback)
        // Delete and edit from the pager pass no-op completion callbacks. The list itself is
        // updated later by the delete and change events.
        adapter.setDeleteListener { deleteCallBack(it) {} }
        adapter.setEditListener { editCallBack(it) {} }
        tvSeeMore.setOnClickListener { v ->
            AnimationHelper.scaleAnimation(v, {
                NotebookPagerCallback(adapter, title, this).execute()
            }, 0.96F)
        }
    }

    /**
     * Puts the screen back in its root notebook state: it regroups the list, clears
     * currentCategory, hides the back arrow and shows the add, edit and sync controls.
     */
    private fun handleGetCategory() {
        binding?.apply {
            setupViewForCategoryType()
            tvCloudSync.visibility = View.VISIBLE
            currentCategory = null
            ivBackNotebook.visibility = View.GONE
            tvBsLabel.text = context?.resources?.getString(R.string.notebook)
            tvAddNotebook.visibility = View.VISIBLE
            tvAddNotebook.setOnClickListener {
                track("note", "create", "category")
                size = 0
                // If the list changes while being counted, the exception is swallowed and the
                // partial count so far is used.
                try {
                    for (i in listCategory) {
                        if (i.type == 0) {
                            size++
                        }
                    }
                } catch (e: ConcurrentModificationException) {
                }
                // Only counts above 100 are refused. A count of exactly 100 still opens the create
                // dialog.
                if (size > 100) {
                    Toast.makeText(context, R.string.limit_category_notebook, Toast.LENGTH_SHORT).show()
                } else {
                    showCreateNotebookDialog(addCategoryCallback)
                }
            }
            // The edit icon follows the owner adapter's edit flag, showing a check mark while
            // editing and a pencil otherwise.
            context?.let { context ->
                if (ownerCategoryAdapter?.isEditing == true) {
                    tvEditNotebook.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_baseline_check_24
                        )
                    )
                } else {
                    tvEditNotebook.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_edit_black_24dp
                        )
                    )
                }
                tvAddNotebook.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add_black_24dp))
            }
            tvEditNotebook.visibility = View.VISIBLE
            tvAddNotebook.visibility = View.VISIBLE
        }
    }

    /**
     * The bottom navigation is shown before the isSafe check. Without requestRefresh, only the
     * held list is regrouped. With it, the list is fetched again, then checkImportCategory runs
     * and the grouping follows.
     */
    internal fun initUITypeNotebook(requestRefresh: Boolean = false) {
        if (activity is MainActivity) (activity as MainActivity).binding.navigation.visibility = View.VISIBLE
        isShowAdd = false

        if (!isSafe()) return
        binding?.apply {
            // isEditing lives in the companion object, so this resets edit mode for every
            // instance.
            isEditing = false
            if (!requestRefresh) {
                handleGetCategory()
                return
            }
            historyDatabase?.handleCategory?.getAllCategory {
                // Cancel before clear so a grouping still running is not left reading the list
                // while it is replaced.
                job?.cancel()
                listCategory.clear()
                listCategory.addAll(it)
                checkImportCategory()
                handleGetCategory()
            }
        }
    }

    /**
     * Does nothing without a context, or unless at least one of the three import flags is exactly
     * false. With pref null, each comparison is null != false, so it returns. The helper's last
     * callback swaps listCategory for the categories it supplies.
     */
    private fun checkImportCategory() {
        context ?: return
        if (pref?.isAddTOCFL != false && pref?.isAddNewHsk != false && pref?.isAddPremiumNotebook != false) return
        NotebookHSKHelper(
            this, addCategoryCallback, historyDatabase
                ?: return
        ) { tempCategories -> job?.cancel(); listCategory.clear(); listCategory.addAll(tempCategories) }
    }

    /**
     * Missing arguments or keys give empty strings.
     */
    private fun getData() {
        data = arguments?.getString("DATA", "") ?: ""
        wordsData = arguments?.getString("wordsData", "") ?: ""
    }

    /**
     * Only reports the event when the host is a BaseAppCompatActivity. Other hosts drop it.
     */
    fun track(event: String, action: String, label: String) {
        if (activity is BaseAppCompatActivity) {
            (activity as BaseAppCompatActivity?)!!.trackEvent(event, action, label)
        }
    }

    /**
     * Parses the JSON before any database work, so a malformed payload or a missing "n" or "a" key
     * throws here. On a clash the first free suffix is chosen: with "Words" and "Words 2" taken,
     * the result is "Words 3". The name checks run on the database scope and the import on the
     * main thread. With no database, only the parse happens.
     */
    fun addNewFCMNotebook(wordsData: String = this.wordsData) {
        val jsonObject = JSONObject(wordsData)
        val name = jsonObject.getString("n")
        val array = jsonObject.getString("a")
        var numbering = 2
        var actualName = name
        historyDatabase?.scope?.launch {
            // Append the first free number when a notebook with this name already exists
            if (historyDatabase?.handleCategory?.isCategoryExist(name) == true) {
                while (historyDatabase?.handleCategory?.isCategoryExist("$name $numbering") == true) {
                    numbering++
                }
                actualName = "$name $numbering"
            }
            withContext(Dispatchers.Main) {
                FcmNotebookImporter(this@NotebookFragment, actualName, array).run()
            }
        }
    }

    /**
     * Held in a var so the click behaviour can be swapped. A null context or a non-empty data
     * makes a click do nothing.
     */
    var itemClickCallback: (Category) -> Unit = { category: Category ->
        context?.let {
            if (data.isEmpty()) EntryActivity.startActivity(it, category)
        }
        Unit
    }

    /**
     * Needs both the database and a context. The loading dialog it opens is dismissed by
     * EVENT_IMPORT_NOTEBOOK_DONE, which then opens currentCategory.
     */
    internal var importClickCallback = { category: Category ->
        val _historyDb = historyDatabase
        if (_historyDb != null) {
            context?.let {
                val helper = NotebookHSKHelper(this, addCategoryCallback, _historyDb)
                loadingDialog = SimpleAlert.showLoadingDialog(getString(R.string.import_data), it)
                helper.execute(arrayListOf(category))
                currentCategory = category
            }
        }
        Unit
    }

    /**
     * The Int argument is stored as the category type, and the Boolean is passed both as the
     * import flag and to the success callback. The create dialog passes type 0, the type counted
     * toward the 100 limit.
     */
    private val addCategoryCallback = { arrayHsk: Array<String>, size: Int, hasCustom: Boolean ->
        historyDatabase?.handleCategory?.insertCategories(
            arrayHsk,
            onSuccess = CategoryAddedCallback(this, hasCustom),
            onFailure = ToastCallback(this),
            type = size,
            isImport = hasCustom
        )
        Unit
    }

    /**
     * Each confirmed name becomes a one-element array with type 0 and no custom flag.
     */
    private fun showCreateNotebookDialog(onDoneClickListener: (Array<String>, Int, Boolean) -> Unit) {
        val context = context ?: return
        SimpleEditTextDF.newInstance(context).apply {
            setDialogTitle(StringHelper.formatSpanned(context.resources.getString(R.string.create_notebook)))
            setEdtHint(context.resources.getString(R.string.create_notebook_hint))
            setDoneClickListener { name ->
                onDoneClickListener(arrayOf(name), 0, false)
                true
            }
        }.show()
    }

    /**
     * Only asks for confirmation. The deletion and onDeleteDone are left to DeleteCategoryCallback
     * as the alert's callback, with the notebook name as title.
     */
    internal val deleteCallBack = { category: Category, onDeleteDone: () -> Unit ->
        context?.let {
            SimpleAlert.showAlert(
                it, category.name,
                getString(R.string.do_you_want_to_delete_this_notebook),
                null, null, null,
                DeleteCategoryCallback(this, category, onDeleteDone)
            )
        }
        Unit
    }
    /**
     * The dialog opens pre-filled with the current name, and the title joins the edit label with
     * that name. The rename itself is done by EditCategoryAction.
     */
    internal val editCallBack = { category: Category, onChangeDone: () -> Unit ->
        context?.let {
            SimpleEditTextDF.newInstance(it).apply {
                setDialogTitle(StringHelper.formatSpanned(this@NotebookFragment.getString(R.string.edit_notebook) + category.name))
                setEdtHint(it.resources.getString(R.string.enter_new_name))
                setEditText(category.name)
                setDoneClickListener(EditCategoryAction(category, this@NotebookFragment, onChangeDone))
            }.show()
        }
        Unit
    }

    /**
     * Uses a horizontal grid, so the span count is the number of rows, set to the item count
     * capped at 3. For example, 2 notebooks give 2 rows and 7 give 3. An empty or missing list
     * gets one row, and without a context the current layout manager is left as it is.
     */
    internal fun updateLayoutManager(categoryAdapter: CategoryAdapter?, rvCategory: NewBaseRecyclerView?) {
        val listCategory = categoryAdapter?.dataList ?: arrayListOf()
        if (listCategory.isEmpty()) {
            rvCategory?.layoutManager =
                WrapGridLayoutManager(context ?: return, 1, RecyclerView.HORIZONTAL, false)
            return
        }

        rvCategory?.layoutManager = WrapGridLayoutManager(
            context ?: return,
            if (listCategory.size < 3) listCategory.size else 3,
            RecyclerView.HORIZONTAL,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Three outcomes: a null or empty token (including a null pref) shows a login prompt that
     * opens SignInActivity. A logged-in, non-premium profile gets an upsell that opens the premium
     * sheet in full. Only a premium profile starts the sync.
     */
    private fun syncNote() {
        pref?.token.let { token ->
            if (token.isNullOrEmpty()) {
                context ?: return
                SimpleAlert.showAlert(requireContext(), getString(R.string.login_to_sync_note), getString(R.string.login_to_sync_note_desc),
                    getString(R.string.ok), null, null, object : VoidCallback {
                        override fun execute() {
                            startActivity(Intent(context, SignInActivity::class.java))
                        }
                    })
            } else {
                if (pref?.profile?.isSuperr != true) {
                    context ?: return
                    SimpleAlert.showAlert(
                        requireContext(), getString(R.string.premium_only), getString(R.string.update_premium_to_sync),
                        getString(R.string.ok), getString(R.string.cancel), null, object : VoidCallback {
                            override fun execute() {
                                PremiumBSDF.newInstance().apply {
                                    setShowFull(true)
                                    show(this@NotebookFragment.childFragmentManager, tag)
                                }
                            }
                        })
                } else {
                    doSyncNotebook()
                }
            }
        }
    }

    /**
     * The snackbar is created before the work is enqueued and is handed to the worker. Observation
     * is tied to the view's lifecycle, and only a SUCCEEDED state posts SYNC_NOTE, which
     * onEventBus turns into a full reload.
     */
    private fun doSyncNotebook() {
        if (!isSafe()) return

        context?.let {
            snackBarSyncNote = CustomSnackbar.make(binding!!.coordinator, getString(R.string.syncing_notebooks), Snackbar.LENGTH_INDEFINITE)
            WorkManager.getInstance(it)
                .getWorkInfoByIdLiveData(SyncNoteWorker.enqueueSync(it, pref?.token ?: "", snackBarSyncNote))
                .observe(this.viewLifecycleOwner) { workInfo ->
                    if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
                        EventBus.getDefault().post(EventState.SYNC_NOTE)
                    }
                }
        }
    }

    /**
     * Each adapter gets its own filter class and helper with the same keyword.
     */
    fun searchCategories(keyword: String) {
        if (!isQueryNext) return
        ownerCategoryAdapter?.filter(coroutineHelper = ownerSearchCoroutine, onFilter = NotebookSearchFilter1(keyword))
        freeCategoryAdapter?.filter(coroutineHelper = freeSearchCoroutine, onFilter = NotebookSearchFilter2(keyword))
        premiumCategoryAdapter?.filter(coroutineHelper = premiumSearchCoroutine, onFilter = NotebookSearchFilter3(keyword))
    }

    /**
     * EventBus subscriber whose payload must be a notebook name as a String; other payloads are
     * ignored. Every accepted message reloads listCategory and the last-sync labels. Then only the
     * adapter holding that name is changed in place, instead of regrouping everything.
     */
    @Suppress("unused")
    @Subscribe
    fun notebookEvent(message: EventMessage) {
        val data = message.data
        if (data !is String) return

        historyDatabase?.handleCategory?.getAllCategory {
            // A grouping job still running is cancelled before the list is swapped, and run again
            // on the new list.
            val regroup = job?.isActive == true
            job?.cancel()
            listCategory.clear()
            listCategory.addAll(it)
            context?.let {
                binding?.let { b -> setupLastSync(it, historyDatabase, listCategory, b.tvBadge, b.tvBsDesc, true, coroutineHelper) }
            }
            // Regrouping happens only when a grouping job was cut off by the cancel above and the
            // view still exists.
            if (regroup && binding != null) setupViewForCategoryType()
        }

        binding?.apply {
            when (message.event) {
                // Looks the notebook up by name and appends it to the owner pager only. A failed
                // lookup adds nothing.
                EventState.EVENT_ADD_NOTE_BOOK -> {
                    coroutineHelper?.execute({
                        handleCategory?.getCategoryByName(data)
                    }, { category ->
                        ownerCategoryAdapter?.addData(data = category ?: return@execute)
                        updateLayoutManager(ownerCategoryAdapter, rvOwner)
                    })
                }

                // The name is searched in the owner, free and premium lists in that order, and
                // only the first pager that matches is changed. UI work is switched to the main
                // thread.
                EventState.EVENT_DELETE_NOTEBOOK -> {
                    coroutineHelper?.execute({
                        val ownerList = ownerCategoryAdapter?.dataList ?: arrayListOf()
                        val freeList = freeCategoryAdapter?.dataList ?: arrayListOf()
                        val premiumList = premiumCategoryAdapter?.dataList ?: arrayListOf()
                        val ownerIdx = ownerList.indexOfFirst { c -> c.name == data }
                        val freeIdx = freeList.indexOfFirst { c -> c.name == data }
                        val premiumIdx = premiumList.indexOfFirst { c -> c.name == data }
                        when {
                            ownerIdx >= 0 -> {
                                withContext(Dispatchers.Main) {
                                    ownerCategoryAdapter?.removeAt(ownerIdx)
                                    setupLastSync(
                                        context ?: return@withContext,
                                        historyDatabase,
                                        listCategory,
                                        tvBadge,
                                        tvBsDesc,
                                        true,
                                        coroutineHelper
                                    )
                                    updateLayoutManager(ownerCategoryAdapter, rvOwner)
                                    // Posted to the search helper's handler so the current query
                                    // is applied again after the removal.
                                    ownerSearchCoroutine?.handler?.post {
                                        ownerCategoryAdapter?.filter(coroutineHelper = ownerSearchCoroutine, onFilter = NotebookSearchFilter1(searchView.query.toString()))
                                    }
                                }
                            }

                            freeIdx >= 0 -> {
                                withContext(Dispatchers.Main) {
                                    freeCategoryAdapter?.removeAt(freeIdx)
                                    setupLastSync(
                                        context ?: return@withContext,
                                        historyDatabase,
                                        listCategory,
                                        tvBadge,
                                        tvBsDesc,
                                        true,
                                        coroutineHelper
                                    )
                                    updateLayoutManager(freeCategoryAdapter, rvFree)
                                    freeSearchCoroutine?.handler?.post {
                                        freeCategoryAdapter?.filter(coroutineHelper = freeSearchCoroutine, onFilter = NotebookSearchFilter2(searchView.query.toString()))
                                    }
                                }
                            }

                            premiumIdx >= 0 -> {
                                withContext(Dispatchers.Main) {
                                    premiumCategoryAdapter?.removeAt(premiumIdx)
                                    setupLastSync(
                                        context ?: return@withContext,
                                        historyDatabase,
                                        listCategory,
                                        tvBadge,
                                        tvBsDesc,
                                        true,
                                        coroutineHelper
                                    )
                                    updateLayoutManager(premiumCategoryAdapter, rvPremium)
                                    premiumSearchCoroutine?.handler?.post {
                                        premiumCategoryAdapter?.filter(coroutineHelper = premiumSearchCoroutine, onFilter = NotebookSearchFilter3(searchView.query.toString()))
                                    }
                                }
                            }
                        }
                    })
                }

                // Reloads the notebook by name and replaces the pager entry with that name. If the
                // database lookup returns null, no pager changes.
                EventState.EVENT_CHANGE_NOTEBOOK -> {
                    coroutineHelper?.execute({
                        val category = handleCategory?.getCategoryByName(data)
                        if (category != null) {
                            val ownerList = ownerCategoryAdapter?.dataList ?: arrayListOf()
                            val freeList = freeCategoryAdapter?.dataList ?: arrayListOf()
                            val premiumList = premiumCategoryAdapter?.dataList ?: arrayListOf()
                            val ownerIdx = ownerList.indexOfFirst { c -> c.name == data }
                            val freeIdx = freeList.indexOfFirst { c -> c.name == data }
                            val premiumIdx = premiumList.indexOfFirst { c -> c.name == data }
                            when {
                                ownerIdx >= 0 -> {
                                    withContext(Dispatchers.Main) {
                                        ownerCategoryAdapter?.replaceAt(ownerIdx, category)
                                        ownerSearchCoroutine?.handler?.post {
                                            ownerCategoryAdapter?.filter(coroutineHelper = ownerSearchCoroutine, onFilter = NotebookSearchFilter1(searchView.query.toString()))
                                        }
                                    }
                                }

                                freeIdx >= 0 -> {
                                    withContext(Dispatchers.Main) {
                                        freeCategoryAdapter?.replaceAt(freeIdx, category)
                                        freeSearchCoroutine?.handler?.post {
                                            freeCategoryAdapter?.filter(coroutineHelper = freeSearchCoroutine, onFilter = NotebookSearchFilter2(searchView.query.toString()))
                                        }
                                    }
                                }

                                premiumIdx >= 0 -> {
                                    withContext(Dispatchers.Main) {
                                        premiumCategoryAdapter?.replaceAt(premiumIdx, category)
                                        premiumSearchCoroutine?.handler?.post {
                                            premiumCategoryAdapter?.filter(coroutineHelper = premiumSearchCoroutine, onFilter = NotebookSearchFilter3(searchView.query.toString()))
                                        }
                                    }
                                }
                            }
                        }
                    })
                }

                else -> {}
            }
        }

    }

    /**
     * Events that arrive before the first resume are ignored. Sync, login, logout and update
     * requests all force a full reload. When an import finishes, the loading dialog is dismissed,
     * the list is reloaded, and the imported notebook is opened, but only while the notebook tab
     * is selected and currentCategory is set.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        if (!isFirstInit) return
        if (event == EventState.SYNC_NOTE || event == EventState.LOGOUT || event == EventState.LOGIN || event == EventState.REQUEST_UPDATE_NOTEBOOK) {
            initUITypeNotebook(true)
        } else if (event == EventState.EVENT_IMPORT_NOTEBOOK_DONE) {
            loadingDialog?.dismiss()
            initUITypeNotebook(true)
            if (activity is MainActivity && (activity as MainActivity).binding.navigation.selectedItemId == R.id.nav_notebook)
                itemClickCallback.invoke(currentCategory ?: return)
        }
    }

    /** True while the search field is open or the notebooks are in edit mode. */
    fun canGoBack() = binding?.imgSearch?.visibility == View.GONE || isEditing

    /**
     * Leaves edit mode by simulating the edit button tap. If the search is open, it clears the
     * query without submitting and collapses the field.
     */
    fun goBack() {
        val binding = binding ?: return
        if (isEditing) binding.tvEditNotebook.performClick()
        if (binding.imgSearch.visibility == View.GONE) {
            binding.searchView.setQuery("", false)
            binding.searchView.isIconified = true
        }
    }

    /**
     * Dropping the binding here makes view-touching callbacks that use safe calls do nothing until
     * the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Edit mode is held in the companion, so it is shared by all instances and outlives any
         * single fragment.
         */
        var isEditing = false
        /**
         * An empty wordsData, the default, makes the first resume do the normal database load
         * instead of an import.
         */
        fun newInstance(wordsData: String = "", source: String = ""): NotebookFragment {
            val f = NotebookFragment()
            val bundle = Bundle()
            bundle.putString("wordsData", wordsData)
            bundle.putString("source", source)
            f.arguments = bundle
            return f
        }

        /**
         * Every call in this fragment passes true for onlyOwner and the fragment's general
         * coroutineHelper.
         */
        fun setupLastSync(
            context: Context,
            historyDatabase: HistorySQLiteDatabase?,
            listCategory: ArrayList<Category>,
            badgeLabel: TextView,
            descLabel: TextView,
            onlyOwner: Boolean,
            coroutineHelper: CoroutineHelper?,
        ) {
            // Nothing runs when no helper is given. The labels are filled by setupLastSyncLabels
            // through the helper.
            // The loader writes the labels, so it runs on the main thread (its entry lookup is async).
            coroutineHelper?.execute({ null }, {
                LastSyncLoader(onlyOwner, listCategory, descLabel, context, historyDatabase, badgeLabel).load()
            })
        }
    }
}
