/*
 * Full-screen bottom sheet where the user enters a new word with pinyin, meaning and an optional
 * example, prefilled from a given Word. showAddNewWord stores the word, view model and completion
 * callback before showing the sheet, and onViewCreated reads them when it opens the history
 * database and wires the UI. On submit, the sheet checks the three required fields and sends the
 * entry through the view model. It then stores the entry locally as an OpenWord, reports it
 * through onDone and dismisses.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.OpenWord
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.BsdfAddNewWordBinding
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

class AddNewWordBSDF : BaseFullScreenBSDF() {

    internal var binding: BsdfAddNewWordBinding? = null
    internal var historyDatabase: HistorySQLiteDatabase? = null
    internal var searchViewModel: SearchViewModel? = null
    private var word: Word? = null
    /**
     * Receives the saved entry after the local insert; it is set by showAddNewWord.
     */
    internal var onDone: ((openWord: OpenWord) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsdfAddNewWordBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // With no context, the method returns here and setupUI never runs, so the sheet has no
        // click handlers and no prefilled text.
        historyDatabase = context?.applicationContext?.let {
            HistorySQLiteDatabase.getInstance(it)
        } ?: return
        setupUI()
    }

    /**
     * binding!! holds because this method is only called from onViewCreated, after onCreateView
     * has inflated the binding.
     */
    private fun setupUI() = binding!!.run {
        imgBack.setOnClickListener {
            AnimationHelper.scaleAnimation(it, VoidCallback {
                dismiss()
            }, 0.96f)
        }
        word?.let { word ->
            edtWord.setText(word.word)
            edtPinyin.setText(word.pinyin)
            // Only the first mean of the first content is copied. Empty lists or a null means list
            // leave edtMean blank, and a null mean text becomes an empty string.
            if (word.contents.isNotEmpty()) {
                word.contents[0].means?.run {
                    if (isNotEmpty()) {
                        edtMean.setText(get(0).mean ?: "")
                    }
                }
            }
        }
        tvSubmit.setOnClickListener {
            AnimationHelper.scaleAnimation(it, VoidCallback {
                // Fields are checked in the order word, pinyin, mean. The first empty one gets a
                // toast and focus, and the submit stops there; the two example fields are
                // optional.
                if (edtWord.validateEmpty()) {
                    Toast.makeText(context, R.string.not_be_empty, Toast.LENGTH_SHORT).show()
                    edtWord.requestFocus()
                    return@VoidCallback
                }
                if (edtPinyin.validateEmpty()) {
                    Toast.makeText(context, R.string.not_be_empty, Toast.LENGTH_SHORT).show()
                    edtPinyin.requestFocus()
                    return@VoidCallback
                }
                if (edtMean.validateEmpty()) {
                    Toast.makeText(context, R.string.not_be_empty, Toast.LENGTH_SHORT).show()
                    edtMean.requestFocus()
                    return@VoidCallback
                }
                val word = edtWord.text.toString()
                val pinyin = edtPinyin.text.toString()
                val mean = edtMean.text.toString()
                val example = edtExample.text.toString()
                val ex_mean = edtExampleMean.text.toString()
                // Falls back to "en" when pref or its dbLanguage is null.
                val lang = pref?.dbLanguage ?: "en"
                searchViewModel?.contributeTranslation(
                    word,
                    mean,
                    pinyin,
                    example,
                    ex_mean,
                    lang
                )
                // An example is added only when its text is non-empty, so the single Mean may
                // carry an empty examples list.
                val examples: MutableList<OpenWord.Example> = mutableListOf()
                if (example.isNotEmpty()) {
                    examples.add(OpenWord.Example(example, "", ex_mean))
                }
                val openWord = OpenWord(
                    word = word,
                    pinyin = pinyin,
                    mean = mutableListOf(
                        OpenWord.Mean(
                            mean = mean,
                            examples = examples
                        )
                    )
                )
                // The insert runs before onDone so the callback receives a word that is already
                // stored. If the database or its handler is null, the insert is skipped but onDone
                // still fires.
                historyDatabase?.handleOpenWord?.insertOpenWord(openWord)
                onDone?.invoke(openWord)
                Toast.makeText(context, R.string.thank_for_contribute, Toast.LENGTH_SHORT).show()
                dismiss()
            }, 0.96f)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet's container is looked up only once the dialog is shown, and the sheet is then
        // forced into the expanded state so the form opens at full height.
        dialog.setOnShowListener {
            val bottomSheet =
                dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    /**
     * Only zero-length text counts as empty; text made only of spaces passes the check.
     */
    internal fun EditText.validateEmpty(): Boolean {
        return text.toString().isEmpty()
    }

    fun showAddNewWord(
        word: Word,
        fm: FragmentManager,
        searchViewModel: SearchViewModel,
        onDone: (openWord: OpenWord) -> Unit
    ) {
        // These fields must be set before show, because setupUI reads word when the view is
        // created.
        this.word = word
        this.searchViewModel = searchViewModel
        this.onDone = onDone
        show(fm, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the inflated views are not held after the view is destroyed.
        binding = null
    }
}
