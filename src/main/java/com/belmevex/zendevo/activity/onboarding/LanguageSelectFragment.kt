package com.belmevex.zendevo.activity.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.ActivitySelectLanguageBinding
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences

/** The language step: the language of the dictionary, from those the app has. */
class LanguageSelectFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ActivitySelectLanguageBinding.inflate(inflater, container, false)
        binding.tvSelectHint.setText(R.string.select_language)
        listOf(
            binding.tvVie to (R.string.vietnamese to GlobalHelper.LANGUAGE_VIE),
            binding.tvEng to (R.string.english to GlobalHelper.LANGUAGE_ENG),
            binding.tvJp to (R.string.japanese to GlobalHelper.LANGUAGE_JP),
            binding.tvKo to (R.string.korean to GlobalHelper.LANGUAGE_KO)
        ).forEach { (view, language) ->
            view.setText(language.first)
            view.setOnClickListener { choose(language.second) }
        }
        listOf(binding.layoutProgress, binding.layoutRetry, binding.layoutConfirm, binding.progressHorizontal)
            .forEach { it.visibility = View.GONE }
        return binding.root
    }

    private fun choose(language: String) {
        AppPreferences(requireContext(), "PREF_ZENDEVO").language = language
        (activity as? OnboardingView)?.checkLanguage()
    }
}
