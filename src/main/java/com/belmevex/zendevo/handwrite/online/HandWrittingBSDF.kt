/*
 * Shows a bottom sheet where the user draws on a canvas, sends the strokes away for word
 * recognition, and lists the candidate words. Choosing a word passes it to the event listener,
 * then clears the canvas and the list. onViewCreated sets everything up, and order matters there:
 * setEventsCallback builds the canvas callback before it is handed to the canvas view. Each
 * finished drawing goes to GetWordByPathHelper on the io scheduler, and the result comes back on
 * the main thread. If that gives no words, or there is no network, only a profile with isSuperr
 * falls back to the on-device TextClassifier; any other case shows the no-internet message.
 */
package com.belmevex.zendevo.handwrite.online

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.WordPaintSuggestAdapter
import com.belmevex.zendevo.databinding.BsFragmentHandwrittenBinding
import com.belmevex.zendevo.handwrite.Ink
import com.belmevex.zendevo.handwrite.utils.TextClassifier
import com.belmevex.zendevo.listener.HandWriteCVCallback
import com.belmevex.zendevo.listener.HandWriteEventDialogListener
import com.belmevex.zendevo.listener.StringIntCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.GetWordByPathHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HandWrittingBSDF : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Non-null only from onCreateView until onDestroyView; every binding!! below assumes the view
     * exists.
     */
    internal var binding: BsFragmentHandwrittenBinding? = null
    internal var textClassifier: TextClassifier? = null
    internal var adapter: WordPaintSuggestAdapter? = null
    internal var onHandWriteEventDialogListener: HandWriteEventDialogListener? = null
    internal var pref: PrefHelper? = null
    /**
     * Read again on every recognition request, so a setLanguage call takes effect on the next
     * drawing.
     */
    private var language: String = "zh"

    /**
     * Created on the first request and cleared before each later one, so only the newest request
     * can update the list.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Built in setEventsCallback and given to the canvas in onViewCreated; it stays null until
     * then.
     */
    private var onHandWriteCallback: HandWriteCVCallback? = null
    private var onDismissListener: VoidCallback? = null

    /**
     * Only one event listener is kept; setListener and setOnInputListener each replace whatever
     * was set before.
     */
    fun setHandWriteEventDialogListener(onHandWriteEventDialogListener: HandWriteEventDialogListener) {
        this.onHandWriteEventDialogListener = onHandWriteEventDialogListener
    }

    /**
     * Only one dismiss listener is kept; setDialogCallback and setOnSearchCallback overwrite each
     * other.
     */
    fun setOnDismissListener(onDismissListener: VoidCallback) {
        this.onDismissListener = onDismissListener
    }

    /** The newer screens' listener: a recognised word chosen, or backspace. */
    fun setListener(callback: listener.AbstractCallback) = setHandWriteEventDialogListener(object : HandWriteEventDialogListener {
        // The adapter's input and output strings are dropped; only the word and its position are
        // passed on.
        override fun onSelectWord(word: String, pos: Int, input: String, output: String) = callback.onWordSelected(word, pos)
        override fun onBackspace() = callback.onDelete()
    })

    /** The notebook search's listener: a recognised word chosen, or backspace. */
    fun setOnInputListener(callback: listener.OnInputListener) = setHandWriteEventDialogListener(object : HandWriteEventDialogListener {
        override fun onSelectWord(word: String, pos: Int, input: String, output: String) = callback.onInputWord(word, pos)
        override fun onBackspace() = callback.onDelete()
    })

    /** onDone runs when the sheet closes (its search button closes it). */
    fun setDialogCallback(callback: com.belmevex.zendevo.listener.DialogCallback) = setOnDismissListener(VoidCallback { callback.onDone() })

    /** Runs when the sheet closes (its search button closes it). */
    fun setOnSearchCallback(callback: com.belmevex.zendevo.listener.ActionCallback) = setOnDismissListener(VoidCallback { callback.onAction() })

    /**
     * Only "zh-CN" and "zh-TW" are folded to "zh"; any other code, e.g. "ja", is used as given.
     */
    fun setLanguage(language: String) {
        this.language = if (language == "zh-CN" || language == "zh-TW") {
            "zh"
        } else {
            language
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = BsFragmentHandwrittenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // pref stays null when no activity is attached, and the offline fallback then shows the
        // no-internet message.
        if (activity != null) pref = PrefHelper(activity as Context, "PREF_ZENDEVO")
        initTfLite()
        initUI(view)
        setEventsCallback()

        binding!!.btnClearPath.setOnClickListener(this)
        binding!!.btnUndoPath.setOnClickListener(this)
        binding!!.btnBackspace.setOnClickListener(this)
        binding!!.btnActionSearch.setOnClickListener(this)
        binding!!.rvWords.isNestedScrollingEnabled = false
        // Works only because setEventsCallback ran above; before that onHandWriteCallback is null
        // and the canvas would get no callback.
        onHandWriteCallback?.let { binding!!.handwriteCanvasView.setWriteCVCallback(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Returns true for every back-key event, so the default back handling never runs; the
        // sheet closes through dismiss instead.
        dialog.setOnKeyListener { _, _, event ->
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isDetached) {
                    dialog.dismiss()
                }
                true
            } else {
                false
            }
        }
        return dialog
    }

    private fun initTfLite() {
        val context = context
        if(context != null) {
            val textClassifier = TextClassifier(context)
            this.textClassifier = textClassifier
            // Both listeners are empty, so a failed initialize is ignored and shows up only when
            // classifyAsync later fails.
            textClassifier.initialize()?.addOnSuccessListener {}?.addOnFailureListener {}
        }
    }

    private fun initUI(view: View) {
        val vto = view.viewTreeObserver
        // Runs on the first layout pass and removes itself at the end, so the size is applied only
        // once.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val dialog: BottomSheetDialog =
                    dialog as BottomSheetDialog
                val bottomSheet: FrameLayout? =
                    dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
                val height = Resources.getSystem().displayMetrics.heightPixels
                // Integer math on the full display height, e.g. 1920 * 3 / 5 = 1152 px, and that
                // is used for both the view height and the peek height.
                val maxHeightBottomSheet = height * 3 / 5

                val params = view.layoutParams
                if (params != null) {
                    params.height = maxHeightBottomSheet.toInt()
                    view.requestLayout()
                }
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    val state = behavior.state
                    // Expanded, with peekHeight equal to the sheet height and hiding turned off,
                    // so dragging down can't collapse or hide it.
                    if (state != BottomSheetBehavior.STATE_EXPANDED) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    behavior.peekHeight = maxHeightBottomSheet
                    behavior.isHideable = false
                } else {
                    // Without the sheet frame the behaviour can't be set, so the dialog is made
                    // non-cancelable instead.
                    isCancelable = false
                }
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun setEventsCallback() {
        val onItemWordSuggestClick = object : StringIntCallback {
            override fun execute(str: String, pos: Int) {
                // Clicks come from the adapter's items, so the adapter exists whenever a listener
                // is set.
                if (onHandWriteEventDialogListener != null && adapter != null) {
                    val input = adapter!!.getInput()
                    val bmOutput = adapter!!.getOutput()
                    onHandWriteEventDialogListener!!.onSelectWord(str, pos, input, bmOutput)
                    // Clearing both the canvas and the list means the next character starts from
                    // empty ink and no stale candidates.
                    binding!!.handwriteCanvasView.clearCanvas()
                    adapter!!.setNewData(ArrayList<String>())
                }
            }
        }
        onHandWriteCallback = object : HandWriteCVCallback {
            override fun onSearchResult(width: Int, height: Int, inks: List<Ink>) {
              if(compositeDisposable == null) {
                  compositeDisposable = CompositeDisposable()
              }else{
                  // clear() disposes the pending request too, so a slow earlier result can't
                  // overwrite a newer one.
                  compositeDisposable!!.clear()
              }
                compositeDisposable!!.add(GetWordByPathHelper.getData(width, height, inks, language).subscribeOn(
                    Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // A null result is treated as an empty list.
                    val words = it ?: listOf()

                    // The network is checked after the request returns, so an empty list with a
                    // working connection also takes the fallback branch.
                    val networkInternal = NetworkHelper.isInternet(context)
                    if (networkInternal && words.isNotEmpty()) {
                        hideNoInternetTextview()
                        updateResultAdapter(onItemWordSuggestClick, inks, words)
                    } else {
                        // Premium users fall back to the on-device classifier
                        val profile = pref?.profile
                        if(pref != null && profile != null){
                            if(profile.isSuperr){
                                textClassifier?.classifyAsync(inks)?.addOnSuccessListener { output ->
                                    hideNoInternetTextview()
                                    updateResultAdapter(onItemWordSuggestClick, inks, output)
                                }
                                    ?.addOnFailureListener { e -> showNoInternetTextview() }
                            }else{
                                showNoInternetTextview()
                            }
                        }else{
                            showNoInternetTextview()
                        }
                    }
                },{
                    showNoInternetTextview()
                }))
            }
        }
    }

    /**
     * Creates the adapter once and attaches it to rvWords; after that it only swaps the inks and
     * words, so the callback o matters only on the first call.
     */
    private fun updateResultAdapter(
        o: StringIntCallback,
        inks: List<Ink>,
        words: List<String>
    ) {
        if (adapter == null) {
            adapter = WordPaintSuggestAdapter(inks, words.toMutableList(), o)
            binding?.rvWords?.adapter = adapter
        } else {
            adapter!!.inks = inks
            adapter!!.setNewData(words.toMutableList())
        }
    }

    internal fun showNoInternetTextview() {
        // Views are touched only when the binding still exists; after onDestroyView the null check
        // skips them.
        if (isDetached) return
        if (binding?.tvNoInternet != null) {
            binding!!.tvNoInternet.visibility = View.VISIBLE
            binding!!.rvWords.visibility = View.GONE
            binding!!.btnBackspace.visibility = View.GONE
        }
    }

    internal fun hideNoInternetTextview() {
        if (isDetached) return
        if (binding?.tvNoInternet != null) {
            binding!!.tvNoInternet.visibility = View.GONE
            binding!!.rvWords.visibility = View.VISIBLE
            binding!!.btnBackspace.visibility = View.VISIBLE
        }
    }

    /**
     * Backspace only forwards to the listener and leaves the canvas alone. Clear wipes the strokes
     * and the candidates. Undo removes a stroke but does not run recognition here. Search just
     * dismisses, which runs the dismiss listener.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_backspace -> {
                if (onHandWriteEventDialogListener != null) {
                    onHandWriteEventDialogListener!!.onBackspace()
                }
            }
            R.id.btn_clear_path -> {
                binding!!.handwriteCanvasView.clearCanvas()
                if (adapter != null) adapter!!.clearData()
            }
            R.id.btn_undo_path -> {
                binding!!.handwriteCanvasView.undo()
            }
            R.id.btn_action_search -> dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The dismiss listener runs before super.onDismiss, while the fragment is still in its
        // pre-dismiss state.
        if (onDismissListener != null) onDismissListener!!.execute()
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes any recognition still running so its result is not delivered after the view is
        // gone.
        compositeDisposable?.clear()
        binding = null
    }
}
