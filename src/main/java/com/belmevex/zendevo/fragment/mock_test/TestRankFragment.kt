/*
 * Shows the ranking for one test type and level in a RecyclerView backed by RankAdapter. The
 * ranking is fetched once in onViewCreated on the IO dispatcher, inside the view's lifecycle
 * scope. The adapter is created only after the data arrives, so the list has no adapter until
 * then. A failed request shows a toast and leaves both the list and the empty label untouched.
 */
package com.belmevex.zendevo.fragment.mock_test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.mock_test.RankAdapter
import com.belmevex.zendevo.api.mock_test.MockTestClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The users ranked by their best score on one level's tests of a kind, from the server. */
class TestRankFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_test_rank, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        viewLifecycleOwner.lifecycleScope.launch {
            val ranking = withContext(Dispatchers.IO) {
                try {
                    // The type defaults to HSK, and the level is 0 when its argument is missing.
                    MockTestClient.ranking(args.getString(ARG_TYPE) ?: "HSK", args.getInt(ARG_LEVEL))
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
                    }
                    // Returning null marks the failure, so the elvis below ends the coroutine
                    // before any view is touched.
                    null
                }
            } ?: return@launch
            // RankAdapter receives a mutable copy of the ranking.
            view.findViewById<RecyclerView>(R.id.rvRank).adapter = RankAdapter(requireContext(), ranking.toMutableList())
            // The empty label reflects only a ranking that loaded successfully but has no entries.
            view.findViewById<TextView>(R.id.tvEmpty).isVisible = ranking.isEmpty()
        }
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_LEVEL = "level"

        fun newInstance(type: String, level: Int) = TestRankFragment().apply {
            arguments = Bundle().apply { putString(ARG_TYPE, type); putInt(ARG_LEVEL, level) }
        }
    }
}
