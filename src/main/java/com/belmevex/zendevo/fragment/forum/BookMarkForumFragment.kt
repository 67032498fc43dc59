/*
 * Shows a paged list of admin-chosen forum posts fetched through ForumClient, with pull-to-refresh
 * and loading on scroll. initData fetches page 1 on the first onResume, on a swipe refresh or on a
 * post-edit event, and replaces postData and the adapter content; moveToNextPage appends the next
 * page to both. The fields postData, currentPage and canLoadMore are shared by these paths:
 * postData holds every post loaded so far, and its size is compared with the scroll position. A
 * placeholder area stands in for the list while the first page loads, and when there is no data or
 * the request fails.
 */
package com.belmevex.zendevo.fragment.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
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
import com.belmevex.zendevo.databinding.FragmentBookmarkForumBinding
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.Subscribe

class BookMarkForumFragment : BaseFragment() {

    private var binding: FragmentBookmarkForumBinding? = null

    private var postData: PostData? = null
    private var postAdapter: PostAdapter? = null

    /**
     * Number of the last page merged into postData; each first-page load resets it to 1.
     */
    private var currentPage = 1
    private var canLoadMore = true
    /**
     * Cleared after the first onResume, so later resumes keep the loaded list instead of fetching
     * it again.
     */
    var firstTime = true

    private var historyDatabase: HistorySQLiteDatabase? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBookmarkForumBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context the databases and the list are not set up.
        context?.let {
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
            topTrendDB = TopTrendOfflineDatabase(it)
            setupView()
        }
    }

    private fun setupView() {
        postAdapter = PostAdapter(requireActivity(), childFragmentManager)
        // If this fragment instance already loaded posts before its view was recreated, they go
        // straight into the new adapter.
        postData?.let { postAdapter?.replaceData(it.data) }

        binding?.rvPost?.run {
            adapter = postAdapter
            layoutManager = WrapLinearLayoutManager(requireActivity())
        }
        binding?.rvPost?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (postData == null) return

                // Load the next page once the last loaded post becomes visible
                val layoutManager = recyclerView.layoutManager as WrapLinearLayoutManager
                // This holds the index of the last visible row. Example: with 20 posts loaded, the
                // next page is requested when row 19 is visible, currentPage is below last_page
                // and no page request is in flight.
                val totalItemCount = layoutManager.findLastVisibleItemPosition()

                if (totalItemCount == postData!!.data.size - 1 && currentPage < postData!!.last_page
                    && canLoadMore!!
                ) {
                    moveToNextPage()
                }
            }
        })

        binding?.swipeToRefresh?.setOnRefreshListener { initData(true) }
    }

    /**
     * Reloads page 1 when a post-edit event arrives on the event bus; other events are ignored.
     */
    @Subscribe
    fun postEvent(message: EventMessage) {
        when(message.event) {
            EventState.EVENT_EDIT_POST -> initData(true)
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
        if (!isSafe()) return

        // On a first load the full-screen loading placeholder is shown; on a refresh with data
        // already present, the swipe spinner is shown and the list stays visible.
        if (postData == null || needToRefresh!!) {
            if (postData == null) {
                showLoading()
            } else {
                binding?.swipeToRefresh?.isRefreshing = true
            }

            ForumClient.getArticlesChosenByAdmin(
                getPref()?.token ?: "",
                getPref()?.getDBLanguage() ?: "en",
                1,
                historyDatabase, topTrendDB,
                { postData, t ->
                    currentPage = 1
                    // A successful result replaces all loaded posts; a null result shows the empty
                    // placeholder.
                    postData?.let {
                        this.postData = it
                        this.postData?.data?.let { posts ->
                            postAdapter?.replaceData(posts)
                        }
                        // The placeholder is shown for an empty result, and the list is shown
                        // otherwise.
                        activePlaceHolder(postAdapter?.itemCount == 0)
                    } ?: run {
                        activePlaceHolder()
                    }

                    binding?.swipeToRefresh?.isRefreshing = false
                },
                {
                    // On failure the empty placeholder asks the user to swipe down to try again.
                    activePlaceHolder()
                    binding?.swipeToRefresh?.isRefreshing = false
                }
            )
        }
    }

    private fun activePlaceHolder(isActive: Boolean = true) {
        if (!isSafe()) return

        binding?.let {
            if (isActive) {
                it.rvPost.visibility = View.GONE
                it.placeHolder.visibility = View.VISIBLE
                // The static empty image replaces the loading GIF that showLoading may have put in
                // the same view.
                Glide.with(requireActivity()).load(R.drawable.empty).into(it.ivPlaceHolder)
                it.tvHolderHint.visibility = View.VISIBLE
                it.tvHolderHint.text = getString(R.string.swipe_down_to_refresh)
                it.tvPlaceHolder.text = getString(R.string.no_data)

            } else {
                it.rvPost.visibility = View.VISIBLE
                it.placeHolder.visibility = View.GONE
            }
        }
    }

    private fun moveToNextPage() {
        if (activity == null) return
        binding?.swipeToRefresh?.isRefreshing = true
        postAdapter?.showLoadMore()
        // Cleared before the request so that scroll events during it cannot fetch the same page
        // again. Both callbacks set it back.
        canLoadMore = false
        // Requests currentPage + 1. Example: after page 1 it asks for page 2, and currentPage
        // becomes 2 only if the result is non-null; otherwise page 2 is asked for again on a later
        // scroll.
        ForumClient.getArticlesChosenByAdmin(
            getPref()?.token ?: "",
            getPref()?.getDBLanguage() ?: "cnen.db",
            currentPage+1,
            historyDatabase, topTrendDB,
            { postData, t ->
                postData?.let {
                    // Posts are also added to postData so that its size keeps matching the adapter
                    // rows used by the scroll check.
                    this.postData!!.data.addAll(it.data)
                    postAdapter?.addData(it.data)
                    currentPage++
                }
                canLoadMore = true
                binding?.swipeToRefresh?.isRefreshing = false
            },
            {
                Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                // addData with no posts takes the load-more row away.
                postAdapter?.addData(listOf())
                canLoadMore = true
                binding?.swipeToRefresh?.isRefreshing = false
            }
        )
    }

    private fun showLoading(isShowLoading: Boolean = true) {
        if (activity == null) return
        binding?.let {
            if (isShowLoading) {
                it.placeHolder.visibility = View.VISIBLE
                // Shows an animated GIF and hides the list until the first page's callback decides
                // between the list and the empty placeholder.
                Glide.with(requireActivity()).asGif().load(R.drawable.loading).placeholder(R.drawable.loading).into(it.ivPlaceHolder)
                it.tvHolderHint.visibility = View.GONE
                it.tvPlaceHolder.text = getString(R.string.loading)
                it.rvPost.visibility = View.GONE
            } else {
                it.placeHolder.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
