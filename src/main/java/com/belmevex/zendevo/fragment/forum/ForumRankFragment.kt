/*
 * Shows one tab of the forum ranking: users for the period picked by the "type" argument. All tabs
 * read the activity-scoped ForumViewModel, so one ranking result fills every tab. Each tab takes
 * the week, month or year list from it and shows a placeholder when that list is null or empty.
 */
package com.belmevex.zendevo.fragment.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.forum.TopUserAdapter
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.databinding.FragmentTopUserBinding
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.viewmodel.ForumViewModel

/** One tab of the ranking screen: the week's (0), month's (1) or year's (2) most active users. */
class ForumRankFragment : BaseFragment() {
    private var binding: FragmentTopUserBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTopUserBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = TopUserAdapter(requireActivity())
        // The binding was just set in onCreateView, so it is not null here.
        binding!!.rvTopUser.adapter = adapter
        binding!!.rvTopUser.layoutManager = WrapLinearLayoutManager(requireContext())
        // The screen's view model holds the ranking it asked for; each tab shows its period.
        ViewModelProvider(requireActivity())[ForumViewModel::class.java].rankingLiveData.observe(viewLifecycleOwner) { data ->
            val users = when (arguments?.getInt(TYPE)) {
                1 -> data?.month
                2 -> data?.year
                else -> data?.week
            }
            adapter.setData(users)
            // A null ranking, a null list and an empty list all count as empty.
            val empty = users.isNullOrEmpty()
            binding?.rvTopUser?.visibility = if (empty) View.GONE else View.VISIBLE
            binding?.placeHolder?.visibility = if (empty) View.VISIBLE else View.GONE
            binding?.tvPlaceHolder?.visibility = if (empty) View.VISIBLE else View.GONE
            // The placeholder text is set on every update, whether or not it is visible.
            binding?.tvPlaceHolder?.text = getString(R.string.no_data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val TYPE = "type"

        fun newInstance(type: Int) = ForumRankFragment().apply { arguments = Bundle().apply { putInt(TYPE, type) } }
    }
}
