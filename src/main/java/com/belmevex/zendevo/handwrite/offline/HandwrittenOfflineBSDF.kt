/*
 * Offers offline handwriting input in a bottom sheet. Strokes drawn on the HandWriteCanvasView
 * come back through onSearchResult, TextClassifier classifies them asynchronously, and the
 * resulting strings fill a WordPaintSuggestAdapter list. Tapping a suggestion forwards it to the
 * HandWriteEventDialogListener, then clears the canvas and the list. In onViewCreated the
 * classifier is created before the UI, and a one-shot layout listener sizes the sheet. Users who
 * are not premium according to PrefHelper get a placeholder and a hidden canvas instead.
 */
package com.belmevex.zendevo.handwrite.offline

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
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.WordPaintSuggestAdapter
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.handwrite.Ink
import com.belmevex.zendevo.utils_helper.hand_write.online.HandWriteCanvasView
import com.belmevex.zendevo.handwrite.utils.TextClassifier
import com.belmevex.zendevo.listener.HandWriteCVCallback
import com.belmevex.zendevo.listener.HandWriteEventDialogListener
import com.belmevex.zendevo.listener.StringIntCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class HandwrittenOfflineBSDF : BottomSheetDialogFragment(), View.OnClickListener, HandWriteCVCallback {


    /**
     * Stays null until initTfLite finds a context; while null, onSearchResult does nothing.
     */
    private var textClassifier: TextClassifier? = null
    private var preferenceHelper: PrefHelper? = null

    private var onDismissListener: VoidCallback? = null
    private var onHandWriteEventDialogListener: HandWriteEventDialogListener? = null
    /**
     * Created lazily by the first replaceData call, so the clear button skips it before any result
     * has arrived.
     */
    private var adapter: WordPaintSuggestAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bs_fragment_handwritten_offline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (dialog != null) {
            // Only the key code is checked, so the back key dismisses the sheet and the event is
            // consumed; other keys fall through.
            dialog!!.setOnKeyListener { _, _, event ->
                if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    return@setOnKeyListener true
                }
                false
            }
        }
        // The classifier is set up before the canvas callback is registered, and both outcome
        // listeners of initialize are empty, so nothing here waits on initialization.
        initTfLite()
        initUI(view)
        view.findViewById<CustomTextView>(R.id.clear_btn_off).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.backspace_ib).setOnClickListener(this)
        view.findViewById<CustomTextView>(R.id.undo_btn_off).setOnClickListener(this)
        view.findViewById<CustomTextView>(R.id.close_paint_btn_off).setOnClickListener(this)
        view.findViewById<RecyclerView>(R.id.rv_result).isNestedScrollingEnabled = false
        view.findViewById<HandWriteCanvasView>(R.id.write_cv).setWriteCVCallback(this)

        // Premium status decides whether the placeholder is hidden or shown over the canvas.
        this.preferenceHelper = PrefHelper(requireContext(), "PREF_ZENDEVO")
        if (this.preferenceHelper != null && preferenceHelper!!.isUserPremium) {
            hideNoInternetPlaceHolder()
        } else {
            showNoInternetPlaceHolder()
        }
    }

    private fun initTfLite() {
        context?.let {
            textClassifier = TextClassifier(it)
            textClassifier?.initialize()
                ?.addOnSuccessListener { }
                ?.addOnFailureListener { }
        }
    }

    private fun initUI(rootView: View) {
        val vto = rootView.viewTreeObserver

        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // BottomSheetDialogFragment supplies a BottomSheetDialog by default, which this
                // cast relies on.
                val dialog = dialog as BottomSheetDialog
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                // Sheet takes three fifths of the screen height
                val peakHeight = Resources.getSystem().displayMetrics.heightPixels * 3 / 5

                // The content view gets the same height as the peek, so on a 2400-pixel-tall
                // screen both become 2400 * 3 / 5 = 1440 pixels.
                if (rootView.layoutParams != null) {
                    rootView.layoutParams.height = peakHeight
                    rootView.requestLayout()
                }
                if (bottomSheet != null) {
                    val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                    // Expanding the sheet and making it non-hideable means a downward drag cannot
                    // collapse or hide it.
                    if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    bottomSheetBehavior.peekHeight = peakHeight
                    bottomSheetBehavior.isHideable = false
                } else {
                    // When the sheet frame is not found, the dialog is made non-cancelable
                    // instead.
                    isCancelable = false
                }

                // Removing the listener after the first pass makes the sizing run once, even
                // though requestLayout triggers further layouts.
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.clear_btn_off -> {
                // Clearing wipes both the strokes and any suggestions shown for them.
                requireView().findViewById<HandWriteCanvasView>(R.id.write_cv).clearCanvas()
                if (adapter != null) {
                    adapter!!.clearData()
                }
            }
            R.id.undo_btn_off -> requireView().findViewById<HandWriteCanvasView>(R.id.write_cv)
                .undo()
            R.id.close_paint_btn_off -> dismiss()
            R.id.backspace_ib -> {
                // Backspace is only forwarded; without a registered listener the button does
                // nothing.
                if (onHandWriteEventDialogListener != null) {
                    onHandWriteEventDialogListener!!.onBackspace()
                }
            }
        }
    }

    private fun showNoInternetPlaceHolder() {
        // Returns early when the fragment has no view, because requireView would throw.
        if (this.view == null) return
        requireView().findViewById<View>(R.id.write_cv).visibility = View.GONE
        requireView().findViewById<View>(R.id.sv_place_holder).visibility = View.VISIBLE
        Glide.with(this).asGif().load(R.drawable.nointernet)
            .into(requireView().findViewById<AppCompatImageView>(R.id.iv_place_holder))
        val error = requireView().findViewById<CustomTextView>(R.id.tv_place_holder)
        error.text = "Oops!"
        requireView().findViewById<CustomTextView>(R.id.tv_holder_hint)
            .text = resources.getString(R.string.upgrade_handwrite_offline)
        requireView().findViewById<View>(R.id.tv_holder_hint).visibility = View.VISIBLE
    }

    private fun hideNoInternetPlaceHolder() {
        if (this.view == null) return
        requireView().findViewById<View>(R.id.sv_place_holder).visibility = View.GONE
    }

    fun setHandWriteEventDialogListener(onHandWriteEventDialogListener: HandWriteEventDialogListener) {
        this.onHandWriteEventDialogListener = onHandWriteEventDialogListener
    }

    fun setOnDismissListener(onDismissListener: VoidCallback) {
        this.onDismissListener = onDismissListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The external callback runs before the base class finishes dismissing.
        if (onDismissListener != null) onDismissListener!!.execute()
        super.onDismiss(dialog)
    }

    /**
     * Called by the canvas with its strokes; width and height are not used. A failed
     * classification passes an empty list, which clears the suggestions.
     */
    override fun onSearchResult(width: Int, height: Int, inks: List<Ink>) {
        textClassifier
            ?.classifyAsync(inks)
            ?.addOnSuccessListener {
                replaceData(it)
            }
            ?.addOnFailureListener {
                replaceData(ArrayList())
            }
    }

    private fun replaceData(result: List<String>) {
        // The async result can arrive after the view is destroyed; it is dropped then.
        if (this.view == null) return
        if (adapter == null) {
            adapter = WordPaintSuggestAdapter(null, result.toMutableList(), object : StringIntCallback {
                // A selection is acted on only when a listener is set: the word and its position
                // go out with two empty strings, then the canvas and list are cleared for the next
                // word.
                override fun execute(str: String, pos: Int) {
                    if (onHandWriteEventDialogListener != null) {
                        onHandWriteEventDialogListener!!.onSelectWord(str, pos, "", "")
                        (requireView().findViewById<View>(R.id.write_cv) as HandWriteCanvasView).clearCanvas()
                        if (adapter != null) {
                            adapter!!.setNewData(ArrayList())
                        }
                    }
                }
            })
            (requireView().findViewById<View>(R.id.rv_result) as RecyclerView).adapter = adapter
        } else {
            // Later results replace the whole list rather than appending.
            adapter!!.setNewData(result.toMutableList())
        }
    }
}
