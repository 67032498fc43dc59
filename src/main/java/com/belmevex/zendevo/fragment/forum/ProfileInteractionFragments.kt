/*
 * Shows a tab of the forum profile: posts the signed-in user interacted with, where kind is sent
 * to ForumClient as the filter. Each load asks for page 1 with the user's token and language and
 * replaces the whole list. Success and failure both go through show, which stops the
 * pull-to-refresh spinner and switches between the list and the placeholder.
 */
package com.belmevex.zendevo.fragment.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.forum.PostAdapter
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.databinding.FragmentOwnerPostBinding
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager

/**
 * A tab of the forum profile: the posts the signed-in user commented on ("comment") or liked
 * ("vote"), newest first; pulled down or [refresh]ed, it loads them again.
 */
open class InteractionPostsFragment(private val kind: String) : BaseFragment() {
    private var binding: FragmentOwnerPostBinding? = null
    private var postAdapter: PostAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentOwnerPostBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        postAdapter = PostAdapter(requireContext(), childFragmentManager)
        binding!!.rvPost.adapter = postAdapter
        binding!!.rvPost.layoutManager = WrapLinearLayoutManager(requireContext())
        binding!!.swipeToRefresh.setOnRefreshListener { refresh() }
        // The first load runs as soon as the view exists.
        refresh()
    }

    /**
     * Public so that other code can reload the tab. It does nothing when the fragment is detached
     * or its view is gone.
     */
    fun refresh() {
        val context = context ?: return
        if (binding == null) return
        // Always page 1. A missing pref or token sends an empty token, and the language defaults
        // to "en".
        ForumClient.getInteractedArticleOfKind(
            getPref()?.token ?: "", getPref()?.dbLanguage ?: "en", kind, 1,
            HistorySQLiteDatabase.getInstance(context), TopTrendOfflineDatabase(context),
            onSuccess = { postData, _ -> show(postData.data) },
            onFailure = { show(emptyList()) }
        )
    }

    private fun show(posts: List<com.belmevex.zendevo.api.forum.model.PostData.Post?>) {
        // A result that arrives after the view was destroyed is dropped.
        val binding = binding ?: return
        binding.swipeToRefresh.isRefreshing = false
        postAdapter?.replaceData(posts)
        binding.rvPost.visibility = if (posts.isEmpty()) View.GONE else View.VISIBLE
        binding.placeHolder.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
        binding.tvPlaceHolder.text = getString(R.string.no_data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

/**
 * The "comment" kind lists posts the user commented on.
 */
class CommentsFragment : InteractionPostsFragment("comment")

/**
 * The "vote" kind lists posts the user liked.
 */
class LikesFragment : InteractionPostsFragment("vote")
