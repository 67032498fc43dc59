/*
 * Shows a paged list of forum posts loaded through ForumClient.getInteractedArticle, with a
 * placeholder view for loading and empty states. The first onResume, a swipe-to-refresh and an
 * EVENT_EDIT_POST event all go through initData, which fetches page 1 and replaces the adapter's
 * data. Scrolling to the last row calls moveToNextPage, which appends the next page. postData
 * mirrors the posts the adapter holds and supplies last_page, while currentPage and canLoadMore
 * guard the paging. The binding exists only between onCreateView and onDestroyView.
 */
package com.belmevex.zendevo.fragment.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.forum.PostAdapter
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.databinding.FragmentInteractedBinding
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.Subscribe

class InteractedPostFragment : BaseFragment() {

    private var binding: FragmentInteractedBinding? = null

    /**
     * Holds the posts of every page loaded so far. It is null until the first successful load, and
     * while null the scroll listener does nothing and initData always fetches.
     */
    private var postData: PostData? = null
    private var postAdapter: PostAdapter? = null
    private var historyDatabase: HistorySQLiteDatabase? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null

    /**
     * Set to false while a next-page request is in flight, so repeated onScrolled calls at the
     * bottom don't start another request.
     */
    private var canLoadMore = true
    /**
     * Number of the last page appended; it is reset to 1 on each first-page load.
     */
    private var currentPage = 1

    /**
     * Makes onResume load only once per fragment instance, so later resumes keep the posts already
     * shown.
     */
    var firstTime = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentInteractedBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
            topTrendDB = TopTrendOfflineDatabase(it)

            // setupView runs only when a context exists, after both databases are set, since every
            // request passes them on.
            setupView()
        }
    }

    private fun setupView() {
        postAdapter = PostAdapter(requireActivity(), childFragmentManager)
        // Refills the new adapter from postData when the view is created again while the fragment
        // still holds loaded posts.
        postData?.let { postAdapter?.replaceData(it.data) }
        binding!!.rvPost.apply {
            adapter = postAdapter
            layoutManager = WrapLinearLayoutManager(requireActivity())
        }

        binding!!.rvPost.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (postData == null) return
                with(recyclerView.layoutManager as LinearLayoutManager) {
                    // Fires only when the last post in postData is visible. For example, with 20
                    // posts loaded, position 19 visible, currentPage 1 and last_page 3, it
                    // requests page 2.
                    if (findLastVisibleItemPosition() == postData!!.data.size - 1) {
                        //bottom of list!
                        if (currentPage < postData!!.last_page && canLoadMore)
                            moveToNextPage()
                    }
                }
            }
        })

        binding!!.swipeToRefresh.setOnRefreshListener {
            initData(true)
        }
    }

    /**
     * An edited post forces a fresh load of page 1; all other events are ignored.
     */
    @Subscribe
    public fun postEvent(message: EventMessage) {
        when(message.event) {
            EventState.EVENT_EDIT_POST -> {
                initData(true)
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstTime) {
            initData()
            firstTime = false
        }
    }


    fun initData(needToRefresh: Boolean = false) {
        // Without needToRefresh, an existing postData is kept and no request is made.
        if (postData == null || needToRefresh) {
            // The full-screen loading view appears only for an empty list; otherwise the swipe
            // spinner shows over the current posts.
            if (postAdapter?.itemCount == 0){
                showLoading()
            } else {
                binding!!.swipeToRefresh.isRefreshing = true
            }
            ForumClient.getInteractedArticle(
                pref?.token ?: "",
                pref?.dbLanguage ?: "en", 1,
                historyDatabase, topTrendDB, { data, _ ->
                    currentPage = 1
                    if (data != null) {
                        postData = data
                        postAdapter?.replaceData(postData!!.data)
                        // Shows the empty placeholder if page 1 has no posts; otherwise it makes
                        // the list visible again and hides the loading view left by showLoading.
                        activePlaceHolder(postAdapter?.itemCount == 0)
                    } else {
                        // A null result keeps the previous postData but hides the list behind the
                        // placeholder.
                        activePlaceHolder()
                    }
                    binding?.swipeToRefresh?.isRefreshing = false
                }, {
                    activePlaceHolder()
                    binding?.swipeToRefresh?.isRefreshing = false
                })
        }
    }

    private fun activePlaceHolder(isActive: Boolean = true) {
        if (!isSafe()) return
        if (isActive) {
            binding!!.rvPost.visibility = View.GONE
            binding!!.placeHolder.visibility = View.VISIBLE
            Glide.with(requireActivity()).load(R.drawable.empty)
                .into(binding!!.ivPlaceHolder)
            binding!!.tvHolderHint.visibility = View.VISIBLE
            binding!!.tvHolderHint.text = getString(R.string.swipe_down_to_refresh)
            binding!!.tvPlaceHolder.text = getString(R.string.no_data)
        } else {
            binding!!.rvPost.visibility = View.VISIBLE
            binding!!.placeHolder.visibility = View.GONE
        }
    }

    private fun moveToNextPage() {
        binding!!.swipeToRefresh.isRefreshing = true
        // Cleared before the request and set back in both callbacks, so one next-page request runs
        // at a time.
        canLoadMore = false
        postAdapter?.showLoadMore()
        ForumClient.getInteractedArticle(
            pref?.token ?: "",
            pref?.dbLanguage ?: "en", currentPage + 1,
            historyDatabase, topTrendDB, { data, _ ->
                if (data != null) {
                    // Appends to postData as well, so its size stays equal to the post count that
                    // the scroll check compares against.
                    postData!!.data.addAll(data.data)
                    postAdapter?.addData(data.data)
                    // currentPage advances only when data arrives, so a failed or empty result
                    // leads to the same page being requested on the next scroll to the bottom.
                    currentPage += 1
                }
                canLoadMore = true
                binding?.swipeToRefresh?.isRefreshing = false
            }, {
                Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                // addData with no posts takes the load-more row away.
                postAdapter?.addData(listOf())
                canLoadMore = true
                binding?.swipeToRefresh?.isRefreshing = false
            })
    }

    private fun showLoading(isShowLoading: Boolean = true) {
        if (!isSafe()) return
        if (isShowLoading) {
            binding!!.placeHolder.visibility = View.VISIBLE
            Glide.with(requireActivity()).asGif().load(R.drawable.loading)
                .placeholder(R.drawable.loading)
                .into(binding!!.ivPlaceHolder)
            binding!!.tvHolderHint.visibility = View.GONE
            binding!!.tvPlaceHolder.text = getString(R.string.loading)
            binding!!.rvPost.visibility = View.GONE
        } else {
            binding!!.placeHolder.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment doesn't keep the destroyed view; the request callbacks reach it
        // through safe calls.
        binding = null
    }


}
