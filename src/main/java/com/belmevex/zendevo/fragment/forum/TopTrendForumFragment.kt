/*
 * Shows the top-trend forum posts in a paged list. Once the view exists, the databases and adapter
 * are set up, and the first load runs on the first resume only. initData fetches page 1 (also on
 * swipe-to-refresh or an edit-post event) and replaces the list, while the scroll listener calls
 * moveToNextPage to append later pages. postData, currentPage and canLoadMore are shared by these
 * paths, and canLoadMore is cleared while a page request is pending so only one runs at a time. A
 * placeholder view stands in for the list while the first load runs or when no posts exist.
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
import com.belmevex.zendevo.databinding.FragmentTopTrendForumBinding
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.Subscribe

class TopTrendForumFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a null check.
     */
    private var binding: FragmentTopTrendForumBinding? = null
    private var historyDatabase: HistorySQLiteDatabase? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null
    private var postAdapter: PostAdapter? = null
    /**
     * Last loaded result. Its data list grows as pages are appended, and its last_page bounds
     * paging. It stays null until the first non-null load.
     */
    private var postData: PostData? = null

    /**
     * False while a next-page request is pending, so the scroll listener does not start a second
     * one.
     */
    private var canLoadMore: Boolean = true
    /**
     * Number of the last page appended to the list. It is reset to 1 on each fresh load.
     */
    private var currentPage: Int = 1
    /**
     * Public flag that makes the automatic load in onResume happen only once.
     */
    var firstTime = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTopTrendForumBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
            topTrendDB = TopTrendOfflineDatabase(it)
        }
        setupView()
    }

    private fun setupView() {
        context?.let { context ->
            postAdapter = PostAdapter(context, childFragmentManager)
            // When the view is recreated while postData is kept, the new adapter is refilled at
            // once without waiting for a fetch.
            postData?.let {
                postAdapter?.replaceData(it.data)
                activePlaceHolder(postAdapter?.itemCount == 0)
            }
            binding?.rvPost?.apply {
                adapter = postAdapter
                layoutManager = WrapLinearLayoutManager(context)
            }
            binding?.rvPost?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    postData ?: return
                    // Load the next page once the last item becomes visible
                    val mLayoutManager = (recyclerView.layoutManager as LinearLayoutManager)
                    // For example, with 20 posts loaded the next page is requested when position
                    // 19 becomes visible, and only if currentPage is below last_page.
                    if (mLayoutManager.findLastVisibleItemPosition() == postData!!.data.size - 1) {
                        if (currentPage < postData!!.last_page && canLoadMore) {
                            moveToNextPage()
                        }
                    }
                }
            })
            binding?.swipeToRefresh?.setOnRefreshListener {
                initData(true)
            }
        }
    }


    /**
     * Only an edit-post event reloads page 1; any other event is ignored.
     */
    @Subscribe
    fun postEvent(message: EventMessage) {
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


    fun initData(needToRefresh: Boolean = false) {
        if (!isSafe())
            return

        // Without a refresh request and with data already present, nothing is fetched. The
        // full-screen loading placeholder is used only while postData is null; a refresh shows the
        // swipe spinner instead.
        if (postData == null || needToRefresh) {
            if (postData == null) showLoading() else binding?.swipeToRefresh?.isRefreshing = true
            ForumClient.getTopTrendArticle(
                pref?.token ?: "", pref?.userId ?: 0, pref?.dbLanguage ?: "",
                1, historyDatabase, topTrendDB, onSuccess = { data, _ ->
                    currentPage = 1
                    if (data != null) {
                        // A null result on success is treated as empty and shows the placeholder,
                        // while the previous postData is kept.
                        postData = data
                        postAdapter?.replaceData(postData!!.data)
                        activePlaceHolder(postAdapter?.itemCount == 0)
                    } else activePlaceHolder()
                    binding?.swipeToRefresh?.isRefreshing = false
                }, onFailure = {
                    activePlaceHolder()
                    binding?.swipeToRefresh?.isRefreshing = false
                })
        }
    }

    /**
     * When isActive is true, the list is replaced by the empty-state image and hint; otherwise the
     * list is shown and the placeholder hidden.
     */
    private fun activePlaceHolder(isActive: Boolean = true) {
        if (!isSafe())
            return

        context?.let { context ->
            if (isActive) {
                binding?.rvPost?.visibility = View.GONE
                binding?.placeHolder?.visibility = View.VISIBLE
                // If the image view is missing, the method returns here and skips the text updates
                // below.
                Glide.with(context).load(R.drawable.empty).into(binding?.ivPlaceHolder ?: return)
                binding?.tvHolderHint?.visibility = View.VISIBLE
                binding?.tvHolderHint?.text = getString(R.string.swipe_down_to_refresh)
                binding?.tvPlaceHolder?.text = getString(R.string.no_data)
            } else {
                binding?.rvPost?.visibility = View.VISIBLE
                binding?.placeHolder?.visibility = View.GONE
            }
        }
    }

    private fun moveToNextPage() {
        binding?.swipeToRefresh?.isRefreshing = true
        postAdapter?.showLoadMore()

        canLoadMore = false
        ForumClient.getTopTrendArticle(pref?.token ?: "", pref?.userId ?: 0, pref?.dbLanguage ?: "",
            currentPage + 1, historyDatabase, topTrendDB,
            onSuccess = { data, _ ->
                data?.let {
                    // postData is kept in step with the adapter so that the scroll listener's size
                    // check matches the adapter's last position.
                    postData!!.data.addAll(it.data)
                    postAdapter?.addData(it.data)
                    // currentPage only advances on a non-null result, and canLoadMore is restored
                    // either way so that scrolling can try again.
                    currentPage += 1
                }
                canLoadMore = true
                binding?.swipeToRefresh?.isRefreshing = false
            }, onFailure = {
                Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                // addData with no posts takes the load-more row away.
                postAdapter?.addData(listOf())
                canLoadMore = true
                binding?.swipeToRefresh?.isRefreshing = false
            })
    }

    private fun showLoading(isShowLoading: Boolean = true) {
        context?.let {
            if (isShowLoading) {
                binding?.placeHolder?.visibility = View.VISIBLE
                // The GIF fills the placeholder image while the first page loads, and the list
                // stays hidden until activePlaceHolder shows it.
                Glide.with(it).asGif().load(R.drawable.loading).placeholder(R.drawable.loading).into(binding!!.ivPlaceHolder)
                binding?.tvHolderHint?.visibility = View.GONE
                binding?.tvPlaceHolder?.text = getString(R.string.loading)
                binding?.rvPost?.visibility = View.GONE
            } else {
                binding?.placeHolder?.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Callbacks that arrive after this point find binding null, so their view updates do
        // nothing.
        binding = null
    }

}
