/*
 * Shows a paged list of top favorite forum posts in a RecyclerView, fetched through
 * ForumClient.getTopFavoriteArticle with the history and top-trend databases passed along.
 * onViewCreated opens the databases and wires the adapter, a scroll listener and swipe-to-refresh.
 * The first onResume starts the initial load; later loads come from pull-to-refresh, an
 * EVENT_EDIT_POST bus event, or scrolling to the last item. postData holds every page loaded so
 * far, currentPage counts them, and canLoadMore stops a second next-page request while one is
 * pending.
 */
package com.belmevex.zendevo.fragment.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.isVisible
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
import com.belmevex.zendevo.databinding.FragmentFavoriteForumBinding
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState

import org.greenrobot.eventbus.Subscribe

class FavoriteForumFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null assertions in setupView
     * and moveToNextPage rely on the view being present.
     */
    private var binding: FragmentFavoriteForumBinding? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null
    private var historyDatabase: HistorySQLiteDatabase? = null
    private var postAdapter: PostAdapter? = null
    private var postData: PostData? = null
    private var canLoadMore = true
    private var currentPage = 1
    /**
     * Lets onResume start the initial load only once per fragment instance rather than on every
     * resume.
     */
    var firstTime = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFavoriteForumBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
            topTrendDB = TopTrendOfflineDatabase(it)

            setupView()
        }
    }

    private fun setupView() {
        context?.let {
            postAdapter = PostAdapter(it, childFragmentManager)
            // postData is not cleared in onDestroyView, so when the view is rebuilt the new
            // adapter is refilled from the pages already held without fetching again.
            postData?.let { data -> postAdapter?.replaceData(data.data) }
            binding!!.rvPost.apply {
                adapter = postAdapter
                layoutManager = WrapLinearLayoutManager(it)
            }
            // Load the next page once the last item becomes visible
            binding!!.rvPost.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Without loaded data last_page is unknown, so no paging is attempted.
                    postData ?: return

                    val lm = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = lm.findLastVisibleItemPosition()
                    // Example: with 20 posts held, last visible index 19, currentPage 1, last_page
                    // 3 and canLoadMore true, page 2 is requested.
                    if (lastVisibleItemPosition == postData!!.data.size - 1 && currentPage < postData!!.last_page && canLoadMore) {
                        moveToNextPage()
                    }
                }
            })
            binding!!.swipeToRefresh.setOnRefreshListener { initData(true) }
        }
    }

    /**
     * An edit-post event reloads from page 1 so the list reflects the edited post.
     */
    @Subscribe
    fun postEvent(message: EventMessage) {
        when (message.event) {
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
        if (!isSafe()) return
        // Without a refresh request, a call while data is already held does nothing; the
        // full-screen loading view appears only when nothing has loaded yet, otherwise the swipe
        // spinner is used.
        if (postData == null || needToRefresh) {
            if (postData == null) showLoading()
            else binding?.swipeToRefresh?.isRefreshing = true
            val token = pref?.token.orEmpty()
            val dbLanguage = pref?.dbLanguage.orEmpty()
            ForumClient.getTopFavoriteArticle(token, dbLanguage, 1, historyDatabase, topTrendDB,
                { data, _ ->
                    currentPage = 1
                    if (data != null) {
                        postData = data
                        postAdapter?.replaceData(postData!!.data)
                        // Shows the empty-state placeholder when the response has no posts;
                        // otherwise it brings back the list that showLoading hid.
                        activePlaceHolder(postAdapter?.itemCount == 0)
                    } else activePlaceHolder()
                    binding?.swipeToRefresh?.isRefreshing = false
                },
                {
                    activePlaceHolder()
                    binding?.swipeToRefresh?.isRefreshing = false
                }
            )
        }
    }

    /**
     * With the default true this hides the list and shows an empty image with a hint to swipe
     * down; false shows the list and hides the placeholder.
     */
    private fun activePlaceHolder(isActive: Boolean = true) {
        if (!isSafe()) return
        binding?.apply {
            if (isActive) {
                rvPost.isVisible = false
                placeHolder.isVisible = true
                tvHolderHint.isVisible = true
                activity?.let {
                    Glide.with(it).load(R.drawable.empty).into(ivPlaceHolder)
                }
                tvHolderHint.text = getString(R.string.swipe_down_to_refresh)
                tvPlaceHolder.text = getString(R.string.no_data)
            } else {
                rvPost.isVisible = true
                placeHolder.isVisible = false
            }
        }
    }

    private fun moveToNextPage() {
        binding!!.swipeToRefresh.isRefreshing = true
        postAdapter?.showLoadMore()
        // Stays false until either callback resets it, so further scroll events at the end of the
        // list start no duplicate requests.
        canLoadMore = false
        val token = pref?.token.orEmpty()
        val dbLanguage = pref?.dbLanguage.orEmpty()
        ForumClient.getTopFavoriteArticle(token, dbLanguage,
            currentPage + 1, historyDatabase, topTrendDB,
            { data, _ ->
                data?.let {
                    // postData and the adapter are appended together; the scroll check compares
                    // against postData's size, so the two lists must stay the same length.
                    postData!!.data.addAll(it.data)
                    postAdapter?.addData(it.data)
                    // Only advances when data arrives; a null result leaves the page unchanged, so
                    // the next scroll to the end retries the same page.
                    currentPage++
                }
                canLoadMore = true
                binding?.swipeToRefresh?.isRefreshing = false
            }, {
                canLoadMore = true
                Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                // addData with no posts takes the load-more row away.
                postAdapter?.addData(listOf())
                binding?.swipeToRefresh?.isRefreshing = false
            })
    }

    /**
     * Turns the placeholder area into a loading GIF with a loading label and hides the list until
     * a response calls activePlaceHolder.
     */
    private fun showLoading(isShowLoading: Boolean = true) {
        binding?.apply {
            if (isShowLoading) {
                placeHolder.isVisible = true
                activity?.let { a ->
                    Glide.with(a).asGif().load(R.drawable.loading)
                        .placeholder(R.drawable.loading).into(ivPlaceHolder)
                }
                tvHolderHint.isVisible = false
                tvPlaceHolder.text = getString(R.string.loading)
                rvPost.isVisible = false
            } else {
                placeHolder.isVisible = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Callbacks that finish after this point reach the view only through safe calls on
        // binding, so they do nothing once it is null.
        binding = null
    }

}
