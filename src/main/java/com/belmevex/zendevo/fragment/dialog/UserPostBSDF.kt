/*
 * Shows a bottom sheet listing one author's forum posts. showArticleOfUser stores the author on
 * the instance and shows the sheet. onViewCreated then sets the title, asks ForumClient for page 1
 * of that author's posts with the user's token and language, and fills the adapter. The
 * placeholder shows for an empty result or a failure. The author is not kept in the arguments, so
 * a sheet re-created by the system dismisses itself.
 */
package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.adapter.forum.PostAdapter
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.databinding.BsdfUserPostBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager

/** An author's posts, opened from the author's name on a post, a comment or the ranking. */
class UserPostBSDF : BaseBSDF() {
    private var binding: BsdfUserPostBinding? = null
    private var author: PostData.Author? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BsdfUserPostBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // No author means the sheet was rebuilt without showArticleOfUser, so it closes.
        val author = author ?: return dismiss()
        b.tvTitle.text = author.username
        b.imgClose.setOnClickListener { dismiss() }
        val postAdapter = PostAdapter(requireContext(), childFragmentManager)
        b.rvPost.adapter = postAdapter
        b.rvPost.layoutManager = WrapLinearLayoutManager(requireContext())
        // The placeholder stays hidden while the request runs; the callbacks below decide whether
        // it shows.
        b.placeHolder.visibility = View.GONE
        // Only the first page is requested. A missing pref or token sends an empty token, and the
        // language falls back to "en".
        ForumClient.getArticlesOfUser(
            pref?.token ?: "", author.id, pref?.dbLanguage ?: "en", 1,
            HistorySQLiteDatabase.getInstance(requireContext()), TopTrendOfflineDatabase(requireContext()),
            { postData, _ ->
                if (!isSafe()) return@getArticlesOfUser
                postAdapter.replaceData(postData.data)
                // The binding is read again rather than through b, so a binding cleared in
                // onDestroyView is skipped.
                binding?.placeHolder?.visibility = if (postData.data.isEmpty()) View.VISIBLE else View.GONE
            },
            { if (isSafe()) binding?.placeHolder?.visibility = View.VISIBLE }
        )
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun showArticleOfUser(fm: FragmentManager, author: PostData.Author) {
        // A sheet that is already added is not shown again, since adding the same fragment twice
        // throws.
        if (isAdded) return
        this.author = author
        show(fm, tag)
    }
}
