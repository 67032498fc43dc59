/*
 * Shows a ranked user list in a RecyclerView. The view is inflated into a binding, and the adapter
 * and layout manager are attached once the view exists. Callers then push rows in through setData,
 * which does nothing until setupView has created the adapter.
 */
package com.belmevex.zendevo.fragment.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belmevex.zendevo.adapter.forum.TopUserAdapter
import com.belmevex.zendevo.api.forum.model.TopUserData
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databinding.FragmentTopUserBinding

class TopUserFragment : BaseFragment() {

    /**
     * Set to null in onDestroyView so no view is held after teardown, which is why each access
     * uses safe calls.
     */
    private var binding: FragmentTopUserBinding? = null
    private var topUserAdapter: TopUserAdapter?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTopUserBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        context?.let { c ->
            topUserAdapter = TopUserAdapter(c)
            binding?.rvTopUser?.apply {
                adapter = topUserAdapter
                layoutManager = WrapLinearLayoutManager(c)
            }
        }
    }

    fun setData(dataList: ArrayList<TopUserData.UserRank>?) {
        // A null or empty list returns early, so the adapter keeps the rows it already shows.
        if (dataList.isNullOrEmpty()) return
        topUserAdapter?.setData(dataList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
