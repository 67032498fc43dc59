package com.belmevex.zendevo.activity.story.introduction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import binding.ViewBinding
import com.belmevex.zendevo.base.BaseActivity
import data.ChapterList
import data.ChapterState
import databinding.StoryIntroductionBinding
import extensions.putArgs
import recycler.StoryAdapter
import storymodel.StoryIntroductionViewModel

class StoryIntroductionActivity : BaseActivity() {

    companion object Navigator {
        private const val ARG_NOVEL_SOURCE = "arg_novel_source"

        fun createIntent(
            context: Context,
            novel: ChapterList.Chapter
        ): Intent {
            val intent = Intent(context, StoryIntroductionActivity::class.java)
            // The reading side must look up the chapter under this same key.
            intent.putArgs(mapOf(ARG_NOVEL_SOURCE to novel))
            return intent
        }
    }

    private val adapter by lazy { StoryAdapter() }

    val viewModel: StoryIntroductionViewModel by viewModels()


    fun configureBinding(binding: StoryIntroductionBinding, savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
    }

    fun setListeners(binding: StoryIntroductionBinding) {
        binding.toolbar.setToolbarIconOnClickListener {
            finishActivity()
        }
        // The action is hidden, so the back icon is the only toolbar control.
        binding.toolbar.applyActionVisible(false)
    }

    private fun finishActivity() = finish()

    override fun getViewBinding(): StoryIntroductionBinding =
        StoryIntroductionBinding.inflate(layoutInflater)

    override fun initConfig(binding: ViewBinding, savedInstanceState: Bundle?) =
        configureBinding(binding as StoryIntroductionBinding, savedInstanceState)

    override fun initListener(binding: ViewBinding) = setListeners(binding as StoryIntroductionBinding)

    override fun initViewModel() {
        // Loading starts here; results arrive only through the chapterState observer.
        viewModel.load()
    }

    override fun initObservers() {
        // Each emitted state rebinds the adapter, so later emissions replace what is shown.
        viewModel.chapterState.observe(this, ::submitNovel)
    }

    private fun submitNovel(novel: ChapterState) {
        StoryObserver.bind(adapter, novel)
    }
}
