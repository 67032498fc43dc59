/*
 * Shows a full-screen bottom sheet with the user's HSK exam answer history in a list. After the
 * view is created it gets two view models, switches the sheet to its loading state and then
 * observes exam data. Each non-null exam builds a fresh HistoryHSKAdapter for the list. The
 * answer-list observer then either shows the empty placeholder or loads the list and reveals it.
 * The IO coroutine scope is handed to every adapter and is cancelled only in onDestroy.
 */
package com.belmevex.zendevo.fragment.hsk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.hsk_exam.HistoryHSKAdapter
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databinding.BsdfHistoryHskBinding
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.viewmodel.HSKHistoryViewModel
import com.belmevex.zendevo.viewmodel.HSKViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class HSKHistoryBSDF: BaseFullScreenBSDF() {

    private var hskHistoryViewModel: HSKHistoryViewModel? = null

    private var hskViewModel: HSKViewModel? = null

    private var binding: BsdfHistoryHskBinding? = null

    /**
     * Runs on Dispatchers.IO and is shared with every adapter built below; it lives for the whole
     * fragment, so it survives view destruction and is cancelled only in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsdfHistoryHskBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hskHistoryViewModel = HSKHistoryViewModel.getInstance(this)
        hskViewModel = HSKViewModel.getInstance(this)

        // setupView runs first so the loading GIF is already showing before any LiveData emission
        // reaches the observers.
        setupView()
        setupViewModel()
    }

    private fun setupViewModel() {
        binding?.run {
            hskViewModel?.getHskExamData()?.observe(viewLifecycleOwner) { hskExam ->
                if (hskExam != null){
                    rvHistory.run {
                        // A null indexHSK falls back to 1; the callback lets the adapter finish
                        // the host activity, not just dismiss this sheet.
                        adapter = HistoryHSKAdapter(context, scope, hskExam, hskExam.indexHSK?: 1, { activity?.finish() })
                        layoutManager = WrapLinearLayoutManager(context)
                    }
                }
                // the answer list is observed once an exam has been emitted
                hskHistoryViewModel?.hskAnswerLiveData?.observe(viewLifecycleOwner) { list ->
                    when {
                        // Both a null and an empty list replace the loading GIF with the static
                        // empty image and the no-data text.
                        list.isNullOrEmpty() -> showPlaceHolder()
                        else -> {
                            // The list is passed through replaceData and the placeholder is hidden
                            // only after that.
                            rvHistory.replaceData(list)
                            hidePlaceHolder()
                        }
                    }
                }
            }
        }
    }

    private fun setupView() {
        binding?.run {
            imgBack.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        dismiss()
                    }
                }, 0.96f)
            }
        }
        showLoading()
    }

    private fun showLoading() {
        binding?.run {
            lnPlaceHolder.visibility = View.VISIBLE
            rvHistory.visibility = View.GONE
            // With no context, for example after detach, the image load is skipped but the
            // visibility and text changes still apply.
            context?.let {
                Glide.with(it)
                    .asGif()
                    .load(R.drawable.loading)
                    .placeholder(R.drawable.loading)
                    .into(imgPlaceHolder)
            }
            tvPlaceHolder.text = getString(R.string.loading)
        }
    }

    fun hidePlaceHolder() {
        binding?.run {
            lnPlaceHolder.visibility = View.GONE
            rvHistory.visibility = View.VISIBLE
        }
    }

    fun showPlaceHolder() {
        binding?.run {
            lnPlaceHolder.visibility = View.VISIBLE
            rvHistory.visibility = View.GONE
            context?.let {
                Glide.with(it)
                    .load(R.drawable.empty)
                    .into(imgPlaceHolder)
            }
            tvPlaceHolder.text = getString(R.string.no_data)
        }
    }


    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding after view teardown turns every binding?.run helper into a no-op if
        // it is called late.
        binding = null
    }

}
