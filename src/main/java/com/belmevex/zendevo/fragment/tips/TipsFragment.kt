/*
 * Builds a full-size RecyclerView of learning tips for one level, read from a per-language JSON
 * asset with Gson. The level and the tip to open arrive as arguments from newInstance. The tips
 * are filtered by level, handed to TipsAdapter, spaced 12 dp apart, and the list is scrolled to
 * the opened tip. Everything happens in onCreateView, without a layout file.
 */
package com.belmevex.zendevo.fragment.tips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.adapter.TipsAdapter
import com.belmevex.zendevo.model.TipsLearning
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.utils.SpaceItemDecoration
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.gson.Gson

/**
 * One tab of HomeTipsActivity: the tips of the language's tips file (as the home tab's tips card
 * reads it) whose level is the tab's title, scrolled to the tip that was opened.
 */
class TipsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val level = arguments?.getString(ARG_LEVEL)
        val language = AppPreferences(context, "PREF_ZENDEVO").getLanguage()
        // Any failure to read or parse the asset, such as no file for the stored language, gives
        // null. orEmpty turns that into an empty list, so the list shows nothing.
        val tips = runCatching {
            context.assets.open("tips/tip_learning_$language.json").bufferedReader().use {
                Gson().fromJson(it, Array<TipsLearning>::class.java)
            }
        }.getOrNull().orEmpty().filter { it.level == level }
        return RecyclerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(context)
            adapter = TipsAdapter(context, tips)
            addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(12f, context)))
            // When no tip's id matches, indexOfFirst gives -1 and the list stays at the top.
            val opened = tips.indexOfFirst { it.id == arguments?.getInt(ARG_TIP_ID) }
            if (opened >= 0) scrollToPosition(opened)
        }
    }

    companion object {
        private const val ARG_LEVEL = "LEVEL"
        private const val ARG_TIP_ID = "TIP_ID"

        fun newInstance(level: String, tipId: Int) = TipsFragment().apply {
            arguments = bundleOf(ARG_LEVEL to level, ARG_TIP_ID to tipId)
        }
    }
}
