/*
 * Runs the image-search tab of the home screen, showing image URLs from
 * searchViewModel.imageResult in a two-column staggered grid. onCreate adds one tip to the
 * inherited tipsLearning list and sets type. onCreateView assigns the binding's views to fields
 * inherited from BaseHomeFragment. onViewCreated starts observing results and builds the grid, and
 * the first onResume requests top trends. The result observer picks a placeholder from the search
 * text, the network state and the searching flag; when a search was submitted, it also posts the
 * term to the top trends.
 */
package com.belmevex.zendevo.fragment.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.ImageAdapter
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.base.BaseHomeFragment
import com.belmevex.zendevo.databinding.FragmentHinhAnhBinding
import com.belmevex.zendevo.model.TipsLearning
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils

class HinhAnhFragment : BaseHomeFragment() {
    private var binding: FragmentHinhAnhBinding? = null
    private var imageAdapter: ImageAdapter? = null

    /**
     * The adapter's starting list; later results reach the adapter through replaceData.
     */
    private val listImageUrls: MutableList<String> = ArrayList<String>()
    /**
     * Becomes true after the first top-trends request, so later resumes skip it.
     */
    private var isFirstInit = false

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds one tip from the hint and lookup strings and appends it to the inherited list.
        val tipsLearning = TipsLearning(
            0,
            getString(R.string.hint_hinh_anh),
            null,
            getString(R.string.tra_cuu_hinh_anh),
            null
        )
        type = "i"
        this.tipsLearning.add(tipsLearning)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Maps the binding's views onto inherited fields before onViewCreated, where
        // super.onViewCreated and the placeholder calls run.
        binding = FragmentHinhAnhBinding.inflate(inflater, container, false).apply {
            // mapping for base
            this@HinhAnhFragment.place_holder = phImage
            this@HinhAnhFragment.layout_loading = layoutLoading6
            this@HinhAnhFragment.layout_tips = layoutTips6
            this@HinhAnhFragment.tag_view_more = tagViewMore6
            this@HinhAnhFragment.tag_view = tagView6
            this@HinhAnhFragment.tag_view_history = tagViewHistory6
            this@HinhAnhFragment.tvTipsPage = tvTipsPage6
            this@HinhAnhFragment.layout_tips_control = layoutTipsControl6
            this@HinhAnhFragment.tvTipsTitle = tvTipsTitle6
            this@HinhAnhFragment.tvTipsDesc = tvTipsDesc6
            this@HinhAnhFragment.tvTipsAnswer = tvTipsAnswer6
            this@HinhAnhFragment.tvTipsNext = tvTipsNext6
            this@HinhAnhFragment.tvTipsPrev = tvTipsPrev6
            this@HinhAnhFragment.btnPausePlay = btnPausePlay6
            this@HinhAnhFragment.iv_place_holder = ivPlaceHolder6
            this@HinhAnhFragment.tv_place_holder = tvPlaceHolder6
            this@HinhAnhFragment.tv_holder_hint = tvHolderHint6
            this@HinhAnhFragment.tv_top_trends = tvTopTrends6
            this@HinhAnhFragment.tv_history = tvHistory6
            this@HinhAnhFragment.tvMore = tvMore6
        }
        // Set after inflation; the later recycler_view!! calls depend on this being non-null.
        recycler_view = binding?.rvImage
        return binding?.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties updates to the view; searchViewModel must already
        // be set here, or the assertion throws.
        searchViewModel!!.imageResult.observe(viewLifecycleOwner, onImageSearchResult)
        initUI()
        showHintPlaceHolder()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        val ctx = context ?: return
        if (!isFirstInit) {
            // If topTrendOfflineDatabase is null, onResume returns before isFirstInit is set, so
            // the next resume tries again.
            ClientAPI.getTopTrends(
                "image",
                pref?.dbLanguage ?: "en",
                onGetTopTrends,
                topTrendOfflineDatabase ?: return,
                ctx
            )
            isFirstInit = true
        }
    }

    /**
     * Example: an empty list with search text "cat", a connection and isImageSearching false shows
     * the no-result placeholder; the same case without a connection shows the no-internet
     * placeholder.
     */
    private val onImageSearchResult = Observer<List<String>> {
        if (it.isEmpty()) {
            if (searchViewModel?.searchText.isNullOrEmpty()) {
                showHintPlaceHolder()
            } else {
                if (NetworkHelper.isInternet(context)) {
                    if (searchViewModel!!.isImageSearching) {
                        showLoadingPlaceHolder()
                    } else {
                        showNoResultPlaceHolder()
                    }
                } else {
                    showNoInternetPlaceHolder()
                }
            }
        } else {
            showHidePlaceHolder(false)
            // Scrolls to the top before replacing the data, so new results start at the first
            // item.
            recycler_view!!.layoutManager?.scrollToPosition(0)
            imageAdapter?.replaceData(it)
            // Posts the term only when isSubmit is true, and skips it when pref is null.
            if (searchViewModel?.isSubmit == true) {
                pref?.run {
                    ClientAPI.postTopTrends("image", searchViewModel!!.searchText, this, null)
                }
            }
        }
    }

    private fun initUI() {
        setupRecylerView()
        setAdapter()
        // Any scroll state change hides the soft keyboard.
        recycler_view!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                ApplicationUtils.hideSoftKeyboard(activity)
            }
        })
    }

    private fun setupRecylerView() {
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Lets the layout manager move items between the two columns to close gaps left by items
        // of different heights.
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        recycler_view!!.layoutManager = staggeredGridLayoutManager
    }

    private fun setAdapter() {
        // With no context, no adapter is created and the grid stays without one.
        imageAdapter = ImageAdapter(listImageUrls, context ?: return)
        recycler_view!!.adapter = imageAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): HinhAnhFragment {
            return HinhAnhFragment()
        }
    }
}
