/*
 * Shows one user's forum posts as a paged list that ForumClient.getArticlesOfUser fills using the
 * stored token, user id and language. On the first resume, initData loads page 1 into the cached
 * postData and the adapter, then shows either the list or a placeholder. When the last loaded post
 * scrolls into view, moveToNextPage appends the next page to both postData.data and the adapter;
 * the two paths share currentPage and canLoadMore. Swipe-to-refresh, an edit-post event and
 * refresh() each force a new page-1 load. binding is set in onCreateView and cleared in
 * onDestroyView.
 */
package com.belmevex.zendevo.fragment.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.forum.PostAdapter
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.databinding.FragmentOwnerPostBinding
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.Subscribe

class OwnerPostFragment : BaseFragment() {

    private var binding: FragmentOwnerPostBinding? = null
    private var postAdapter: PostAdapter? = null
    /**
     * Holds the last page-1 result, which each later page extends in place. It stays null until a
     * load succeeds, and while it is null initData shows the full-screen loader instead of the
     * swipe spinner.
     */
    private var postData: PostData? = null
    private var canLoadMore = true
    /**
     * Number of the last page merged into postData. Every page-1 load resets it to 1. With
     * last_page 3, scrolling requests page 2 at currentPage 1 and page 3 at currentPage 2, then
     * stops.
     */
    private var currentPage = 1
    private var historyDatabase: HistorySQLiteDatabase? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null
    /**
     * Lets onResume load data only on the first resume; later resumes keep the current list.
     */
    var firstTime = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOwnerPostBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ForumClient receives both databases on every request. They stay null if there is no
        // context.
        context?.let {
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
            topTrendDB = TopTrendOfflineDatabase(it)
        }
        setupView()
    }

    private fun setupView() {
        context?.let { ctx ->
            postAdapter = PostAdapter(ctx, childFragmentManager)
            // Puts posts back into the new adapter when the view is rebuilt but the fragment, and
            // with it postData, is kept.
            postData?.let { postAdapter?.replaceData(it.data) }
            binding!!.rvPost.apply {
                adapter = postAdapter
                layoutManager = WrapLinearLayoutManager(ctx)
            }
            // Loads the next page once the last loaded post becomes visible
            binding!!.rvPost.addOnScrollListener(object :
                androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: androidx.recyclerview.widget.RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // No paging happens before the first page has loaded.
                    val postData = postData ?: return
                    val layoutManager =
                        recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
                    val last = layoutManager.findLastVisibleItemPosition()
                    // With 20 posts loaded, position 19 becoming visible and currentPage 1 being
                    // below last_page 2 requests page 2.
                    if (last == postData.data.size - 1) {
                        if (currentPage < postData.last_page) {
                            if (canLoadMore) {
                                moveToNextPage()
                            }
                        }
                    }
                }
            })

            binding!!.swipeToRefresh.setOnRefreshListener {
                initData(true)
            }
        }
    }

    @Subscribe
    fun postEvent(message: EventMessage) {
        // Only EVENT_EDIT_POST does anything: it reloads from page 1 so the list shows the edited
        // post.
        when (message.event) {
            EventState.EVENT_EDIT_POST -> {
                initData(true)
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstTime) {
            initData()
            firstTime = false
        }
    }

    /** The forum profile's posts tab (ForumProfileActivity) reloads it by this name, once its view is there. */
    fun refresh() {
        if (binding != null) initData(true)
    }

    fun initData(needToRefresh: Boolean = false) {
        // Without needToRefresh, nothing is fetched once postData exists.
        if (postData == null || needToRefresh) {
            // A first load covers the screen with the loader, while a refresh keeps the list and
            // only spins the swipe indicator.
            if (postData == null) {
                showLoading()
            } else {
                binding!!.swipeToRefresh.isRefreshing = true
            }
            ForumClient.getArticlesOfUser(
                token = getPref()?.token ?: "",
                userId = getPref()?.userId ?: 0,
                lang = getPref()?.dbLanguage ?: "en",
                page = 1,
                historyDatabase = historyDatabase,
                dbHelper = topTrendDB,
                onSuccess = { postData, _ ->
                    currentPage = 1
                    if (postData != null) {
                        // Replacing the data drops any pages loaded later, which is why
                        // currentPage goes back to 1 just above.
                        this@OwnerPostFragment.postData = postData
                        postAdapter?.replaceData(this@OwnerPostFragment.postData?.data ?: arrayListOf())
                        // An empty result shows the no-data placeholder in place of the list.
                        activePlaceHolder(postAdapter?.itemCount == 0)
                    } else {
                        activePlaceHolder()
                    }
                    binding?.swipeToRefresh?.isRefreshing = false
                },
                onFailure = {
                    activePlaceHolder()
                    binding?.swipeToRefresh?.isRefreshing = false
                }
            )
        }
    }

    private fun activePlaceHolder(active: Boolean = true) {
        if (!isSafe()) {
            return
        }
        if (active) {
            binding!!.rvPost.visibility = View.GONE
            binding!!.placeHolder.visibility = View.VISIBLE
            context?.let {
                Glide.with(it).load(R.drawable.empty).into(binding!!.ivPlaceHolder)
            }
            binding!!.tvHolderHint.visibility = View.VISIBLE
            // The hint points the user to swipe-to-refresh, which calls initData(true) to try
            // again.
            binding!!.tvHolderHint.text = getString(R.string.swipe_down_to_refresh)
            binding!!.tvPlaceHolder.text = getString(R.string.no_data)
        } else {
            binding!!.rvPost.visibility = View.VISIBLE
            binding!!.placeHolder.visibility = View.GONE
        }
    }

    private fun moveToNextPage() {
        binding!!.swipeToRefresh.isRefreshing = true
        // Blocks further page requests while this one is in flight. It is set back to true in
        // onSuccess and onFailure.
        canLoadMore = false
        postAdapter?.showLoadMore()
        ForumClient.getArticlesOfUser(
            token = getPref()?.token ?: "",
            userId = getPref()?.userId ?: 0,
            lang = getPref()?.dbLanguage ?: "en",
            page = currentPage + 1,
            historyDatabase = historyDatabase,
            dbHelper = topTrendDB,
            onSuccess = { postData, _ ->
                if (postData != null) {
                    // Adding the new posts to postData too moves the last position that onScrolled
                    // checks against.
                    this@OwnerPostFragment.postData!!.data.addAll(postData.data)
                    postAdapter?.addData(postData.data)
                    // The counter only advances when a page arrives, so after a null result the
                    // next scroll asks for the same page again.
                    currentPage++
                }
                canLoadMore = true
                binding?.swipeToRefresh?.isRefreshing = false
            },
            onFailure = {
                Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                // addData with no posts takes the load-more row away.
                postAdapter?.addData(listOf())
                canLoadMore = true
                binding?.swipeToRefresh?.isRefreshing = false
            }
        )
    }

    /**
     * The only call passes the default true: a loading GIF replaces the hidden list until
     * activePlaceHolder switches the views.
     */
    private fun showLoading(isShowLoading: Boolean = true) {
        if (isShowLoading) {
            binding!!.placeHolder.visibility = View.VISIBLE
            context?.let {
                Glide.with(it)
                    .asGif()
                    .load(R.drawable.loading)
                    .placeholder(R.drawable.loading)
                    .into(binding!!.ivPlaceHolder)
            }
            binding!!.tvHolderHint.visibility = View.GONE
            binding!!.tvPlaceHolder.text = getString(R.string.loading)
            binding!!.rvPost.visibility = View.GONE
        } else {
            binding!!.placeHolder.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With binding set to null, callbacks that use binding?. skip their view updates once the
        // view is gone, and refresh() does nothing.
        binding = null
    }


}
