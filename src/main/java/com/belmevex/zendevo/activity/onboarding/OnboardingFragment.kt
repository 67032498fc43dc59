/*
 * Builds the first onboarding screen in code, with no layout file: a centred column holding a
 * title, a body text and a Start button. Clicking the button calls start, which asks the parent
 * fragment manager to put LanguageSelectFragment in this fragment's place.
 */
package com.belmevex.zendevo.activity.onboarding

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.extensions.replaceFragmentWithAnim

/**
 * The first step: what the app does, and Start, which goes on to the language step.
 */
class OnboardingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 24 dp turned into pixels with the screen density, so a density of 2.0 gives 48 px. The
        // same value pads all four sides of the column and sets the gap above and below the body
        // text.
        val padding = (24 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                setText(R.string.onboarding_title)
                textSize = 24f
                gravity = Gravity.CENTER
            })
            addView(TextView(context).apply {
                setText(R.string.onboarding_content)
                textSize = 16f
                gravity = Gravity.CENTER
                setPadding(0, padding, 0, padding)
            })
            addView(Button(context).apply {
                // A view built in code has no id of its own, so the button is given a fixed one
                // from R.id.
                id = R.id.btnStart
                setText(R.string.onboarding_start)
                setOnClickListener { start() }
            })
        }
    }

    private fun start() {
        parentFragmentManager.replaceFragmentWithAnim(fragment = LanguageSelectFragment(), keepStack = true)
    }
}
