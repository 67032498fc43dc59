/*
 * Shows a list of comments passed as a JSON array in the arguments, narrowed to one word when a
 * word is given. Each comment becomes a staff-view feedback item whose callbacks open the word's
 * detail search or its author's feedback screen.
 */
package com.belmevex.zendevo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.feedback_by_user.UserFeedbackActivity
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.view.home.FeedbackItem
import com.belmevex.zendevo.utils.SpaceItemDecoration
import com.google.gson.Gson
import com.xwray.groupie.GroupieAdapter

/**
 * One page of the feedback screen: the comments given as JSON (only those on the selected word
 * when one is given). A comment opens its entry, its author that user's feedback.
 */
class FeedbackFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_feedback, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws when there are no arguments; newInstance always sets them.
        val args = requireArguments()
        val word = args.getString(ARG_WORD).orEmpty()
        // Malformed JSON gives an empty list instead of an exception, and a missing string gives
        // null, which orEmpty turns empty; an empty word keeps every comment, any other keeps only
        // exact matches.
        val comments = runCatching {
            Gson().fromJson(args.getString(ARG_DATA), Array<CommentListResult>::class.java)?.toList()
        }.getOrNull().orEmpty().filter { word.isEmpty() || it.word == word }
        val language = PrefHelper(requireContext(), "PREF_ZENDEVO").dbLanguage
        val adapter = GroupieAdapter()
        // Only the first two callbacks act: the user callback sends user id 0 when a comment has
        // no user, and uses the comment's type or, failing that, the type argument.
        adapter.update(comments.map { comment ->
            FeedbackItem(comment, requireContext(),
                { DetailSearchActivity.launch(requireContext(), it.word.orEmpty(), 0) },
                { UserFeedbackActivity.start(requireContext(), it.user?.id ?: 0, it.type ?: args.getString(ARG_TYPE).orEmpty(), language, it.user) },
                {}, {}, {}, {}, isStaffView = true)
        })
        (view as RecyclerView).apply {
            // The layout's root must be a RecyclerView; rows are spaced 12dp apart, converted to
            // pixels.
            this.adapter = adapter
            addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(12f, context)))
        }
    }

    companion object {
        private const val ARG_DATA = "data"
        private const val ARG_WORD = "word"
        private const val ARG_TYPE = "type"

        fun newInstance(data: String, word: String, type: String) = FeedbackFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_DATA, data)
                putString(ARG_WORD, word)
                putString(ARG_TYPE, type)
            }
        }
    }
}
