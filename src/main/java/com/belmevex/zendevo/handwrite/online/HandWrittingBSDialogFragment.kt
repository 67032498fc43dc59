/*
 * Shows a bottom-sheet dialog with a handwriting canvas and a list of suggested words for what was
 * drawn. The callback built in setEventsCallback receives the canvas strokes and sends them to
 * GetWordByPathHelper on an io thread. Results return on the main thread and either create the
 * suggestion adapter or refresh it. Picking a suggestion passes it, along with the adapter's input
 * and output, to the event listener, then clears the canvas and the list. All pending lookups
 * share one CompositeDisposable, which is cleared on each new lookup and when the view is
 * destroyed.
 */
package com.belmevex.zendevo.handwrite.online

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.WordPaintSuggestAdapter
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.handwrite.Ink
import com.belmevex.zendevo.listener.HandWriteCVCallback
import com.belmevex.zendevo.listener.HandWriteEventDialogListener
import com.belmevex.zendevo.listener.StringIntCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.async.GetWordByPathHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HandWrittingBSDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    var adapter: WordPaintSuggestAdapter? = null
    var compositeDisposable: CompositeDisposable? = null
    var onHandWriteEventDialogListener: HandWriteEventDialogListener? = null
    /**
     * The initial "zh" bypasses the setter. Assigned values "zh-CN" and "zh-TW" are both stored as
     * "zh", and any other value such as "ja" is stored unchanged.
     */
    var language: String = "zh"
        set(value) {
            field = if(value == "zh-CN" || value == "zh-TW") "zh" else value
        }
    private var onHandWriteCallback: HandWriteCVCallback? = null
    private var onDismissListener: VoidCallback? = null

    fun setHandWriteEventDialogListener(onHandWriteEventDialogListener: HandWriteEventDialogListener) {
        this.onHandWriteEventDialogListener = onHandWriteEventDialogListener
    }

    fun setOnDismissListener(onDismissListener: VoidCallback) {
        this.onDismissListener = onDismissListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bs_fragment_handwritten, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI(view)
        // This must run before the block below, because it assigns onHandWriteCallback; if it ran
        // later, the canvas would get no callback and no lookups would happen.
        setEventsCallback()

        view.findViewById<CustomTextView>(R.id.btn_clear_path).setOnClickListener(this)
        view.findViewById<CustomTextView>(R.id.btn_undo_path).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.btn_backspace).setOnClickListener(this)
        view.findViewById<CustomTextView>(R.id.btn_action_search).setOnClickListener(this)

        // Stops the word list from sending nested scroll events to the enclosing bottom sheet.
        view.findViewById<RecyclerView>(R.id.rv_words).isNestedScrollingEnabled = false
        onHandWriteCallback?.let {
            view.findViewById<HandWriteCanvasView>(R.id.handwrite_canvas_view).setWriteCVCallback(it)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // Every back-key event, whether key down or key up, is consumed and dismisses the dialog
        // unless the fragment is detached; other keys return false so normal handling continues.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isDetached)
                    dialog.dismiss()

                true
            } else {
                false
            }
        }
        return dialog
    }

    // Once laid out, fixes the sheet at 3/5 of the screen height, expanded and not hideable
    private fun initUI(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                val dialogTemp = dialog as BottomSheetDialog
                val bottomSheet = dialogTemp.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                // Uses the whole screen height in pixels with integer math; for example, 2000 px
                // gives 2000 * 3 / 5 = 1200 px for both the view height and the peek height.
                val deviceHeight = Resources.getSystem().displayMetrics.heightPixels
                val heightNew = deviceHeight.times(3).div(5)
                view.layoutParams?.let {
                    it.height = heightNew
                    view.requestLayout()
                }
                if (bottomSheet != null) {
                    val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                    if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    bottomSheetBehavior.peekHeight = heightNew
                    bottomSheetBehavior.isHideable = false
                } else {
                    // If the sheet container is not found, the dialog is made non-cancelable
                    // instead of being pinned by the behavior.
                    this@HandWrittingBSDialogFragment.isCancelable = false
                }
                // Removing itself means this sizing runs only on the first layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun setEventsCallback() {
        // Does nothing unless both the listener and the adapter exist, so a tap before the first
        // result arrives is ignored.
        val onItemWordSuggestClick = object : StringIntCallback {
            override fun execute(str: String, pos: Int) {
                val listener = onHandWriteEventDialogListener
                val adapter = adapter
                if (listener != null && adapter != null) {
                    // The adapter's input and output are read before the canvas and the suggestion
                    // list are cleared below.
                    val input = adapter.getInput()
                    listener.onSelectWord(str, pos, input, adapter.getOutput())
                    requireView().findViewById<HandWriteCanvasView>(R.id.handwrite_canvas_view).clearCanvas()
                    adapter.setNewData(arrayListOf())
                }
            }

        }
        onHandWriteCallback = object : HandWriteCVCallback {
            override fun onSearchResult(width: Int, height: Int, inks: List<Ink>) {
                // Clearing disposes any lookup still running, so a reply for older strokes cannot
                // replace suggestions for newer ones.
                if (compositeDisposable == null)
                    compositeDisposable = CompositeDisposable()
                else {
                    compositeDisposable?.clear()
                }
                // Connectivity is checked only after a reply arrives; when offline, the words are
                // dropped and the no-internet message is shown, and errors are only printed.
                compositeDisposable?.add(
                    GetWordByPathHelper.getData(width, height, inks, language)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ words ->
                            if (NetworkHelper.isInternet(context)) {
                                hideNoInternetTextview()
                                // The adapter is created on the first successful reply and
                                // attached to the list; later replies only swap its inks and
                                // words.
                                if (adapter == null) {
                                    adapter = WordPaintSuggestAdapter(inks, words, onItemWordSuggestClick)
                                    val rvResult =
                                        requireView().findViewById<RecyclerView>(R.id.rv_words)
                                    rvResult.adapter = adapter
                                } else {
                                    adapter?.setInks(inks)
                                    adapter?.setNewData(words)
                                }
                            } else
                                showNoInternetTextview()
                        }, { it.printStackTrace() })
                )
            }
        }
    }

    /**
     * Shows the no-internet message and hides the word list and backspace button; if the message
     * view is not in the layout, nothing changes.
     */
    fun showNoInternetTextview() {
        // requireView() throws when there is no view, so a fragment without a view returns early.
        if (view == null)
            return
        requireView().findViewById<CustomTextView>(R.id.tv_no_internet)?.let { vNoInternet ->
            vNoInternet.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_words).visibility = View.GONE
            requireView().findViewById<ImageButton>(R.id.btn_backspace).visibility = View.GONE
        }
    }

    /**
     * Reverses showNoInternetTextview, hiding the message and showing the list and backspace
     * button again, under the same view checks.
     */
    fun hideNoInternetTextview() {
        if (view == null)
            return
        requireView().findViewById<CustomTextView>(R.id.tv_no_internet)?.let { vNoInternet ->
            vNoInternet.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_words).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.btn_backspace).visibility = View.VISIBLE
        }
    }

    /**
     * The search button only dismisses the sheet; clear empties both the canvas and the
     * suggestions, while undo touches only the canvas.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_action_search -> {
                dismiss()
            }
            R.id.btn_clear_path -> {
                requireView().findViewById<HandWriteCanvasView>(R.id.handwrite_canvas_view).clearCanvas()
                adapter?.clearData()

            }
            R.id.btn_undo_path -> {
                requireView().findViewById<HandWriteCanvasView>(R.id.handwrite_canvas_view).undo()
            }
            R.id.btn_backspace -> {
                onHandWriteEventDialogListener?.onBackspace()
            }
        }
    }

    override fun onDestroyView() {
        // Disposing pending lookups here keeps their results from calling requireView after the
        // view is gone, where it would throw.
        compositeDisposable?.clear()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The dismiss listener is notified before the base class finishes its dismissal handling.
        onDismissListener?.execute()
        super.onDismiss(dialog)
    }
}
