/*
 * Shows one of several notebook lists chosen by the "TYPE_KEY" intent extra, loading rows from
 * HistoryDb's category repository and wrapping them as editable, plain or advanced Groupie items
 * inside one Section. For type 0, a long press enters a checkbox mode where selectedNotebooks,
 * updateMode and selectMode together drive the rename, delete, create and select-all controls and
 * a sync badge. Opening a notebook may pass a premium gate, then a local lookup, and, when the
 * stored copy has no entries, an import. That import finishes through EventBus events, which
 * consume pendingNotebook and importDialog.
 */
package com.belmevex.zendevo.activity.notebook

import advanced.AdvancedCategoryItem

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.WorkInfo
import androidx.work.WorkManager

import animation.ClickAnimator

import com.belmevex.zendevo.base.BaseActivity

import callback.OnActionListener
import callback.OnInputListener

import category.CategoryItem

import com.bumptech.glide.Glide
import com.belmevex.zendevo.utils_helper.async.ImportNotebookService
import com.belmevex.zendevo.utils_helper.work_manager.SyncNoteWorker
import com.google.android.material.snackbar.BaseTransientBottomBar

import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType

import com.belmevex.zendevo.databases.history_sqlite.HistoryDb

import com.belmevex.zendevo.databinding.ActivityCategoryBinding

import com.belmevex.zendevo.view.dialog.DialogHelper
import com.belmevex.zendevo.view.dialog.LoginDialog
import dialog.NotebookFilterDialog

import editable.EditableCategoryItem

import eightbitlab.com.blurview.RenderScriptBlur

import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.entries
import com.belmevex.zendevo.databases.history_database.model.entryList
import com.belmevex.zendevo.databases.history_database.model.isServer
import com.belmevex.zendevo.databases.history_database.model.syncState
import com.belmevex.zendevo.databases.history_database.model.updatedAt
import com.belmevex.zendevo.databases.history_database.model.userName
import com.belmevex.zendevo.databases.history_database.model.userProfile

import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section

import com.xwray.groupie.Item

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import listener.OnItemClickListener
import listener.OnItemLongClickListener

import com.belmevex.zendevo.extensions.showSuccess
import com.belmevex.zendevo.extensions.showError

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.belmevex.zendevo.view.dialog.AppDialog

import premium.PremiumFeatureChecker
import premium.PremiumGate

import repository.NotebookImporter

import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.string as StringRes

import com.belmevex.zendevo.view.custom.CustomSnackbar

import thread.runOnMainThread

import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.setSafeClickListener
import com.belmevex.zendevo.extensions.visible

/**
 * Acts as its own row click, long-click and view click listener, so every row item and toolbar
 * control routes back into this one instance.
 */
class CategoryActivity : BaseActivity<ActivityCategoryBinding>(), OnItemClickListener, OnItemLongClickListener, View.OnClickListener {
    /**
     * Assigned in initConfig before any load, and read through null-safe calls everywhere else.
     */
    private var viewModel: HistoryDb? = null
    /**
     * Outer adapter that holds only listAdapter, so row updates go through the Section.
     */
    val adapter: GroupieAdapter by lazy { GroupieAdapter() }

    private val listAdapter: Section by lazy { Section() }

    /**
     * Selects the list variant; the default of 1 matches the intent fallback. Type 3 reuses the
     * type 1 query and differs only in its title.
     */
    private var type = 1
    /**
     * True while checkboxes are shown after a long press; while it is set, a row tap toggles that
     * row instead of opening it.
     */
    private var updateMode: Boolean = false
    /**
     * Notebooks currently checked; rename uses only the first, delete passes the whole list.
     */
    private var selectedNotebooks: ArrayList<CardCategory> = arrayListOf()
    private var snackbar: CustomSnackbar? = null

    /**
     * Whether every row is checked. updateSelectionState recomputes it from the rows, so any value
     * set elsewhere lasts only until the next recount.
     */
    private var selectMode: Boolean = false

    /**
     * Notebook whose import is awaited; EVENT_IMPORT_NOTEBOOK_DONE looks it up again and then
     * clears it.
     */
    private var pendingNotebook: CardCategory? = null
    /**
     * Loading dialog shown during an import and dismissed by either the import-done or the
     * import-error event.
     */
    private var importDialog: Dialog? = null

