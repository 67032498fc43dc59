/*
 * Lists the tests of one type and level, fetched from the server, as Groupie ExamItem rows.
 * onViewCreated loads the package map on the IO dispatcher, keeps this level's list in tests, then
 * calls show(). show() also runs on every change of the pro-state LiveData, which re-filters the
 * cached list without fetching again. Each redraw combines the pro-state flag, the stored
 * profile's premium status, and MockTestStore's per-test settings and done flags.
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
import com.belmevex.zendevo.api.mock_test.MockTestClient
import com.belmevex.zendevo.item.ExamItem
import com.belmevex.zendevo.model.ExamQuestion
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.viewmodel.mock_test.MockTestStore
import com.belmevex.zendevo.viewmodel.mock_test.ProStateViewModel
import com.xwray.groupie.GroupieAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** One level's tests of a kind (a tab of the test list), from the server. */
class TestListFragment : Fragment() {
    private val adapter = GroupieAdapter()
    /**
     * This is the last fetched list. It stays empty until the request returns, so a pro-state
     * emission before then draws an empty list.
     */
    private var tests: List<ExamQuestion> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_test_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rvTests).adapter = adapter
        val args = requireArguments()
        // Observing with viewLifecycleOwner stops the callbacks once the view is destroyed. Each
        // change redraws from the cached tests.
        ProStateViewModel.from(requireActivity()).getProState().observe(viewLifecycleOwner) { show() }
        viewLifecycleOwner.lifecycleScope.launch {
            tests = withContext(Dispatchers.IO) {
                try {
                    // The packages result is keyed by level, and a level missing from it gives an
                    // empty list. The type defaults to HSK when its argument is missing.
                    MockTestClient.packages(args.getString(ARG_TYPE) ?: "HSK")[args.getInt(ARG_LEVEL)] ?: emptyList()
                } catch (e: Exception) {
                    // A toast needs the main thread, so the catch block switches back to it before
                    // returning an empty list.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
                    }
                    emptyList()
                }
            }
            show()
        }
    }

    private fun show() {
        // Does nothing while the fragment has no view.
        val view = view ?: return
        val onlyOpen = ProStateViewModel.from(requireActivity()).getProState().value == true
        val premium = AppPreferences(requireContext(), "PREF_ZENDEVO").getProfile()?.isPremium() == true
        val store = MockTestStore(requireContext())
        // A test is hidden only when the pro-state flag is true, the user is not premium and the
        // test is premium. For example, with the flag true and a free user, premium tests drop and
        // free ones stay; with the flag false, every test stays.
        val shown = tests.filter { !onlyOpen || premium || !it.isPremium }
        // listPosition is the index within the filtered list, not within tests. Each item also
        // gets the store's settings and done flag for its test id.
        adapter.update(shown.mapIndexed { i, t ->
            ExamItem(requireContext(), t, store.settings(t.id), false, store.isDone(t.id), null).also { it.listPosition = i }
        })
        view.findViewById<TextView>(R.id.tvEmpty).isVisible = shown.isEmpty()
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_INDEX = "index"
        private const val ARG_LEVEL = "level"
        private const val ARG_SELECTED = "selected"

        /**
         * index and isSelected are stored in the arguments, but only type and level are read in
         * this class.
         */
        fun newInstance(type: String, index: Int, level: Int, isSelected: Boolean) = TestListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TYPE, type); putInt(ARG_INDEX, index); putInt(ARG_LEVEL, level); putBoolean(ARG_SELECTED, isSelected)
            }
        }
    }
}
