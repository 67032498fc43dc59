/*
 * Shows a bottom sheet of image search results for a text handed over through the fragment
 * arguments. A caller uses the companion show, which packs the text into a Bundle. onViewCreated
 * then reads that text, wires the close button, and registers an observer on the view model's
 * image results before asking it to search. While the request runs, a loading GIF and text fill
 * the placeholder. A null or empty result swaps in the no-data GIF, and any other list hides the
 * placeholder behind a two-column staggered grid.
 */
package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.ImageAdapter
import com.belmevex.zendevo.databinding.BsdfViewImageListBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel

class ViewImageListBSDF : BaseBSDF() {

    /**
     * Non-null only between onCreateView and onDestroyView; every !! on it assumes the call
     * happens inside that window.
     */
    private var binding: BsdfViewImageListBinding? = null
    private var searchViewModel: SearchViewModel? = null
    /**
     * Filled in initData from the arguments; it stays null if the key is absent, and then no
     * search is started.
     */
    private var searchText: String? = null

    companion object {
        fun show(searchText: String, fm: FragmentManager) {
            val bundle = Bundle()
                    .apply {
                        // This key must match the one read back in initData.
                        putString("searchText", searchText)
                    }
            val bsdf = ViewImageListBSDF()

            bsdf.arguments = bundle
            bsdf.show(fm, bsdf.tag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BsdfViewImageListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: initView reads searchText for the title and the search, so initData must
        // fill it first.
        initData()
        initView()
    }

    private fun initData() {
        searchText = arguments?.getString("searchText")

        binding!!.imgClose.setOnClickListener {
            // Dismiss is not called directly; it is handed to AnimationHelper as the callback of
            // the press animation.
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }
    }

    private fun initView() {
        binding!!.tvTitle.text = "${getString(R.string.tab_hinh_anh)}: ${searchText}"

        // ViewModelProvider(this) scopes the view model to this dialog, not to the screen that
        // opened it.
        searchViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed and binding is
        // nulled.
        searchViewModel?.imageResult?.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                showPlaceHolder()
            } else {
                hidePlaceHolder()
                // A fresh adapter and layout manager are built on every emission; with no context
                // the adapter set is null.
                val imageAdapter: ImageAdapter? = context?.let { context ->
                    ImageAdapter(it, context)
                }
                binding!!.rvImage.apply {
                    adapter = imageAdapter
                    layoutManager =
                        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                            .apply {
                                // Lets the manager shift items between the two columns to close
                                // gaps left by items of differing heights.
                                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
                            }
                }
            }
        }

        // The loading state stays until the observer receives a result and swaps it out.
        showLoading()
        // When searchText is null no request is made, so the loading placeholder remains.
        searchText?.let { searchViewModel?.searchImage(it) }
    }

    private fun showLoading() {
        // Same layout changes as showPlaceHolder; only the text and GIF differ.
        binding!!.rvImage.visibility = View.GONE
        binding?.placeHolder?.apply {
            root.visibility = View.VISIBLE
            tvPlaceHolder.text = getString(R.string.searching)
            context?.let { context ->
                Glide.with(context)
                    .asGif()
                    .load(
                        R.drawable.loading
                    )
                    .into(ivPlaceHolder)
            }
        }
    }

    private fun showPlaceHolder() {
        binding!!.rvImage.visibility = View.GONE
        binding?.placeHolder?.apply {
            root.visibility = View.VISIBLE
            tvPlaceHolder.text = getString(R.string.no_data)
            context?.let { context ->
                Glide.with(context)
                    .asGif()
                    .load(
                        R.drawable.empty
                    )
                    .into(ivPlaceHolder)
            }
        }
    }

    private fun hidePlaceHolder() {
        binding!!.rvImage.visibility = View.VISIBLE
        binding!!.placeHolder.root.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held by the fragment.
        binding = null
    }
}
