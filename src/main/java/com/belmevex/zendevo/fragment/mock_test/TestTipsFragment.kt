/*
 * Shows the tips for one test level as bulleted text, read from the bundled tips JSON. The level
 * key travels in the arguments and is turned back into a TestLevel, whose key selects an array in
 * the JSON object. The asset is read and parsed on every view creation, on the main thread.
 */
package com.belmevex.zendevo.fragment.mock_test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.model.TestLevel
import org.json.JSONObject

/** The test tips of one HSK level (assets/tips/test_tips.json). */
class TestTipsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_test_tips, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument passes an empty string to TestLevel.fromKey.
        val level = TestLevel.fromKey(requireArguments().getString(ARG_LEVEL) ?: "")
        val json = JSONObject(requireContext().assets.open("tips/test_tips.json").bufferedReader().use { it.readText() })
        // optJSONArray gives null when the key is absent or not an array. The range below is then
        // empty, so the text is blank and tips!! is never reached.
        val tips = json.optJSONArray(level.key)
        // Each tip becomes a line starting with a bullet, and tips are separated by a blank line.
        view.findViewById<TextView>(R.id.tvTips).text =
            (0 until (tips?.length() ?: 0)).joinToString("\n\n") { "• " + tips!!.getString(it) }
    }

    companion object {
        private const val ARG_LEVEL = "level"

        fun newInstance(level: TestLevel) = TestTipsFragment().apply {
            arguments = Bundle().apply { putString(ARG_LEVEL, level.key) }
        }
    }
}
