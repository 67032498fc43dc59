/*
 * Shows a full-screen bottom sheet that searches forum articles while the user types.
 * onViewCreated gets the history database and wires the views. Each non-empty text change is
 * normalized and passed to searchText. searchText cancels the previous job and calls
 * ForumClient.searchArticle on the database's scope. Its callback drops replies for text no longer
 * in the box, then fills the adapter or shows the no-data placeholder. activePlaceHolder switches
 * between the list and a placeholder with hint or no-data content, and showLoading reuses that
 * placeholder area.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.forum.SearchArticleAdapter
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.BsdfSearchArticleBinding
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchArticleBSDF : BaseFullScreenBSDF() {

    /**
     * Set in onCreateView and cleared in onDestroyView; most methods dereference it with !!, so
     * they must only run while the view exists.
     */
    var binding: BsdfSearchArticleBinding? = null

    private var historyDatabase: HistorySQLiteDatabase? = null

    /**
     * SEARCH_HINT and NO_DAT_TYPE select the placeholder content in activePlaceHolder, and
     * SEARCH_HINT is its default type.
     */
    private val SEARCH_HINT = 1

    var NO_DAT_TYPE = 0

    var searchArticleAdapter: SearchArticleAdapter? = null

    /**
     * Holds the latest search coroutine so that starting a new search can cancel the one before
     * it.
     */
    var job: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, b: Bundle?): View? {
        binding = BsdfSearchArticleBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, b: Bundle?) {
        super.onViewCreated(view, b)
        context?.let {
            // Must be set before setupView, because searchText launches on this database's scope
            // and passes it to searchArticle.
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
            setupView()
        }
    }

    private fun setupView() {
        activity?.let { activity ->
            binding!!.run {
                backBtn.setOnClickListener {
                    dismiss()
                }
                // The lambda given to the adapter dismisses the sheet whenever the adapter invokes
                // it.
                searchArticleAdapter = SearchArticleAdapter(activity) {
                    dismiss()
                }
                binding!!.rvPost.apply {
                    adapter = searchArticleAdapter
                    layoutManager = WrapLinearLayoutManager(activity)
                }
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextChange(query: String?): Boolean {
                        // Cleared text brings back the hint placeholder instead of searching.
                        if (query.isNullOrEmpty()) activePlaceHolder()
                        else searchText(StringHelper.toNormalLowerText(query))
                        return true
                    }

                    // Returning true marks submit as handled; results already follow each text
                    // change.
                    override fun onQueryTextSubmit(arg0: String?): Boolean {
                        return true
                    }
                })

                // Consuming the close event keeps the search view open and focused.
                searchView.setOnCloseListener {
                    binding!!.searchView.requestFocusFromTouch()
                    true
                }
                searchView.apply {
                    queryHint = getString(R.string.search)
                    isIconified = false
                    requestFocusFromTouch()
                }
                ApplicationUtils.showSoftKeyboard(activity, searchView)
                searchView.setQuery("", false)
                activePlaceHolder()
            }
        }
    }

    private fun searchText(query: String) {
        // Guards against text that normalizes to an empty string.
        if (query.isEmpty()) {
            return
        }
        showLoading()
        // Stops the previous search's coroutine before a new one replaces it in job.
        job?.cancel()
        job = historyDatabase?.scope?.launch{
            withContext(Dispatchers.Main) {
                // When pref or a value is missing, an empty string is passed on.
                val token = pref?.token ?: ""
                val dbLanguage = pref?.dBLanguage ?: ""
                ForumClient.searchArticle(
                    token, dbLanguage, query, historyDatabase,
                    { data, oldQuery ->
                        // Ignore results for a query that is no longer in the search box
                        if (binding?.searchView?.query.isNullOrEmpty() || oldQuery != StringHelper.toNormalLowerText(binding?.searchView?.query.toString())) {
                            return@searchArticle
                        }
                        // A null response, an empty list and the error callback all end in the
                        // same no-data placeholder.
                        if (data != null) {
                            val posts = data.data
                            if (posts.isNotEmpty()) {
                                searchArticleAdapter?.replaceData(posts)
                                activePlaceHolder(false)
                            } else {
                                activePlaceHolder(true, NO_DAT_TYPE)
                            }
                        } else {
                            activePlaceHolder(true, NO_DAT_TYPE)
                        }
                    }, {
                        activePlaceHolder(true, NO_DAT_TYPE)
                    }
                )
            }
        }
    }

    fun activePlaceHolder(isShowPlaceHolder: Boolean = true, type: Int = SEARCH_HINT) {
        // Returns without touching any view when isSafe() is false.
        if (!isSafe()) {
            return
        }
        if (isShowPlaceHolder) {
            binding!!.rvPost.visibility = View.GONE
            binding!!.placeHolder.visibility = View.VISIBLE
            // The hint line is made visible again because showLoading hides it.
            binding!!.tvHolderHint.visibility = View.VISIBLE
            if (type == NO_DAT_TYPE) {
                binding!!.ivPlaceHolder.setImageResource(R.drawable.empty)
                binding!!.tvPlaceHolder.text = getString(R.string.no_data)
                binding!!.tvHolderHint.text = getString(R.string.not_found_article)
            } else if (type == SEARCH_HINT) {
                binding!!.ivPlaceHolder.setImageResource(R.drawable.hint)
                binding!!.tvPlaceHolder.text = getString(R.string.search_post)
                binding!!.tvHolderHint.text = getString(R.string.search_hint_article)
            }
        } else {
            // The hint's visibility is left as it was because the whole placeholder container is
            // hidden.
            binding!!.rvPost.visibility = View.VISIBLE
            binding!!.placeHolder.visibility = View.GONE
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Hides the keyboard that setupView opened before the sheet goes away.
        activity?.let {
            ApplicationUtils.hideSoftKeyboard(it)
        }
        super.onDismiss(dialog)
    }

    private fun showLoading() {
        // Loading uses the placeholder area, with a GIF in ivPlaceHolder that a later
        // activePlaceHolder call replaces through setImageResource.
        binding!!.placeHolder.visibility = View.VISIBLE
        binding!!.rvPost.visibility = View.GONE
        activity?.let {
            Glide.with(it)
                .asGif()
                .load(R.drawable.loading)
                .placeholder(R.drawable.loading)
                .into(binding!!.ivPlaceHolder)
        }
        binding!!.tvPlaceHolder.text = getString(R.string.searching)
        binding!!.tvHolderHint.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the search callback reads the query through binding?. calls, while
        // activePlaceHolder relies on its isSafe() check.
        binding = null
    }
}
