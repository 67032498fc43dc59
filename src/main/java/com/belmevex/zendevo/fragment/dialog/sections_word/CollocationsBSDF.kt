/*
 * Full-screen sheet that lists collocations for one word. onViewCreated sets the title and close
 * button, starts the fetch, then adds a banner. The fetch first shows a loading GIF in the
 * placeholder and hides the list. On success it hides the placeholder and attaches the adapter; on
 * failure it shows an empty or no-internet message. Each of these state methods leaves exactly one
 * of the placeholder and rvData visible. The binding lives only between onCreateView and
 * onDestroyView.
 */
package com.belmevex.zendevo.fragment.dialog.sections_word

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.section_word.CollocationsAdapter
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databinding.BsdfCollocationsBinding
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.app.AnimationHelper

// The defaults give the system a no-argument constructor to rebuild the sheet (MainActivity drops it).
class CollocationsBSDF(
    private val word: String = "",
    private val onDismiss: (() -> Unit)? = null
) : BaseFullScreenBSDF() {

    /**
     * Root of the included placeholder layout, cached here so the state methods can toggle it
     * against rvData.
     */
    private var place_holder: View? = null
    private var adapter: CollocationsAdapter? = null
    private var binding: BsdfCollocationsBinding? = null

    private var adsBanner: AdsBanner? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsdfCollocationsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        executeTask()
        initAds()
    }

    private fun initView() {
        place_holder = binding?.placeHolder?.root
        // For example, the word "make" gives the localized collocations label followed by ":
        // make".
        binding!!.tvTitle.text = getString(R.string.collocations) + ": $word"
        binding!!.imgClose.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }

            }, 0.96f)
        }
    }

    private fun initAds() {
        if (activity != null) {
            // A null pref or profile counts as not super, so the banner is still created in that
            // case.
            val isSuperVip = pref?.profile?.isSuperr == true
            if (!isSuperVip) {
                adsBanner = AdsBanner(requireActivity(), lifecycle)
                adsBanner?.createBanner(binding!!.adsView, false)
            }
        }
    }

    private fun executeTask() {
        showLoading()
        // Both callbacks recheck the activity, because the response can arrive after the sheet has
        // detached. The success path rebuilds the adapter and layout manager on each call.
        ClientAPI.getCollocations(word,
            onResponseCallback = {
                hidePlaceHolder()
                if (activity == null) return@getCollocations
                adapter = CollocationsAdapter(requireActivity(), word, it)
                binding!!.rvData.adapter = adapter
                binding!!.rvData.layoutManager = WrapLinearLayoutManager(requireActivity())
            },
            onFailureCallback = {
                showPlaceHolder()
            }
        )
    }

    private fun showLoading() {
        if (activity == null) return
        place_holder?.visibility = View.VISIBLE
        binding?.placeHolder?.let {
            Glide.with(requireActivity()).asGif()
                .load(R.drawable.loading)
                .placeholder(R.drawable.loading)
                .into(it.ivPlaceHolder)
            it.tvPlaceHolder.text = getString(R.string.loading)
        }
        binding?.rvData?.visibility = View.GONE
    }

    private fun hidePlaceHolder() {
        // Returning early when detached keeps requireActivity and getString from throwing after
        // the sheet has gone.
        if (activity == null) return
        place_holder?.visibility = View.GONE
        binding?.rvData?.visibility = View.VISIBLE
    }

    private fun showPlaceHolder() {
        if (activity == null) return
        place_holder?.visibility = View.VISIBLE
        binding?.placeHolder?.let {
            // The message depends on connectivity at the time of failure: with a network it reads
            // as no data, and without one it reads as no internet.
            if (NetworkHelper.isNetWork(context)) {
                Glide.with(requireActivity()).asGif()
                    .load(R.drawable.empty)
                    .placeholder(R.drawable.empty)
                    .into(it.ivPlaceHolder)
                it.tvPlaceHolder.text = getString(R.string.no_data)
            } else {
                Glide.with(requireActivity()).asGif()
                    .load(R.drawable.nointernet)
                    .placeholder(R.drawable.nointernet)
                    .into(it.ivPlaceHolder)
                it.tvPlaceHolder.text = getString(R.string.no_internet_connection)
            }
        }
        binding?.rvData?.visibility = View.GONE
    }

    /**
     * The constructor lambda runs after the framework's dismiss handling. It is null when the
     * sheet was rebuilt through the default constructor, so nothing fires then.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the sheet does not keep the destroyed view hierarchy.
        binding = null
    }
}
