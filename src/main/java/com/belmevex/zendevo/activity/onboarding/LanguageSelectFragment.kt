/*
 * Offers four dictionary languages. A choice whose database file is already on the device is saved
 * at once and passed to the onboarding screen. Otherwise the fragment starts the download service
 * and, as its DownloadListener, shows progress, then a retry panel on error, and saves the choice
 * when the download finishes.
 */
package com.belmevex.zendevo.activity.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.data.download_db.DownloadListener
import com.belmevex.zendevo.data.download_db.service.DownloadDbService
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databinding.ActivitySelectLanguageBinding
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences

/**
 * The language step: the language of the dictionary, from those the app has. A dictionary that
 * is not on the device yet is downloaded here (DownloadDbService) before the app goes on.
 */
class LanguageSelectFragment : Fragment(), DownloadListener {
    /**
     * Set to null in onDestroyView, so download callbacks that arrive after the view is gone go
     * through safe calls and change nothing.
     */
    private var binding: ActivitySelectLanguageBinding? = null
    /**
     * Set by choose and read by download and done; the retry button reuses the last language
     * chosen.
     */
    private var language = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ActivitySelectLanguageBinding.inflate(inflater, container, false)
        this.binding = binding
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
        binding.tvRetry.setOnClickListener { download() }
        // Only the language list is left visible at the start.
        listOf(binding.layoutProgress, binding.layoutRetry, binding.layoutConfirm, binding.progressHorizontal)
            .forEach { it.visibility = View.GONE }
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun choose(language: String) {
        this.language = language
        val dbName = GlobalHelper.getDbName(language)
        if (DictionaryDatabase(requireContext(), dbName).isExistDb()) done() else download()
    }

    private fun download() {
        // While a download is already running, the tap does nothing.
        if (DownloadDbService.isRunning) return
        binding?.apply {
            layoutSelect.visibility = View.GONE
            layoutRetry.visibility = View.GONE
            layoutProgress.visibility = View.VISIBLE
            progressHorizontal.visibility = View.VISIBLE
            progressHorizontal.progress = 0
            tvFile.text = GlobalHelper.getDbName(language)
            tvDownloaded.setText(R.string.downloading)
        }
        // The service gets the file name and this listener before it starts, so progress and
        // results come back here.
        DownloadDbService.setup(GlobalHelper.getDbName(language), this)
        requireContext().startService(Intent(requireContext(), DownloadDbService::class.java))
    }

    private fun done() {
        // The language is saved only here, once its file exists or has been downloaded.
        AppPreferences(requireContext(), "PREF_ZENDEVO").language = language
        (activity as? OnboardingView)?.checkLanguage()
    }

    override fun onCheckStarted() {}

    override fun onProgress(progress: Float) {
        binding?.progressHorizontal?.progress = progress.toInt()
        // Progress is cut to a whole number, so 42.9 shows as 42.
        binding?.tvDownloaded?.text = getString(R.string.downloaded, progress.toInt().toString())
    }

    override fun onExtracting(progress: Int) {
        binding?.progressHorizontal?.progress = progress
    }

    override fun onFinished() {
        // isAdded stops done, which needs a context, when the service finishes after the fragment
        // has left.
        if (isAdded) done()
    }

    override fun onError(title: String, message: String) {
        binding?.apply {
            layoutProgress.visibility = View.GONE
            layoutRetry.visibility = View.VISIBLE
            // The title is not shown; a tap on this text calls download again for the same
            // language.
            tvRetry.text = "$message\n${getString(R.string.retry)}"
        }
    }

    override fun onNetworkUnavailable() {
        // getString needs an attached fragment, hence the isAdded check.
        if (isAdded) onError(getString(R.string.err_hint), getString(R.string.err_internet_unavailable))
    }
}
