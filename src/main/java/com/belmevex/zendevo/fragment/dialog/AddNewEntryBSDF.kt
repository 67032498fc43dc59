/*
 * A full-screen bottom sheet for adding a new entry to a category or for editing an existing one.
 * Callers use showAddNewWord or showEditWord to store the category, entry and callbacks before the
 * sheet is shown. onViewCreated then opens the databases and the view model, and runs setupUI,
 * setupSearchView and setupAdapter in that order. Search results from the view model fill a list,
 * and tapping a result copies its data into the form. The word text drives image lookups on a
 * shared IO scope, with Glide loading the result. Saving and image changes are handed to
 * SaveEntryCallback and ChangeLinkImageCallback, which both receive this fragment.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.dictionary.word_old.WordAdapter
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.databinding.BsdfAddNewEntryBinding
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class AddNewEntryBSDF : BaseFullScreenBSDF() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the `!!` uses in the setup methods hold
     * only while the view exists.
     */
    internal var binding: BsdfAddNewEntryBinding? = null

    var historyDatabase: HistorySQLiteDatabase? = null

    var searchViewModel: SearchViewModel? = null

    var dbHelper: TopTrendOfflineDatabase? = null

    private var wordAdapter: WordAdapter? = null

    var category: Category? = null

    var entry: Entry? = null

    /**
     * Shared by every image-link lookup and cancelled only in onDestroy. A lookup can therefore
     * finish after the view is gone, which is why loadThumbImageView reaches the binding through a
     * null check.
     */
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    var onDone: ((Entry) -> Unit)? = null

    var onChangeImage: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BsdfAddNewEntryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // If there is no context, this returns before any setup runs, so the form stays unwired.
        // The database must be set here because setupUI and setupAdapter both read it.
        historyDatabase = HistorySQLiteDatabase.getInstance(context?.applicationContext ?: return)
        searchViewModel = ViewModelProvider(this)[SearchViewModel::class.java]
        dbHelper = TopTrendOfflineDatabase(requireContext())

        setupUI()
        setupSearchView()
        setupAdapter()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The sheet is forced to the expanded state each time it is shown, so the form does not
        // open at peek height.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // This is part where you set the state of bottom sheet
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    internal fun validateEmpty(editText: EditText): Boolean {
        return editText.text.toString().isEmpty()
    }

    /**
     * Only category and onDone are set here. A fresh instance stays in add mode because entry is
     * still null.
     */
    fun showAddNewWord(category: Category?, fm: FragmentManager, onDone : (Entry) -> Unit) {
        this.category = category
        this.onDone = onDone
        show(fm, this@AddNewEntryBSDF.tag)
    }

    /**
     * These fields must be set before show(), because onViewCreated reads entry to pick edit mode.
     */
    fun showEditWord(category: Category?, fm: FragmentManager, entry: Entry, onChangeImage : (() -> Unit)?, onDone : (Entry) -> Unit) {
        this.category = category
        this.onDone = onDone
        this.onChangeImage = onChangeImage
        this.entry = entry
        show(fm, this@AddNewEntryBSDF.tag)
    }

    // UI
    private fun setupUI() {
        binding!!.apply {
            // SetUp Toolbar
            imgBack.setOnClickListener {
                AnimationHelper.scaleAnimation(it, { dismiss() }, 0.96f)
            }

            // This holds the entry's word in edit mode and is empty in add mode. It also seeds the
            // first image lookup further down.
            var defaultAnswer = entry?.word ?: ""

            // Edit mode: fill the fields from the entry
            if (entry != null){
                tvSubmit.text = context?.getString(R.string.edit)
                edtWord.setText(defaultAnswer, TextView.BufferType.EDITABLE)
                edtPinyin.setText(entry?.pinyin ?: "", TextView.BufferType.EDITABLE)
                edtMean.setText(entry?.mean ?: "", TextView.BufferType.EDITABLE)
                edtNote.setText(entry?.note ?: "", TextView.BufferType.EDITABLE)
                // In edit mode the search view is hidden, so search results cannot overwrite the
                // prefilled fields.
                this.searchView.visibility = View.INVISIBLE

                // Only the first meaning of the stored open word is read, and only that meaning's
                // first example. If any link in this chain is null, the two example fields stay
                // empty.
                val exampleEntry = historyDatabase?.handleOpenWord?.getOpenWordByWord(defaultAnswer)?.mean?.firstOrNull()
                exampleEntry?.examples?.firstOrNull()?.let { exampleWord ->
                    edtExampleMean?.setText(exampleWord.mean, TextView.BufferType.EDITABLE)
                    edtExample?.setText(exampleWord.example, TextView.BufferType.EDITABLE)
                }
            }

            // Image
            tvImage.text =
                StringHelper.formatSpanned(
                    "<u>${
                        requireContext().getString(R.string.tab_hinh_anh)
                    }:</u>"
                )

            // pref is not declared in this class, and the `!!` throws if it is null. The chosen
            // colour is placed into the HTML of the change-image link.
            val tvColor = if (pref!!.isNightMode) {
                "#F39C12"
            } else {
                "#2835C4"
            }

            tvChange.text =
                StringHelper.formatSpanned(
                    "<font color='${tvColor}'><u>${
                        requireContext().getString(R.string.change_image)
                    }</u></font>"
                )

            // The watcher is added after the edit-mode setText calls, so the prefill does not
            // trigger a lookup. The explicit lookup below covers the starting word instead.
            edtWord.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // The word is read from the binding rather than from s, so the lookup uses the
                    // field's full current text.
                    val word = binding?.edtWord?.text.toString()
                    dbHelper?.getTopTrendHelper?.getUserImageLink(scope, word) { link ->
                        loadThumbImageView(word, link)
                    }
                }

            })

            dbHelper?.getTopTrendHelper?.getUserImageLink(scope, defaultAnswer) {
                loadThumbImageView(defaultAnswer, it)
            }

            tvChange.setTextIsSelectable(false)
            tvChange.setOnClickListener {
                // The callback gets the fragment itself, so it can call its internal members such
                // as the binding and loadThumbImageView.
                AnimationHelper.scaleAnimation(binding!!.tvChange, ChangeLinkImageCallback(this@AddNewEntryBSDF), 0.96f)
            }

            tvSubmit.setOnClickListener {
                AnimationHelper.scaleAnimation(it, SaveEntryCallback(this@AddNewEntryBSDF), 0.96f)
            }

        }
    }

    /**
     * A null link falls back to a URL built from GlobalHelper.ZENDEVO_THUMB_URL, filled with the
     * md5 of the word. A word with no user link therefore still gets a computed default thumbnail
     * address.
     */
    internal fun loadThumbImageView(defaultAnswer: String, thumb: String?) {
        val text = thumb ?: String.format(
            GlobalHelper.ZENDEVO_THUMB_URL,
            StringHelper.md5(defaultAnswer)
        )

        binding?.let {
            // Each load is tied to this fragment through Glide.with(this). Both listener methods
            // return false, so Glide still shows the error drawable or the loaded image itself.
            Glide.with(this)
                .load(text)
                .error(R.drawable.ic_picture)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the label is replaced with a message naming the word, so the
                        // user can see which word has no picture.
                        it.tvImage.text =
                            "${context?.getString(R.string.picture)} \"${defaultAnswer}\" không tồn tại"
                        it.tvImage.setTextIsSelectable(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        val message = "${
                            context?.getString(R.string.tab_hinh_anh)
                        }:"

                        it.tvImage.text = StringHelper.formatSpanned(
                            "<u>${message}</u>"
                        )

                        it.tvImage.setTextIsSelectable(false)

                        return false
                    }
                })
                .into(it.ivGallery)
        }
    }

    internal fun clearEdtInput() {
        binding!!.apply {
            // Passing false clears the query without submitting it. Clearing edtWord also fires
            // the text watcher, which starts a lookup for an empty word. The example fields are
            // not reset.
            searchView.setQuery("", false)
            edtWord.setText("")
            edtPinyin.setText("")
            edtMean.setText("")
            edtNote.setText("")
        }
    }

    private fun setupSearchView() {
        binding!!.apply {
            // The inner text field of the SearchView is found by id. The cast throws if that view
            // is missing.
            val search = searchView.findViewById(R.id.search_src_text) as EditText
            // A null context leaves the apply block early, skipping the listeners, the filter and
            // setupViewModel.
            search.setTextColor(context?.let { ContextCompat.getColor(it, R.color.colorTextBlack) } ?: return@apply)
            search.setHintTextColor(context?.let { ContextCompat.getColor(it, R.color.colorTextDarkGray) } ?: return@apply)

            searchView.setOnQueryTextFocusChangeListener { _, queryTextFocused ->
                val searchText = !search.text.isNullOrEmpty()

                // The result list shows only while the query field has focus and contains text.
                // Losing focus always hides it.
                binding?.rvSearch?.visibility = if (!queryTextFocused || !searchText) View.GONE
                else View.VISIBLE

            }

            // This assignment replaces any filters the field already had with a single
            // SearchLengthFilter.
            search.filters = arrayOf<InputFilter>(SearchLengthFilter())

            search.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                18f
            );
            setupViewModel()
        }
    }

    private fun setupViewModel() {
        searchViewModel?.observeSearchView(binding!!.searchView)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so it
        // never touches a cleared binding.
        searchViewModel?.wordResult?.observe(viewLifecycleOwner, wordSearchResultObserver)
    }

    private val wordSearchResultObserver = Observer<List<Word>> { words ->
        if (words.isEmpty()) {
            wordAdapter?.replaceData(ArrayList())
            binding?.rvSearch?.visibility = View.GONE
            return@Observer
        }

        wordAdapter?.replaceData(words)
        binding?.rvSearch?.visibility = View.VISIBLE
    }

    private fun setupAdapter(){
        val clickAdapterCallback = object : ItemClickCallback {
            override fun onItemClick(position: Int) {
                val listWord = wordAdapter?.listWord ?: return
                // This guards against a click position beyond the current list, for example after
                // the data has been replaced.
                if (listWord.size > position){
                    val dataWord = listWord[position]
                    binding!!.apply {
                        edtWord.setText(dataWord.word)
                        edtPinyin.setText(dataWord.pinyin)
                        edtMean.setText(dataWord.getShortMeanLimit(3))
                        // Clearing focus fires the focus listener above, which hides the result
                        // list after a pick.
                        searchView.clearFocus()
                    }
                }
            }
        }

        if (context == null)
            return

        // Without a history database and its scope, no adapter is created. The observer's adapter
        // calls then do nothing, and only the list visibility changes.
        if (historyDatabase?.scope == null)
            return

        wordAdapter = WordAdapter(requireActivity(), ArrayList(), itemClick = clickAdapterCallback, historyDB = historyDatabase!!)
        binding?.rvSearch?.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding?.rvSearch?.adapter = wordAdapter
    }
}
