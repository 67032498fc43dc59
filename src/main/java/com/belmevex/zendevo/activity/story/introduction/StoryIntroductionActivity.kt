/*
 * Shows the introduction for one chapter handed over in the launch intent. `createIntent` stores
 * the chapter under a private key. `initViewModel` reads it back into the view model and then
 * calls `load`. Each `chapterState` emission is passed to `StoryObserver` together with the
 * recycler adapter. The toolbar action is hidden, and the back icon just finishes the activity.
 */
package com.belmevex.zendevo.activity.story.introduction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.data.ChapterList
import com.belmevex.zendevo.data.ChapterState
import com.belmevex.zendevo.databinding.StoryIntroductionBinding
import com.belmevex.zendevo.extensions.getArg
import com.belmevex.zendevo.extensions.putArgs
import com.belmevex.zendevo.adapter.StoryAdapter
import com.belmevex.zendevo.viewmodel.StoryIntroductionViewModel

class StoryIntroductionActivity : BaseActivity<StoryIntroductionBinding>() {

    companion object Navigator {
        /**
         * This key must match between `createIntent` and `initViewModel`, since it is the only
         * link carrying the chapter between them.
         */
        private const val ARG_NOVEL_SOURCE = "arg_novel_source"

        fun createIntent(
            context: Context,
            novel: ChapterList.Chapter
        ): Intent {
            val intent = Intent(context, StoryIntroductionActivity::class.java)
            intent.putArgs(mapOf(ARG_NOVEL_SOURCE to novel))
            return intent
        }
    }

    /**
     * Lazy, single instance shared by the recycler view and `submitNovel`.
     */
    private val adapter by lazy { StoryAdapter() }

    val viewModel: StoryIntroductionViewModel by viewModels()


    fun configureBinding(binding: StoryIntroductionBinding, savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
    }

    fun setListeners(binding: StoryIntroductionBinding) {
        binding.toolbar.setToolbarIconOnClickListener {
            finishActivity()
        }
        // Hidden here, during listener setup, so this screen only offers the back icon.
        binding.toolbar.applyActionVisible(false)
    }

    private fun finishActivity() = finish()

    override fun getViewBinding(): StoryIntroductionBinding =
        StoryIntroductionBinding.inflate(layoutInflater)

    override fun StoryIntroductionBinding.initConfig(savedInstanceState: Bundle?) =
        configureBinding(this, savedInstanceState)

    override fun StoryIntroductionBinding.initListener() = setListeners(this)

    override fun initViewModel() {
        // The chapter has to be assigned before `load()`, which runs right after.
        viewModel.chapter = intent.getArg(ARG_NOVEL_SOURCE)
        viewModel.load()
    }

    override fun initObservers() {
        // The method reference delivers each state to `submitNovel` only while this activity's
        // lifecycle is active.
        viewModel.chapterState.observe(this, ::submitNovel)
    }

    private fun submitNovel(novel: ChapterState) {
        StoryObserver.bind(adapter, novel)
    }
}
