/*
 * Shows a forum feed of posts in a paged list, with pull-to-refresh and a placeholder for the
 * loading and empty states. On the first resume, or when an edit-post event arrives, initData
 * works out which categories are followed. refreshData then loads page 1 of either the followed
 * categories' feed or the newest feed, replacing the list. Scrolling to the last item calls
 * moveToNextPage, which appends the next page to the posts held in postData. The canLoadMore flag
 * stops more next-page requests from starting while one is running.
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
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.databinding.FragmentHomeForumBinding
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.Subscribe

class HomeForumFragment : BaseFragment() {
    private var binding: FragmentHomeForumBinding? = null
    private var postAdapter: PostAdapter? = null
    private var maxPage = 1
    /**
     * Holds the latest page response, with its data replaced by every post loaded so far. Its
     * current_page and last_page values control paging, and its data size is what the scroll
     * listener compares against.
     */
    private var postData: PostData? = null
    /**
     * Set to false while a next-page request runs and back to true on success or failure, so
     * repeated scroll events at the end of the list send only one request.
     */
    private var canLoadMore = true
    /**
     * Chooses the feed: when empty, the newest feed is loaded, and otherwise the feed for these
     * category ids is loaded.
     */
    private val followedCategoriesId = ArrayList<Int>()
    private var historyDatabase: HistorySQLiteDatabase? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned root view itself.
        binding = FragmentHomeForumBinding.inflate(
            inflater, container, false
        )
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
            postAdapter =
                PostAdapter(it, childFragmentManager)
            // When postData is still held from an earlier view of this fragment, its posts are
            // shown at once and not reloaded.
            postData?.let { data -> postAdapter?.replaceData(data.data) }
            binding?.apply {
                rvPost.adapter = postAdapter
                rvPost.layoutManager = LinearLayoutManager(it)
                rvPost.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        val layout = recyclerView.layoutManager as LinearLayoutManager
                        val lastPosition = layout.findLastVisibleItemPosition()

                        // Load the next page once the last item becomes visible
                        if (lastPosition == (postData?.data?.size ?: 0) - 1) {
                            // For example, with 20 posts loaded, current_page 2 and last_page 5,
                            // reaching position 19 loads page 3. On page 5, or while canLoadMore
                            // is false, nothing happens.
                            if ((postData?.current_page
                                    ?: 0) < (postData?.last_page ?: 0) && canLoadMore
                            ) {
                                moveToNextPage()
                            }
                        }
                    }
                })
                swipeToRefresh.setOnRefreshListener {
                    // The spinner stays on until the page-1 response or failure in refreshData
                    // turns it off.
                    swipeToRefresh.isRefreshing = true
                    refreshData()
                }
            }
        }
    }

    /**
     * Reloads from page 1 when EventBus delivers an EVENT_EDIT_POST message, and ignores every
     * other event type.
     */
    @Subscribe
    fun postEvent(message: EventMessage) {
        when (message.event) {
            EventState.EVENT_EDIT_POST -> {
                initData()
            }

            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // firstTime limits the automatic load to the first resume, so returning to this fragment
        // keeps the current list and position.
        if (firstTime) {
            initData()
            firstTime = false
        }
    }

    var firstTime = true
    fun initData() {
        // Clearing first stops repeated calls from adding the same ids again.
        followedCategoriesId.clear()
        binding?.swipeToRefresh?.isRefreshing = false
        showLoading()
        // With a non-empty token, the followed ids are the categories the server marks as
        // followed. If that call fails, the list stays empty after the clear above, so refreshData
        // falls back to the newest feed.
        if ((pref?.token
                ?: "").isNotEmpty()
        ) {
            ForumClient.getCategories(
                pref?.token ?: "",
                pref?.dbLanguage ?: "",
                topTrendDB,
                onSuccess = {
                    followedCategoriesId.clear()
                    it.forEach { forum ->
                        if (forum.followed) {
                            followedCategoriesId.add(forum.id)
                        }
                    }
                    refreshData()
                },
                onFailureListener = {
                    refreshData()
                })
        } else {
            // Without a token, the followed ids come from the category list stored in preferences.
            followedCategoriesId.addAll(pref?.followedCategoryData ?: arrayListOf())
            refreshData()
        }
    }

    /**
     * Always requests page 1 and replaces the whole list. A null response, an empty response or a
     * failure shows the no-data placeholder.
     */
    private fun refreshData() {
        binding?.let {
            if (followedCategoriesId.isEmpty()) {
                ForumClient.getNewestArticle(pref?.token ?: "", pref?.dbLanguage ?: "", 1, historyDatabase, topTrendDB,
                    onSuccess = { postData, _ ->
                        if (postData != null) {
                            this@HomeForumFragment.postData = postData
                            maxPage = this@HomeForumFragment.postData?.last_page ?: 0
                            postAdapter?.replaceData(postData.data)
                            // Scrolls to the top, since the replaced list starts from page 1.
                            it.rvPost?.scrollToPosition(0)
                            if (postData.data.isNotEmpty()) {
                                activePlaceHolder(false)
                            } else {
                                activePlaceHolder()
                            }
                        } else {
                            activePlaceHolder()
                        }
                        it.swipeToRefresh?.isRefreshing = false
                    },
                    onFailure = {
                        it.swipeToRefresh?.isRefreshing = false
                        activePlaceHolder()
                    })
                // The title is set as soon as the request is sent, before any response arrives.
                it.tvTitle?.text = getString(R.string.latest)
            } else {
                ForumClient.getArticleByCategories(pref?.token ?: "",
                    pref?.dbLanguage ?: "",
                    1,
                    followedCategoriesId,
                    historyDatabase,
                    topTrendDB,
                    onSuccess = { postData, _ ->
                        if (postData != null) {
                            this@HomeForumFragment.postData = postData
                            maxPage = this@HomeForumFragment.postData?.last_page ?: 0
                            postAdapter?.replaceData(postData.data)
                            it.rvPost?.scrollToPosition(0)

                            if (postData.data.isNotEmpty()) {
                                activePlaceHolder(false)
                            } else {
                                activePlaceHolder()
                            }
                        } else {
                            activePlaceHolder()
                        }
                        it.swipeToRefresh?.isRefreshing = false
                    },
                    onFailure = {
                        it.swipeToRefresh?.isRefreshing = false
                        activePlaceHolder()
                    })

                it.tvTitle?.text = getString(R.string.followed_post)
            }
        }
    }

    private fun moveToNextPage() {
        binding?.swipeToRefresh?.isRefreshing = true
        canLoadMore = false
        postAdapter?.showLoadMore()
        // The next page number is one past the current page, so current_page 2 gives page 3.
        val page = (postData?.current_page ?: return) + 1
        val onSuccess = { postData: PostData, _: String ->
            if (postData != null) {
                // Merges the posts already shown with the new page. For example, 20 existing posts
                // plus 20 new ones gives 40. That merged list is stored on the new response, so
                // postData carries the new current_page and the full list that the scroll listener
                // measures.
                val list = arrayListOf<PostData.Post>()
                list.addAll(this@HomeForumFragment.postData?.data ?: arrayListOf())
                list.addAll(postData.data)

                postAdapter?.replaceData(list.toCollection(ArrayList()))
                postData.data = list.toCollection(ArrayList())
                this@HomeForumFragment.postData = postData
            }
            canLoadMore = true
            binding?.swipeToRefresh?.isRefreshing = false
            activePlaceHolder(false)
        }
        // postData is left unchanged on failure, so the next time the user scrolls to the end, the
        // same page is requested again.
        val onFailure = {
            Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
            binding?.swipeToRefresh?.isRefreshing = false
            canLoadMore = true
        }
        // The followed categories' feed pages like refreshData does; otherwise the newest feed.
        if (followedCategoriesId.isNotEmpty()) {
            ForumClient.getArticleByCategories(pref?.token ?: "", pref?.dbLanguage ?: "", page,
                followedCategoriesId, historyDatabase, topTrendDB, onSuccess, onFailure)
        } else {
            ForumClient.getNewestArticle(pref?.token ?: "", pref?.dbLanguage ?: "", page,
                historyDatabase, topTrendDB, onSuccess, onFailure)
        }
    }

    /**
     * Hides the list and shows the placeholder with an animated loading GIF loaded through Glide.
     * The hint text is hidden while loading.
     */
    private fun showLoading() {
        binding?.let {
            it.rvPost.visibility = View.GONE
            it.placeHolder.visibility = View.VISIBLE
            context?.let { cC -> Glide.with(cC).asGif().load(R.drawable.loading).placeholder(R.drawable.loading).into(it.ivPlaceHolder) }
            it.tvPlaceHolder.text = getString(R.string.loading)
            it.tvHolderHint.visibility = View.GONE
        }
    }

    /**
     * Passing true, which is the default, shows the no-data image, text and hint in place of the
     * list. Passing false shows the list and hides the placeholder, leaving the placeholder's
     * content as it was.
     */
    private fun activePlaceHolder(isActive: Boolean = true) {
        binding?.let {
            if (isActive) {
                it.rvPost.visibility = View.GONE
                it.placeHolder.visibility = View.VISIBLE
                it.tvHolderHint.visibility = View.VISIBLE
                it.tvPlaceHolder.text = getString(R.string.no_data)
                it.ivPlaceHolder.setImageResource(R.drawable.empty)
            } else {
                it.rvPost.visibility = View.VISIBLE
                it.placeHolder.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy. Code that reads binding
        // through ?. afterwards skips its view updates.
        binding = null
    }
}
