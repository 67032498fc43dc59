/*
 * HomeFragment reads its start query, page and screen kind from the arguments in onCreate.
 * onViewCreated then builds the pager, the search box, the buttons and the layers, in that order,
 * and only after that runs the start query through jumpToPage. Every search, from outside callers
 * or from this class, reaches the SearchView through setTextForSearchView, and only a submit
 * triggers the save callback and the delayed speech. Callers record searches with pushToStack, and
 * popStack replays them when the back-stack event arrives. The clipboard listener is attached only
 * between onResume and onPause, and binding exists only from onCreateView to onDestroyView, so
 * every public method treats the view as optional.
 */
package com.belmevex.zendevo.fragment

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.camera.CameraActivity
import android.content.Intent
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.adapter.MyPagerAdapter
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.radicals.RadicalDatabase
import com.belmevex.zendevo.databinding.FragmentHomeBinding
import com.belmevex.zendevo.di.PreviewEntryPoint
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.home.CnCnFragment
import com.belmevex.zendevo.fragment.home.CnEnFragment
import com.belmevex.zendevo.fragment.home.HanTuFragment
import com.belmevex.zendevo.fragment.home.HinhAnhFragment
import com.belmevex.zendevo.fragment.home.MauCauFragment
import com.belmevex.zendevo.fragment.home.NguPhapFragment
import com.belmevex.zendevo.fragment.home.TuVungFragment
import com.belmevex.zendevo.fragment.dialog.SimpleListBSDF
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.handwrite.offline.HandwrittenOfflineBSDF
import com.belmevex.zendevo.handwrite.online.HandWrittingBSDF
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.home.HomeLayerCards
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.google.gson.Gson
import dagger.hilt.android.EntryPointAccessors
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The dictionary tab: a search box over the result tabs (words, characters, sentences, grammar,
 * the Chinese-English and Chinese-Chinese dictionaries, images), which all read the activity's
 * SearchViewModel. Submitted searches are saved to history and kept on a back stack. While the
 * search box is empty the home layers' cards (the view/home cards) show above the tabs, in the order and
 * with the switches of the layers screen.
 */
class HomeFragment : BaseFragment() {
    /**
     * Null outside the view lifecycle, so calls from the activity such as search or jumpToPage do
     * nothing then instead of failing.
     */
    internal var binding: FragmentHomeBinding? = null
    /**
     * Assigned in setupViewPager during onViewCreated; jumpToPage and addTabs read it afterwards.
     */
    lateinit var adapter: MyPagerAdapter
    /**
     * Taken from the activity's ViewModelStore in onCreate, so the result tabs get the same
     * instance and it outlives this fragment's view; it stays null if there is no activity at that
     * point.
     */
    var searchViewModel: SearchViewModel? = null
    var historyDatabase: HistorySQLiteDatabase? = null
    var speakTextHelper: SpeakTextHelper? = null
    /**
     * The copy tip that is open, or null; its dismiss lambda resets this to null, so the next copy
     * builds a fresh tip.
     */
    var tipCopyAlert: AlertDialog? = null
    var noteType: Int? = null
    /**
     * Texts in the order they were searched; pushToStack drops an immediate repeat, so more than
     * one entry always means there is a different earlier search to go back to.
     */
    private val searchStack = ArrayList<String>()
    /**
     * A shared mutable holder passed to the search callback once, when the tip is built, so the
     * callback reads whatever text the listener stored last rather than the text of the first
     * copy.
     */
    private val copyText = Ref.ObjectRef<String>().apply { element = "" }
    private var clipboardManager: ClipboardManager? = null
    /**
     * The query taken from the arguments; it is cleared after the first onViewCreated so that a
     * later view of the same instance does not search it again.
     */
    private var startText = ""
    /**
     * Also written by setPage when the pager is not ready yet, so onViewCreated can select that
     * page later.
     */
    private var startPage = 0
    /**
     * False on a search screen's copy: the back arrow shows and the layers are never set up.
     */
    private var isMain = true
    /**
     * Kept so that a view rebuilt later gets the same bottom padding in onViewCreated.
     */
    private var bannerHeight = 0