    /**
     * IO scope used only by countNotebooks and cancelled in onDestroy, so pending counts stop with
     * the screen.
     */
    private val scope = CoroutineScope(Dispatchers.IO) // for coroutine

    /**
     * Mirrors onResume/onPause so a late import result opens nothing while the screen is in the
     * background.
     */
    private var isResumed = false

    override fun getViewBinding(): ActivityCategoryBinding {
        return ActivityCategoryBinding.inflate(layoutInflater)
    }

    override fun ActivityCategoryBinding.initConfig(bundle: Bundle?) {
        // viewModel and type must be set first, because setupViews reads both through
        // loadNotebooks and updateToolbarTitle.
        viewModel = HistoryDb.getInstance(this@CategoryActivity)
        type = intent.getIntExtra("TYPE_KEY", 1)
        setupViews()
        bindClickListeners()
        // Ads are set up only for non-premium profiles; eventMessage later hides or recreates them
        // when the profile changes.
        setupLoginResultListener()

        val isPremiumUser = (pref?.userProfile?.isPremium == true)
        if (!isPremiumUser)
            initAds()
    }

    /**
     * Blurs the whole window root behind blurView at radius 6, clearing each frame with the window
     * background and refreshing automatically as content changes.
     */
    private fun setupBlurView() {
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background
        binding.blurView.setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    private fun setupLoginResultListener() {
        // Lets the login dialog report success, after which the sync attempt that asked for login
        // runs again.
        supportFragmentManager.setFragmentResultListener("confirm_login_result", this) { _, bundle ->
            if (bundle.getBoolean("login_success", false)) syncNotebooks()
        }
    }

    private fun setupViews() {
        setupBlurView()
        updateToolbarTitle()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The load is requested before the Section is attached to the RecyclerView; rows reach the
        // Section later through the onFirstLoad, onSecondLoad or onThirdLoad callbacks.
        loadNotebooks()
        val recyclerView = binding.rvCategory
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.add(listAdapter)
    }

    private fun bindClickListeners() {
        binding.run {
            btnBack.setSafeClickListener(this@CategoryActivity)
            btnFilter.setSafeClickListener(this@CategoryActivity)
            btnSearch.setSafeClickListener(this@CategoryActivity)
            updateView.deleteView.setSafeClickListener(this@CategoryActivity)
            updateView.editView.setSafeClickListener(this@CategoryActivity)
            updateView.createView.setSafeClickListener(this@CategoryActivity)
            selectOrSyncDateView.viewSync.setSafeClickListener(this@CategoryActivity)
            selectOrSyncDateView.tvCancel.setSafeClickListener(this@CategoryActivity)
            // The select-all text and icon toggle selection directly instead of going through
            // onClick and its click animation.
            selectOrSyncDateView.tvSelect.setSafeClickListener { toggleSelectMode() }
            selectOrSyncDateView.ibSelect.setSafeClickListener { toggleSelectMode() }
        }
    }

    private fun initAds() {
        // Assigns the inherited adsBanner and adsInterval: a lifecycle-bound banner in layoutAds
        // and a preloaded interval ad.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.show(binding.layoutAds.root, false)

        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    /**
     * Shows the loading placeholder and clears any selection before every reload, so stale checks
     * never survive a list refresh.
     */
    private fun loadNotebooks() {
        showLoadingPlaceholder()
        this.resetSelection()
        val viewModel = viewModel
        when (type) {
            // Each type maps to a repository category and a callback that builds a different item
            // class; an unknown type loads nothing and leaves the loading placeholder visible.
            0 -> viewModel?.categoryRepository?.getCategories(0, ::onFirstLoad)
            1, 3 -> viewModel?.categoryRepository?.getCategories(1, ::onSecondLoad)
            2 -> viewModel?.categoryRepository?.getCategories(2, ::onThirdLoad)
        }
    }

    /**
     * Returns to the plain list: state 1 hides and unchecks every checkbox, the selection list
     * empties, and update mode ends.
     */
    private fun resetSelection() {
        updateSelectionState(1)
        updateEditVisibility()
        if (selectedNotebooks.size > 1) binding.updateView.isOnlyDelete = true
        else binding.updateView.isOnlyDelete = false
        selectedNotebooks.clear()
        setUpdateMode(false)
    }

    /**
     * When the list is empty, shows the empty image and text in place of the list; otherwise shows
     * the list again.
     */
    private fun showEmptyPlaceholder(empty: Boolean) {
        if (empty) {
            val p = binding.placeholder
            p.placeholderImage.visibility = View.VISIBLE
            p.loading.visibility = View.GONE
            Glide.with(this@CategoryActivity).load(DrawableRes.img_empty_notebook).into(p.placeholderImage)
            p.placeholderText.text = getString(StringRes.no_notebook)
            p.placeholderButton.visibility = View.GONE
            p.root.visibility = View.VISIBLE
            binding.rvCategory.visibility = View.GONE
        } else {
            binding.placeholder.root.visibility = View.GONE
            binding.rvCategory.visibility = View.VISIBLE
        }

    }

    private fun showLoadingPlaceholder() {
        // The guard skips view work if the activity is already destroyed when a reload is
        // requested.
        if (isDestroyed) return
        val p = binding.placeholder
        p.placeholderImage.visibility = View.INVISIBLE
        p.placeholderButton.visibility = View.GONE
        p.placeholderDescription.visibility = View.GONE
        p.placeholderText.text = getString(StringRes.loading)
        p.loading.visibility = View.VISIBLE
        p.root.visibility = View.VISIBLE
        binding.rvCategory.visibility = View.GONE
    }

    override fun onItemLongClick(item: Item, position: Int) {
        // The cast assumes long clicks come only from EditableCategoryItem rows, the only row type
        // built with two listener arguments in onFirstLoad.
        onItemSelected(item as EditableCategoryItem, position)
    }

    override fun onItemClick(item: Item, position: Int, tag: String?) {
        when (item) {
            is CategoryItem -> openNotebook(item.category)
            is AdvancedCategoryItem -> openNotebook(item.category)
            is EditableCategoryItem -> {
                // In update mode a tap toggles the row's check; otherwise it opens the notebook,
                // as the other row types always do.
                if (updateMode) {
                    toggleItemSelection(item)
                } else {
                    openNotebook(item.category)
                }
            }
        }
    }

    /**
     * Pushes updateMode into both the update bar and the select/sync bar so they switch layouts
     * together.
     */
    private fun refreshSelectLayout() {
        binding.run {
            updateView.isUpdate = updateMode
            selectOrSyncDateView.setSelectLayout(updateMode)
        }
    }

    private fun toggleSelectMode() {
        // Flipped first and then overwritten by updateSelectionState's recount. With zero rows,
        // for example, it flips to true, state 2 counts 0 checked, it resets to false, and the
        // else branch below runs.
        selectMode = !selectMode

        // State 2 checks every row; state 3 unchecks every row.
        updateSelectionState(if (selectMode) 2 else 3)

        if (selectMode) {
            // Every checked row is selected, so delete acts on all of them.
            (0 until listAdapter.getItemCount()).mapNotNull { (listAdapter.getItem(it) as? EditableCategoryItem)?.category }
                .forEach { if (!selectedNotebooks.contains(it)) selectedNotebooks.add(it) }
            updateEditVisibility()
            if (selectedNotebooks.size > 1) binding.updateView.isOnlyDelete = true
            else binding.updateView.isOnlyDelete = false
        } else {
            // Turning select-all off hides the edit/delete bar and empties the selection, matching
            // the rows unchecked by state 3.
            binding.updateView.gone()
            selectedNotebooks.clear()
        }
    }

    private fun toggleItemSelection(item: EditableCategoryItem) {
        item.isChecked = !item.isChecked
        // State 4 matches no branch, so it only recounts checked rows and refreshes the select-all
        // icon.
        updateSelectionState(4)
        updateSelectedList(item)
    }

    /**
     * Long press toggles update mode. Entering it: the row becomes checked, state 0 shows the
     * checkboxes, and updateSelectedList adds the row. Leaving it: state 1 unchecks every row, so
     * the pressed row is also unchecked and removed.
     */
    fun onItemSelected(
        item: EditableCategoryItem, i: Int
    ) {
        setUpdateMode(!updateMode)
        item.let {
            it.isChecked = !it.isChecked
            // Must run after updateMode has flipped, because it picks the state from the new mode.
            updateSelectionState(if (!updateMode) 1 else 0)
            if (!updateMode) selectedNotebooks.clear()
            it.notifyChanged()
            // Runs after the clear, so on leaving update mode it removes the now-unchecked row and
            // hides the update bar.
            updateSelectedList(it)
        }
    }

    /**
     * Applies a checkbox action to every editable row and counts the rows left checked. States: 0
     * shows boxes, 1 hides and unchecks, 2 checks all, 3 unchecks all; any other value changes
     * nothing.
     */
    private fun updateSelectionState(state: Int) {
        var selectedCount = 0
        for (i in 0 until listAdapter.getItemCount()) {
            (listAdapter.getItem(i) as? EditableCategoryItem)?.let { item ->
                when (state) {
                    0 -> item.showCheckbox = true // Show select boxes
                    1 -> {
                        item.showCheckbox = false // Hide select boxes
                        item.isChecked = false
                    }

                    2 -> item.isChecked = true
                    3 -> item.isChecked = false
                }
                if (item.isChecked) selectedCount++
            }
        }
        // All rows must be checked and there must be at least one: 3 of 3 gives true, 2 of 3 gives
        // false, and 0 of 0 gives false.
        selectMode = selectedCount == listAdapter.getItemCount() && selectedCount > 0
        binding.selectOrSyncDateView.setSelectIcon(selectMode)

        // One Section-wide refresh after the loop redraws every row's checkbox state at once.
        listAdapter.notifyChanged()
    }

    /**
     * Always sets updateMode through here so the two bars are refreshed with it.
     */
    private fun setUpdateMode(x: Boolean) {
        updateMode = x
        refreshSelectLayout()
    }

    /**
     * Computes the sync badge: the number of notebooks and entries whose syncState is 1, plus the
     * repository's unsynced count, and the latest updatedAt among synced notebooks and all
     * entries.
     */
    fun countNotebooks(listCategory: List<CardCategory>) {
        // The first pass over the notebook list runs on IO; the entry query and all view updates
        // then run on Main.
        scope.launch {
            var countNotebook = 0
            var syncDate = 0L
            var formattedDate = ""
            val entryIds = arrayListOf<String>()
            listCategory.forEach {
                // A notebook with syncState 1 adds to the count and is left out of the date; any
                // other notebook only competes for the latest date.
                if (it.syncState == 1) {
                    countNotebook += 1
                } else {
                    syncDate = max(it.updatedAt, syncDate)
                }
                // Entry ids from every notebook are gathered so a single getEntries call covers
                // them all.
                entryIds.addAll(it.entryList())
            }
            withContext(Dispatchers.Main) {
                // countNotebook and syncDate are captured and keep growing inside the callback,
                // after the IO pass has already added its share.
                viewModel?.entryRepository?.let { entryRepository ->
                    entryRepository.getEntries(entryIds) { entries ->
                        entries.forEach {
                            if (it.syncState == 1) {
                                countNotebook += 1
                            }
                            // Unlike notebooks, every entry competes for the latest date, whatever
                            // its syncState.
                            syncDate = max(it.updatedAt, syncDate)
                        }

                        // With two syncState-1 notebooks, one syncState-1 entry and countUnsynced
                        // returning 4, the badge shows 7.
                        countNotebook += entryRepository.countUnsynced(null)
                        // A syncDate of 0 means nothing contributed a time, so formattedDate stays
                        // empty.
                        if (syncDate > 0) {
                            // updatedAt is treated as seconds; multiplying by 1000 gives the
                            // milliseconds that Date expects.
                            val date = Date(syncDate * 1000)
                            val format = SimpleDateFormat("dd.MM.yy \u00b7 HH:mm")
                            formattedDate = format.format(date)
                        }
                        binding.selectOrSyncDateView.run {
                            // No user name shows an unknown sync date; a premium user sees the
                            // formatted time; any other signed-in user sees the no-sync state.
                            if (pref?.userProfile?.userName.isNullOrEmpty()) {
                                this.setSyncDateUnknown()
                            } else {
                                if (pref?.userProfile?.isPremium == true) this.setSyncDate(formattedDate) else this.setSyncDateNone()
                            }
                            // The badge count is set in all three cases.
                            this.setSyncBadgeCount(countNotebook)
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty name is rejected with an error and nothing is added; otherwise the repository adds
     * the category and reports success or an error message.
     */
    private fun showCreateNotebookDialog() {
        AppDialog.Builder(this).setTitleRes(StringRes.create_notebook).setHintRes(StringRes.notebook_name_hint).setInputListener(object : OnInputListener {
            override fun onInput(str: String) {
                if (str.isEmpty()) {
                    binding.root.showError(getString(StringRes.name_empty))
                    return
                }
                viewModel?.categoryRepository?.addCategory(str, isNew = true,
                    { binding.root.showSuccess(getString(StringRes.create_notebook_success)) }, { binding.root.showError(it) })
            }
        }).build().show()
    }

    /**
     * Does nothing when no notebook is selected. On confirm, it passes the live selection list to
     * deleteCategories and shows the success message right after the call.
     */
    private fun showDeleteDialog() {
        if (selectedNotebooks.isNotEmpty()) {
            AppDialog.Builder(this)
                .setTitle(getString(StringRes.delete_notebook))
                .setMessageRes(StringRes.delete_notebook_confirm)
                .setConfirmListener(object : OnActionListener {
                    override fun onAction() {
                        viewModel?.categoryRepository
                            ?.deleteCategories(selectedNotebooks)
                        binding.root.showSuccess(getString(StringRes.delete_notebook_success))
                    }
                }).setIconRes(DrawableRes.ic_delete).build().show()
        }
    }

    private fun showRenameDialog() {
        // Renames only the first selected notebook; the update bar offers rename only when exactly
        // one is selected.
        selectedNotebooks.firstOrNull()?.let { notebook ->
            val oldName = notebook.name.let {
                // A null or empty name pre-fills the input with the untitled label rather than a
                // blank field.
                if (it.isNullOrEmpty())
                    getString(StringRes.untitled_notebook)
                else it
            }
            AppDialog.Builder(this).setTitleRes(StringRes.rename_notebook).setInputText(oldName)
                .setInputListener(object : OnInputListener {
                    override fun onInput(str: String) {
                        if (str.isEmpty()) {
                            binding.root.showError(getString(StringRes.name_empty))
                            return
                        }
                        // Edits a copy so the repository receives both the old and the new version
                        // of the notebook.
                        val newNotebook = notebook.copy()
                        newNotebook.name = str
                        viewModel?.categoryRepository?.updateCategory(notebook, newNotebook,
                            {
                                binding.root.showSuccess(getString(StringRes.rename_notebook_success))
                            }, {
                                binding.root.showError(it)
                            })
                    }
                }).build().show()
        }
    }

    /**
     * Sets the title for each type. Only type 0 shows the select/sync bar and the update bar; the
     * other types hide both.
     */
    private fun updateToolbarTitle() {
        binding.run {
            when (type) {
                0 -> {
                    tvTitle.text = getString(StringRes.title_my_notebooks)
                    selectOrSyncDateView.setSelectLayout(false)
                    selectOrSyncDateView.visible()
                    updateView.isUpdate = false
                    updateView.visible()
                }

                1 -> {
                    tvTitle.text = getString(StringRes.title_notebooks)
                    selectOrSyncDateView.gone()
                    updateView.gone()
                }

                2 -> {
                    tvTitle.text = getString(StringRes.title_advanced_notebooks)
                    selectOrSyncDateView.gone()
                    updateView.gone()
                }

                3 -> {
                    tvTitle.text = getString(StringRes.title_suggested_notebooks)
                    selectOrSyncDateView.gone()
                    updateView.gone()
                }

            }
        }
    }

    /**
     * Keeps the update bar hidden for every type except 0, even when rows are selected.
     */
    private fun updateEditVisibility() {
        binding.updateView.setVisibility(
            if (type == 0) View.VISIBLE else View.GONE
        )
    }

    /**
     * Adds or removes the row's notebook according to its check, then shows or hides the update
     * bar, and switches it to delete-only when more than one notebook is selected.
     */
    private fun updateSelectedList(
        item: EditableCategoryItem
    ) {
        item.category?.let { notebook ->
            if (item.isChecked) {
                if (!selectedNotebooks.contains(notebook)) {
                    selectedNotebooks.add(notebook)
                } else {
                    // A checked notebook already in the list returns early, leaving the bar's
                    // visibility and delete-only flag as they were.
                    return
                }
            } else {
                selectedNotebooks.remove(notebook)
            }
        }
        // An empty selection hides the bar; otherwise visibility follows the type rule in
        // updateEditVisibility.
        if (selectedNotebooks.isEmpty()) {
            binding.updateView.gone()
        } else {
            updateEditVisibility()
        }
        if (selectedNotebooks.size > 1) binding.updateView.isOnlyDelete = true
        else binding.updateView.isOnlyDelete = false
    }

    override fun onClick(view: View?) {
        // Every click first plays a press animation at 0.96 scale; the action runs from the
        // animator's callback, dispatched by view id.
        ClickAnimator.animateClick(view, object : OnActionListener {
            override fun onAction() {
                when (view?.id) {
                    IdRes.btn_back -> finish()
                    IdRes.btn_filter -> NotebookFilterDialog().show(supportFragmentManager, null)
                    IdRes.sync_date_layout -> syncNotebooks()
                    IdRes.tv_cancel -> resetSelection()
                    IdRes.edit_layout -> showRenameDialog()
                    IdRes.remove_layout -> showDeleteDialog()
                    IdRes.btn_search -> {
                        val intent = Intent(this@CategoryActivity, SearchCategoryActivity::class.java)
                        intent.putExtra("TARGET_TAB_KEY", type)
                        startActivity(intent)
                    }

                    IdRes.create_container_layout -> {
                        // Creation is refused once the Section holds 100 or more rows; with 99
                        // rows the dialog still opens.
                        if (listAdapter.getItemCount() >= 100) {
                            binding.root.showError(getString(StringRes.notebook_limit_reached))
                            return
                        }
                        showCreateNotebookDialog()
                    }
                }
            }
        }, 0.96f)
    }

    /**
     * A missing access token opens the login dialog, whose success result calls this again;
     * signed-in non-premium users get the upgrade prompt instead of a sync.
     */
    private fun syncNotebooks() {
        if (pref?.accessToken.isNullOrEmpty())
            LoginDialog.show(supportFragmentManager)
        else {
            if (pref?.userProfile?.isPremium == true) {
                syncWithWorker()
            } else {
                PremiumGate.showUpgrade(this, PremiumGate.Feature.NOTEBOOK_SYNC)
            }
        }
    }

    private fun syncWithWorker() {
        // Builds an indefinite snackbar and hands it to the worker enqueue; this method never
        // dismisses it itself.
        snackbar = CustomSnackbar.make(
            binding.root,
            getString(StringRes.syncing_notebook),
            BaseTransientBottomBar.LENGTH_INDEFINITE
        )
        // Observes the enqueued work by its id, tied to this activity's lifecycle.
        WorkManager.getInstance(this)
            .getWorkInfoByIdLiveData(SyncNoteWorker.enqueueSync(this, pref?.accessToken ?: "", snackbar))
            .observe(this) { workInfo ->
                if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
                    // Success is broadcast as EVENT_SYNC_NOTE, which onEventBus answers by
                    // reloading the list.
                    EventBus.getDefault().post(EventType.EVENT_SYNC_NOTE)
                }
            }
    }

    private fun openNotebook(b: CardCategory?) {
        // Opening is skipped for a null notebook or a closing activity.
        if (b == null || isFinishing || isDestroyed) return
        if (b.type == 2) {
            // A type 2 notebook opens only for premium users or when the key "notebook-" plus its
            // name is already unlocked.
            if (pref?.userProfile?.isPremium != true && !PremiumFeatureChecker.isUnlocked("notebook-${b.name}")) {
                // The first callback retries opening after an unlock; the second starts an import
                // of a server notebook when no import service is running.
                PremiumGate.requireUnlock(this, PremiumGate.Feature.NOTEBOOK_ADVANCED, "notebook-${b.name}", {
                    openNotebook(b)
                }, {
                    if (b.isServer() && !ImportNotebookService.isRunning) {
                        NotebookImporter(this, null).importNotebooks(arrayListOf(b))
                    }
                })
                // Returning here keeps a locked notebook from opening until one of the gate
                // callbacks runs.
                return
            }
        }
        // Server notebooks are looked up locally by type and name first, because the local copy
        // may still lack its entries.
        if (b.isServer()) {
            viewModel?.categoryRepository?.findCategory(b.type, b.name) { openOrImportNotebook(b, it) }
        } else {
            // Local notebooks open directly with the object passed in.
            EntryActivity.startActivity(this, b)
        }
    }

    // Opens the looked-up notebook if it has entries, otherwise starts importing it and waits for the import event
    private fun openOrImportNotebook(b: CardCategory, found: CardCategory?) {
        if (isFinishing || isDestroyed) return
        // A stored entries value of "[]" or an empty string counts as not yet downloaded.
        if (found != null && found.entries != "[]" && found.entries.isNotEmpty()) {
            EntryActivity.startActivity(this, found)
        } else {
            // Starts an import only if none is running; the loading dialog and pendingNotebook are
            // set either way, so a running import's completion event still resolves this request.
            if (!ImportNotebookService.isRunning) {
                NotebookImporter(this, null).importNotebooks(arrayListOf(b))
            }
            importDialog = DialogHelper.showLoading(this, getString(StringRes.downloading_notebook))
            // Keeps the original notebook, not the lookup result, because the done event repeats
            // the lookup by its type and name.
            pendingNotebook = b
        }
    }

    /**
     * Opens only when the screen is resumed and the notebook now has entries; if the screen is not
     * resumed, nothing happens and no error is shown.
     */
    private fun openOrShowMessage(b: CardCategory?) {
        if (isResumed && b != null && b.entries != "[]" && b.entries.isNotEmpty())
            EntryActivity.startActivity(this, b)
        else if (isResumed)
            binding?.root?.showError(getString(StringRes.notebook_open_failed))
    }

    override fun onDestroy() {
        // Cancelling the scope stops any badge count still running on IO.
        scope.cancel()
        super.onDestroy()
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        when (event) {
            // Sync completion and profile changes both require a full reload.
            EventType.EVENT_SYNC_NOTE, EventType.EVENT_PROFILE -> loadNotebooks()
            EventType.EVENT_IMPORT_NOTEBOOK_DONE -> {
                importDialog?.dismiss()
                loadNotebooks()
                // Clears pendingNotebook right after starting the lookup; the callback uses the
                // captured notebook, so a later event cannot open it twice.
                pendingNotebook?.let { notebook ->
                    viewModel?.categoryRepository?.findCategory(notebook.type, notebook.name) { openOrShowMessage(it) }
                    pendingNotebook = null
                }
            }

            EventType.EVENT_IMPORT_NOTEBOOK_ERROR -> {
                importDialog?.dismiss()
                binding?.root?.showError(getString(StringRes.notebook_open_failed))
                // Dropping the pending notebook means a later done event will not open it.
                pendingNotebook = null
            }
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    /**
     * Receives EventBus EventMessage posts on the main thread, so list reloads and ad changes
     * touch views safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMessage(message: EventMessage) {
        when (message.event) {
            EventType.EVENT_ADD_NOTE_BOOK, EventType.EVENT_DELETE_NOTEBOOK, EventType.EVENT_CHANGE_NOTEBOOK -> loadNotebooks()
            EventType.EVENT_PROFILE -> {
                // A profile change hides the banner for premium users; otherwise initAds builds
                // fresh banner and interval ads.
                if (pref?.userProfile?.isPremium == true)
                    adsBanner?.hide()
                else
                    initAds()
            }
            // A content unlock reloads so the rows reflect the new unlock state.
            EventType.EVENT_CONTENT_UNLOCKED -> loadNotebooks()
            else -> {}
        }
    }
    // ----------------------<Data observers>----------------------

    private fun onFirstLoad(results: ArrayList<CardCategory>) {
        // Every load callback moves its work to the main thread before touching the Section or
        // views.
        runOnMainThread(this) {
            // Section.update replaces all rows with new EditableCategoryItem instances, which is
            // why the selection is reset before each load.
            listAdapter.update(results.map {
                EditableCategoryItem(it, this, this)
            })
            showEmptyPlaceholder(results.isEmpty())
            // Only the type 0 list computes the sync badge, since only it shows the sync bar.
            countNotebooks(results)
        }
    }

    private fun onSecondLoad(results: ArrayList<CardCategory>) {
        runOnMainThread(this) {
            // Types 1 and 3 both get plain CategoryItem rows, which support taps but not checkbox
            // selection.
            listAdapter.update(results.map {
                CategoryItem(it, this)
            })
            showEmptyPlaceholder(results.isEmpty())
        }
    }

    private fun onThirdLoad(results: ArrayList<CardCategory>) {
        runOnMainThread(this) {
            // Type 2 rows are AdvancedCategoryItem; opening them goes through the premium check in
            // openNotebook.
            listAdapter.update(results.map {
                AdvancedCategoryItem(it, this)
            })
            showEmptyPlaceholder(results.isEmpty())
        }
    }

    // ----------------------</Data observers>----------------------

    companion object
}
