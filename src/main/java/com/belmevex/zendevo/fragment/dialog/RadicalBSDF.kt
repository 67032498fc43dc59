/*
 * A bottom sheet dialog for looking up characters by radical: a row of stroke-count buttons picks
 * which radicals fill a six-column grid, and tapping grid items adds them to a shared selection
 * list. Every change to that selection asks the view model for matching characters, which appear
 * in a horizontal result list that loads further pages on demand. Picking a result hands it to the
 * callback given to showRadical and closes the sheet. Views are bound in onViewCreated, with the
 * view model set up before the adapters, and the IO scope shared by the adapters is cancelled in
 * onDestroy.
 */
package com.belmevex.zendevo.fragment.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.ResultRadicalAdapter
import com.belmevex.zendevo.adapter.radical.RadicalAdapter
import com.belmevex.zendevo.adapter.radical.RadicalSelectorAdapter
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.radicals.model.Radicals
import com.belmevex.zendevo.databinding.BsdfRadicalBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.viewmodel.RadicalViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class RadicalBSDF : BaseBSDF() {

    // -----------------------------------------------
    // Declarations
    // -----------------------------------------------
    private var binding: BsdfRadicalBinding? = null

    /**
     * Adapters are built in setupView only when a context is available, so they stay null before
     * that.
     */
    private var resultRadicalAdapter: ResultRadicalAdapter? = null
    private var radicalSelectorAdapter: RadicalSelectorAdapter? = null
    private var radicalAdapter: RadicalAdapter? = null
    /**
     * Holds the current radical selection and is passed to the grid adapter, which receives it as
     * its selection holder; updates go through postValue with a fresh list.
     */
    val radicalListSelector = MutableLiveData<List<Radicals>>()
    private var radicalViewModel: RadicalViewModel? = null
    /**
     * Set by showRadical before the dialog is shown and called with the chosen result just before
     * dismissing.
     */
    private var onResultClick: ((Svg) -> Unit)? = null
    /**
     * The stroke button currently highlighted, so a new tap can reset it to the normal style.
     */
    private var currentRadicalStroke: TextView? = null

    /**
     * One IO scope shared by all three adapters and cancelled in onDestroy.
     */
    private var scope = CoroutineScope(Dispatchers.IO)

    // -----------------------------------------------
    // Methods
    // -----------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BsdfRadicalBinding.inflate(inflater, container, false)
        // binding was just assigned, so the non-null assertion cannot fail here.
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        setupView()
    }

    private fun setupViewModel() {
        // Created before setupView, because setupView and the stroke buttons call into
        // radicalViewModel, and a null model would make those calls do nothing.
        radicalViewModel = RadicalViewModel.newInstance(this)

        radicalViewModel?.currentRadicalsLiveData?.observe(viewLifecycleOwner) {
            binding!!.rvRadical.replaceData(it)
        }
        radicalListSelector.observe(viewLifecycleOwner) {
            if (it != null) {
                // The grid adapter was handed this same LiveData, so it is redrawn to reflect
                // which radicals are now chosen.
                radicalAdapter?.notifyDataSetChanged()
                binding!!.rvChosenRadical.replaceData(it)
                // An empty selection shows the placeholder and hides results without querying; for
                // example, removing the last chip posts an empty list and brings the placeholder
                // back.
                if (it.isEmpty()) {
                    binding!!.tvPlaceHolder.visibility = View.VISIBLE
                    binding!!.rvResultRadical.visibility = View.INVISIBLE
                } else {
                    // Each non-empty selection triggers a new lookup, whose output arrives through
                    // resultRadicalLiveData.
                    radicalViewModel?.fetchSvgByRadical(it)
                    binding!!.tvPlaceHolder.visibility = View.GONE
                    binding!!.rvResultRadical.visibility = View.VISIBLE
                }
            }
        }
        radicalViewModel?.resultRadicalLiveData?.observe(viewLifecycleOwner) {
            binding!!.rvResultRadical.replaceData(it)
        }
    }

    private fun setupView() {
        addRadicalStrokeLayout()
        context?.let { context ->
            radicalAdapter = RadicalAdapter(context, scope, radicalListSelector)
            binding!!.rvRadical.apply plus@{
                this.adapter = radicalAdapter
                this.layoutManager = GridLayoutManager(context, 6)
                this.applyProps {
                    it.setOnTouchListener { v, event ->
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        when (event.action and MotionEvent.ACTION_MASK) {
                            MotionEvent.ACTION_SCROLL -> {
                                v.parent.requestDisallowInterceptTouchEvent(false)
                                true
                            }
                            else -> false
                        }
                    }
                }
            }
            radicalSelectorAdapter = RadicalSelectorAdapter(context, scope) {
                val list = ArrayList<Radicals>()
                // Copies the current selection into a new list so the posted value is a different
                // object from the one observers already hold; with no value yet it returns without
                // posting.
                radicalListSelector.value?.let { list.addAll(it) } ?: return@RadicalSelectorAdapter
                // Removes the tapped chip, for example a selection of A and B becomes just A, and
                // posting it reruns the observer above.
                list.remove(it)
                radicalListSelector.postValue(list)
            }
            binding!!.rvChosenRadical.apply plus@{
                this.adapter = radicalSelectorAdapter
                this.layoutManager = WrapLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
            resultRadicalAdapter = ResultRadicalAdapter(context, scope) {
                onResultClick?.invoke(it)
                // Dismisses right after delivering the result, so each opening yields at most one
                // pick.
                dismiss()
            }
            binding!!.rvResultRadical.apply plus@{
                this.adapter = resultRadicalAdapter
                this.layoutManager = WrapLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                this.setOnLoadMore {
                    // Asks the view model for the next page; the new rows come back through
                    // resultRadicalLiveData.
                    radicalViewModel?.moveToNextPageSvg()
                }
            }
            binding!!.imgClear.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, object : VoidCallback {
                    override fun execute() {
                        // Clearing posts an empty list, which the selection observer turns into
                        // the placeholder state.
                        radicalListSelector.postValue(ArrayList())
                    }
                }, 0.96f)
            }
        }
        // Initial load matches the stroke button 1 that addItemRadicalStroke highlights by
        // default.
        radicalViewModel?.fetchAllRadicalsOfStrokes(1)
    }

    /**
     * Adds eight buttons in order, 1 to 8, into lnStrokes.
     */
    private fun addRadicalStrokeLayout() {
        for (i in 1..7) {
            addItemRadicalStroke(i)
        }
        addItemRadicalStroke(8)
    }

    private fun addItemRadicalStroke(position: Int) {
        val tv = TextView(context)
        val dp8 = tv.resources.getDimension(R.dimen.dp8).toInt()
        pref?.let {

            // Eight square buttons share the screen width: with a width of 1080 px and dp8 of 24
            // px each side is 135 - 48 = 87 px, and the two 24 px margins bring each slot back to
            // 135 px.
            val size = (it.screenWidth / 8) - dp8 * 2
            val params = LinearLayout.LayoutParams(size, size)

            params.marginStart = dp8
            params.marginEnd = dp8
            tv.layoutParams = params
            // The last button reads 8+, covering radicals with eight or more strokes.
            tv.text = if (position == 8) "$position+" else position.toString()
            tv.gravity = Gravity.CENTER

            // Button 1 starts highlighted and is recorded as current, so the first tap elsewhere
            // can clear it.
            if (position == 1) {
                chosenText(tv)
                currentRadicalStroke = tv
            } else normalText(tv)

            tv.setOnClickListener {
                if (currentRadicalStroke != null) normalText(currentRadicalStroke!!)
                chosenText(tv)
                currentRadicalStroke = tv
                radicalViewModel?.fetchAllRadicalsOfStrokes(position)
            }

            tv.textSize = 16f
        }
        // The view is added even when pref is null, in which case it has no size, text or click
        // handler.
        binding!!.lnStrokes.addView(tv)
    }

    private fun normalText(tv: TextView) {
        tv.setBackgroundColor(Color.TRANSPARENT)
        // The background changes before the context check, so without a context only the text
        // color is skipped.
        val context = context ?: return
        tv.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack))
    }

    private fun chosenText(tv: TextView) {
        tv.setBackgroundResource(R.drawable.circle_drawable_color)
        val context = context ?: return
        tv.setTextColor(ContextCompat.getColor(context, R.color.colorTextWhite))
    }

    fun showRadical(fm: FragmentManager, onResultClick: (Svg) -> Unit) {
        try {
            this.onResultClick = onResultClick
            // Any IllegalStateException from show is caught and ignored, leaving the dialog
            // unshown.
            this.show(fm, this.tag)
        } catch (ignored: IllegalStateException) {
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            val bottomSheet =
                dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return@setOnShowListener
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            pref?.let {

                // Sheet height and peek height are both half the screen height, for example 1000
                // px on a 2000 px screen.
                val peekHeight = 1 * it.screenHeight / 2
                val params: ViewGroup.LayoutParams = bottomSheet.layoutParams
                params.height = peekHeight
                bottomSheet.requestLayout()
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.peekHeight = peekHeight
                behavior.setBottomSheetCallback(object : BottomSheetCallback() {
                    override fun onStateChanged(@NonNull bottomSheet: View, newState: Int) {
                        // Only hiding dismisses. A collapsed state is forced back to expanded, so
                        // the sheet never rests collapsed.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss()
                        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(@NonNull bottomSheet: View, slideOffset: Float) {}
                })
                // Opens straight to expanded instead of stopping at the peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

            }

        }
        return dialog
    }

    override fun onDestroy() {
        // Stops any work the adapters still have running on the shared scope.
        scope.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding once the view is gone; observers are tied to viewLifecycleOwner,
        // so they stop receiving updates at the same point.
        binding = null
    }

}