    /**
     * Runs on every change of the primary clip while the fragment is resumed, and does nothing
     * unless the fragment is in a usable state and copy lookup is switched on. Only trimmed text
     * that contains Chinese goes on. With the tip switched off, the detail screen opens directly,
     * except when the text equals the last keyword searched, so copying the word just searched
     * does not reopen it.
     */
    private val clipChangedListener = ClipboardManager.OnPrimaryClipChangedListener {
        if (!isSafe() || pref?.isCopyLookup != true) return@OnPrimaryClipChangedListener
        val text = StringHelper.getClipboard(requireContext()).trim()
        if (!StringHelper.containChinese(text)) return@OnPrimaryClipChangedListener
        copyText.element = text
        if (pref?.isCopyLookupTip == true) {
            // One tip at a time; a later copy changes the text that its search button opens.
            tipCopyAlert?.setMessage(text) ?: run {
                // setMessage returns Unit, which is never null, so this run block builds a new tip
                // only when tipCopyAlert is null.
                tipCopyAlert = SimpleAlert.showAlert(
                    requireContext(), getString(R.string.copy_lookup_title), text,
                    getString(R.string.search_hint), getString(R.string.copy_lookup_off),
                    HomeFragmentClipboardTipCallback(this), HomeFragmentClipboardSearchCallback(this, copyText),
                    { tipCopyAlert = null }
                )
            }
        } else if (text != pref?.lastKeyWordSearch) startDetailActivity(text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The query wins over the text; newInstance stores empty strings as null, so the
            // fallback works. For example, newInstance("", 2, "你好") gives startText "你好" and
            // startPage 2.
            startText = it.getString(ARG_QUERY) ?: it.getString(ARG_TEXT) ?: ""
            startPage = it.getInt(ARG_PAGE, 0)
            isMain = it.getBoolean(ARG_IS_MAIN, true)
        }
        activity?.let {
            // The AndroidViewModelFactory creates the model with the application; keying it on the
            // activity makes it the same model the result tabs read.
            searchViewModel = ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it.application))[SearchViewModel::class.java]
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
            speakTextHelper = SpeakTextHelper(it)
            // If the service is not a ClipboardManager this stays null, and the copy listener is
            // never registered.
            clipboardManager = it.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The order matters: jumpToPage needs the adapter from setupViewPager, and setupLayers
        // needs the search box's EditText, which must already have its filter.
        setupViewPager(binding)
        setupSearchView(binding)
        setupButtons(binding)
        setupLayers(binding)
        // Reapplies the remembered banner padding to the new view's coordinator.
        updateBannerHeight(bannerHeight)
        // The start query runs only on a fresh creation, not when state is being restored. With no
        // text but a page above 0, only that page is selected.
        val text = if (savedInstanceState == null) startText else ""
        startText = ""
        if (text.isNotEmpty()) jumpToPage(startPage, text, true)
        else if (startPage > 0) binding.vpContent.setCurrentItem(startPage, false)
    }

    private fun setupViewPager(binding: FragmentHomeBinding) {
        // Uses childFragmentManager, so the tab fragments belong to this fragment and go away with
        // it.
        adapter = MyPagerAdapter(requireContext(), childFragmentManager)
        addTabs()
        binding.vpContent.adapter = adapter
        // Keeps one page on each side of the current tab alive while swiping.
        binding.vpContent.offscreenPageLimit = 1
        // The result pager fills the screen below the tabs (the tab bar scrolled to the top).
        binding.coordinator.addOnLayoutChangeListener { v, _, top, _, bottom, _, _, _, _ ->
            val height = bottom - top - v.paddingBottom - (binding.vpContent.top - binding.tabLayout.top)
            // The check stops an endless loop of layouts once the height matches; post moves the
            // change of layout params out of the layout pass that is running.
            if (height > 0 && binding.vpContent.layoutParams.height != height)
                binding.vpContent.post { binding.vpContent.layoutParams = binding.vpContent.layoutParams.apply { this.height = height } }
        }
        binding.vpContent.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                speakTextHelper?.stop()
                // Records the current tab in the shared model whenever the page changes.
                searchViewModel?.indexSearch = position
            }
        })
        binding.tabLayout.setupWithViewPager(binding.vpContent)
        binding.tabLayout.addOnTabSelectedListener(HomeFragmentViewPagerTabListener(binding, this))
        // The custom tab listener was added after setupWithViewPager, so selecting the current tab
        // again brings the listener in line with the pager.
        binding.tabLayout.getTabAt(binding.vpContent.currentItem)?.select()
    }

    /**
     * The result tabs, in the order of SearchViewModel.indexSearch: an English database has no
     * Cn-En tab.
     */
    private fun addTabs() {
        // Unknown names are skipped, so the number of tabs and each tab's pager index follow the
        // recognized names in the saved order.
        for (name in AppPreferences(requireContext(), "PREF_ZENDEVO").tabOrder) {
            when (name) {
                "tab_tu_vung" -> adapter.addFragment(TuVungFragment(), getString(R.string.tab_tu_vung))
                "tab_han_tu" -> adapter.addFragment(HanTuFragment.newInstance(), getString(R.string.tab_han_tu))
                "tab_mau_cau" -> adapter.addFragment(MauCauFragment.newInstance(), getString(R.string.tab_mau_cau))
                "tab_ngu_phap" -> adapter.addFragment(NguPhapFragment.newInstance(), getString(R.string.tab_ngu_phap))
                "tab_cn_en" -> adapter.addFragment(CnEnFragment(), getString(R.string.tab_cn_en))
                "tab_cn_cn" -> adapter.addFragment(CnCnFragment(), getString(R.string.tab_cn_cn))
                "tab_hinh_anh" -> adapter.addFragment(HinhAnhFragment.newInstance(), getString(R.string.tab_hinh_anh))
            }
        }
    }

    private fun setupSearchView(binding: FragmentHomeBinding) {
        // Reaches the SearchView's inner EditText by the appcompat id; assigning the array
        // replaces any filters it already had, and nothing is set if the view is not found.
        binding.searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)?.filters =
            arrayOf(HomeFragmentSearchLengthFilter())
        binding.searchView.queryHint = getString(R.string.search_hint)
        searchViewModel?.let { viewModel ->
            viewModel.observeSearchView(binding.searchView)
            // Each submit saves through the callback and then starts speakAfterDelay in
            // lifecycleScope, so the pending speech is cancelled with the fragment.
            viewModel.onTextSubmit = { text ->
                HomeFragmentSearchSaveCallback(binding, this).execute()
                lifecycleScope.launch { speakAfterDelay(text) }
            }
        }
    }

    private fun setupButtons(binding: FragmentHomeBinding) {
        // The back arrow shows only on a search screen's copy, and finishes the activity that
        // hosts it.
        binding.ivBack.visibility = if (isMain) View.GONE else View.VISIBLE
        binding.ivBack.setOnClickListener { activity?.finish() }
        binding.ivPen.setOnClickListener {
            // The box opens first, so that it shows the characters picked on the sheet.
            binding.searchView.isIconified = false
            // With no network the offline sheet opens (on-device recognition for premium users).
            if (!NetworkHelper.isInternet(context)) HandwrittenOfflineBSDF().run {
                setHandWriteEventDialogListener(HomeFragmentHandWriteListener(binding))
                show(this@HomeFragment.childFragmentManager, tag)
            } else HandWrittingBSDF().run {
                setHandWriteEventDialogListener(HomeFragmentHandWriteListener(binding))
                show(this@HomeFragment.childFragmentManager, tag)
            }
        }
        binding.ivSpeech.setOnClickListener {
            // Voice search needs MainActivity's dialog, so the button does nothing under any other
            // activity.
            val main = activity as? MainActivity ?: return@setOnClickListener
            // Without the permission, the request goes out on the activity with code 2 (the camera
            // uses 1), so the result reaches the activity and this click does not retry.
            if (ContextCompat.checkSelfPermission(main, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) main.showVoiceSearchDialog()
            else ActivityCompat.requestPermissions(main, arrayOf(Manifest.permission.RECORD_AUDIO), 2)
        }
        binding.ivCamera.setOnClickListener {
            val main = activity ?: return@setOnClickListener
            if (ContextCompat.checkSelfPermission(main, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) startActivity(Intent(main, CameraActivity::class.java))
            else ActivityCompat.requestPermissions(main, arrayOf(Manifest.permission.CAMERA), 1)
        }
        binding.ivRadical.setOnClickListener {
            // Passes lifecycleScope, so work the dialog starts is tied to this fragment.
            RadicalDatabase.showRadicalDialog(
                requireContext(), childFragmentManager, lifecycleScope, HomeFragmentSvgSearchLambda(this)
            )
        }
        // The crown is hidden for premium profiles; onEventBus refreshes it when the profile
        // changes.
        binding.ivCrowns.visibility = if (pref?.profile?.isSuperr == true) View.GONE else View.VISIBLE
        binding.ivCrowns.setOnClickListener { HomeFragmentPremiumCallback(this).execute() }
    }

    /**
     * The shown layers' cards, rebuilt whenever the layers screen changes their order or switches;
     * on the main screen's tab only (a search screen's copy has none).
     */
    private fun setupLayers(binding: FragmentHomeBinding) {
        // Returns when the layout has no layers container.
        val layers = binding.root.findViewById<LinearLayout>(R.id.layout_home_layers) ?: return
        if (!isMain) return
        val search = binding.searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        // The initial state must be set here, because doAfterTextChanged fires only on later
        // edits.
        layers.isVisible = search?.text.isNullOrEmpty()
        search?.doAfterTextChanged { layers.isVisible = it.isNullOrEmpty() }
        // Observed with viewLifecycleOwner, so each new view gets one observer and it is removed
        // when the view is destroyed.
        EntryPointAccessors.fromApplication(requireContext(), PreviewEntryPoint::class.java).layerManager()
            .layers().observe(viewLifecycleOwner) { names ->
                layers.removeAllViews()
                // Names without a card factory are skipped; each card is tagged with its layer
                // name.
                names.forEach { name -> HomeLayerCards.cards[name]?.let { layers.addView(it(requireContext()).apply { tag = name }) } }
            }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so the listener is registered at most once and only
        // while resumed.
        clipboardManager?.addPrimaryClipChangedListener(clipChangedListener)
    }

    override fun onPause() {
        clipboardManager?.removePrimaryClipChangedListener(clipChangedListener)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view while the fragment itself may stay alive on a back stack.
        binding = null
    }

    override fun onDestroy() {
        // Stops any speech still playing before the fragment is destroyed.
        speakTextHelper?.stop()
        super.onDestroy()
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        // The back-stack event steps back one search; the profile event only refreshes the crown.
        if (event == EventState.EVENT_BACK_STACK_HOME && isSafe()) popStack()
        else if (event == EventState.EVENT_PROFILE && isSafe())
            binding?.ivCrowns?.visibility = if (pref?.profile?.isSuperr == true) View.GONE else View.VISIBLE
    }

    /**
     * With isSubmit the text is searched and saved to history, otherwise only searched. The box
     * opens first, so that it shows the text.
     */
    fun setTextForSearchView(text: String, isSubmit: Boolean = false) {
        // With no view the safe-call chain ends early and nothing happens.
        binding?.searchView?.apply { isIconified = false }?.setQuery(text, isSubmit)
    }

    fun search(text: String, isSubmit: Boolean = true) {
        setTextForSearchView(text, isSubmit)
    }

    fun showWidgetWord(word: String) {
        jumpToPage(0, word, true)
    }

    fun jumpToPage(page: Int, text: String, isSubmit: Boolean = false) {
        val binding = binding ?: return
        // A page outside the tabs is ignored but the text is still set. For example, page 9 with 7
        // tabs leaves the current tab as it is.
        if (page in 0 until adapter.count) binding.vpContent.setCurrentItem(page, false)
        setTextForSearchView(text, isSubmit)
    }

    fun setPage(page: Int) {
        // Before the pager has an adapter the count is 0, so the page is kept in startPage for
        // onViewCreated; a page out of range is kept the same way.
        if (page in 0 until (binding?.vpContent?.adapter?.count ?: 0)) binding?.vpContent?.currentItem = page
        else startPage = page
    }

    fun pushToStack(text: String) {
        // Empty text is ignored, and so is a repeat of the top entry: pushing A, A, B gives [A,
        // B].
        if (text.isNotEmpty() && searchStack.lastOrNull() != text) searchStack.add(text)
    }

    fun hasBackStack(): Boolean = searchStack.size > 1

    /**
     * Goes back to the previous search without saving it to history again.
     */
    private fun popStack() {
        // The first search is never popped, so the stack keeps at least one entry.
        if (searchStack.size <= 1) return
        searchStack.removeAt(searchStack.lastIndex)
        // For example, [A, B, C] becomes [A, B] and B is shown without a submit, so nothing is
        // saved or spoken.
        setTextForSearchView(searchStack.last(), false)
    }

    /**
     * A focused search box (keyboard up) takes the back press first.
     */
    fun handleBack(): Boolean {
        // Returns true only when it took the back press by clearing the box's focus.
        val searchView = binding?.searchView ?: return false
        if (!searchView.hasFocus()) return false
        searchView.clearFocus()
        return true
    }

    fun startDetailActivity(text: String) {
        // Opens the detail screen on the tab that is current (0 without a view); it does nothing
        // when the fragment has no context.
        DetailSearchActivity.launch(context ?: return, text, binding?.vpContent?.currentItem ?: 0)
    }

    fun getSpeechHelper(): SpeakTextHelper? = speakTextHelper

    fun updateBannerHeight(height: Int) {
        bannerHeight = height
        // Changing the padding starts the coordinator's layout listener, which resizes the pager
        // to fit above the banner.
        binding?.coordinator?.setPadding(0, 0, 0, height)
    }

    /** The notebook picker for an entry that a result's "add to notebook" gives. */
    fun showNotebookDialog(entry: Entry, context: Context? = this.context) {
        // Returns when there is no context or the fragment is not added, since the sheet needs
        // childFragmentManager.
        if (context == null || !isAdded) return
        // The entry is passed to the sheet as a JSON string built with Gson.
        SimpleListBSDF.newInstance(SimpleListBSDF.TYPE_NOTEBOOK, Gson().toJson(entry))
            .show(childFragmentManager, "SimpleListBSDF")
    }

    companion object {
        private const val ARG_QUERY = "QUERY"
        private const val ARG_PAGE = "PAGE"
        private const val ARG_TEXT = "TEXT"
        private const val ARG_IS_MAIN = "IS_MAIN"

        /**
         * query and page come from a search screen, text from a shared or notified text; either one
         * is searched as soon as the view is built.
         */
        fun newInstance(query: String?, page: Int?, text: String?, isMain: Boolean = true): HomeFragment {
            return HomeFragment().apply {
                arguments = Bundle().apply {
                    // Empty strings are stored as null, so onCreate falls back from the query to
                    // the text.
                    putString(ARG_QUERY, query?.takeIf { it.isNotEmpty() })
                    putInt(ARG_PAGE, page ?: 0)
                    putString(ARG_TEXT, text?.takeIf { it.isNotEmpty() })
                    putBoolean(ARG_IS_MAIN, isMain)
                }
            }
        }

        /**
         * Searches the word on the first tab of a main-screen copy.
         */
        fun newInstanceWithWord(word: String): HomeFragment = newInstance(word, 0, null)
    }
}
