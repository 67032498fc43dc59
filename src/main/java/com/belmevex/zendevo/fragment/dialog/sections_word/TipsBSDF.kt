/*
 * Full-screen sheet that lists learning tips. A caller fills tipsLearning before showing it, since
 * newInstance passes nothing. onViewCreated hands that list to setupListTips, which trims it,
 * sorts it, binds the adapter and shows the count.
 */
package com.belmevex.zendevo.fragment.dialog.sections_word

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.adapter.TipsAdapter
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.databinding.BsdfTipsBinding
import com.belmevex.zendevo.model.TipsLearning

class TipsBSDF : BaseFullScreenBSDF() {
    companion object {
        fun newInstance(): TipsBSDF {
            return TipsBSDF()
        }
    }

    private var binding: BsdfTipsBinding? = null
    var tipsLearning: ArrayList<TipsLearning> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsdfTipsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListTips(tipsLearning)
        binding!!.ivClose.setOnClickListener { this.dismiss() }
    }

    /**
     * This changes the list it is given. Each call removes one more leading entry from that same
     * list, so a recreated view shows one tip fewer.
     */
    fun setupListTips(tipsLearning: ArrayList<TipsLearning>) {
        if (activity == null) return
        // Drop the first entry, then show the rest ordered by level
        if (tipsLearning.isNotEmpty()) tipsLearning.removeFirst()
        // sortedBy returns a new list and is stable, so tips with equal levelInt keep their
        // original order.
        val list = tipsLearning.sortedBy { it.levelInt }
        binding!!.rvTips.layoutManager = LinearLayoutManager(requireActivity())
        binding!!.rvTips.adapter = TipsAdapter(requireActivity(), list)
        // For example, five supplied tips show four rows and the text "(4)"; an empty list shows
        // "(0)".
        binding!!.tvBsDesc.text = "(${list.size})"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
