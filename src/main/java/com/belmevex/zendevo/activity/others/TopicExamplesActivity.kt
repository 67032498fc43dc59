package com.belmevex.zendevo.activity.others

import dagger.hilt.android.EntryPointAccessors
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.utils_helper.app.AppHelper
import dao.TopicQuery
import data.TopicExample
import com.belmevex.zendevo.databases.dictionary.TopicRepository
import databinding.TopicExamplesBinding
import com.belmevex.zendevo.di.ExampleEntryPoint
import dialog.ExampleDetailDialog
import com.belmevex.zendevo.extensions.setSafeClickListener
import he.d_2
import he.m_2
import item.ExampleItem
import repository.ExampleRepository
import com.belmevex.zendevo.R.string as StringRes

class TopicExamplesActivity : BaseActivity<TopicExamplesBinding>() {

    companion object {
        private const val EXTRA_TOPIC_ID = "EXTRA_TOPIC_ID"
        private const val EXTRA_TOPIC_NAME = "EXTRA_TOPIC_NAME"
        private const val EXTRA_TOPIC_TOTAL = "EXTRA_TOPIC_TOTAL"

        /**
         * The extras are read back in initConfig; a missing id or total falls back to 0 and a
         * missing name to "".
         */
        fun build(context: Context, topicId: Int, topicName: String, topicTotal: Int): Intent =
            Intent(context, TopicExamplesActivity::class.java).apply {
                putExtra(EXTRA_TOPIC_ID, topicId)
                putExtra(EXTRA_TOPIC_NAME, topicName)
                putExtra(EXTRA_TOPIC_TOTAL, topicTotal)
            }
    }

    private var topicId = 0
    private var topicName = ""
    private var topicTotal = 0
    private var currentIndex = 0
    /**
     * Starts at 1 so both paging buttons do nothing until the first load reports a total. After
     * that it stays at least 1 because the total is clamped with coerceAtLeast.
     */
    private var exampleCount = 1

    private val exampleItems = m_2()
    private var appHelper: AppHelper? = null
    private val disposables = Ue.a_2()

    private val adapterLazy = lazy { d_2() }
    private fun getAdapter() = adapterLazy.value

    private val repositoryLazy = lazy {
        EntryPointAccessors.fromApplication(this, ExampleEntryPoint::class.java).exampleRepository()
    }
    private fun getRepository(): ExampleRepository = repositoryLazy.value

    private val topicRepository: TopicRepository?
        get() = TopicRepository.get()

    override fun getViewBinding() = TopicExamplesBinding.inflate(layoutInflater)

    override fun TopicExamplesBinding.initConfig(savedInstanceState: Bundle?) {
        topicId = intent.getIntExtra(EXTRA_TOPIC_ID, 0)
        topicName = intent.getStringExtra(EXTRA_TOPIC_NAME) ?: ""
        topicTotal = intent.getIntExtra(EXTRA_TOPIC_TOTAL, 0)
        appHelper = AppHelper.create(this@TopicExamplesActivity)

        tvTitle.text = topicName

        rvExamples.run {
            layoutManager = LinearLayoutManager(this@TopicExamplesActivity)
            adapter = this@TopicExamplesActivity.getAdapter()
        }
        // The adapter gets exampleItems once here; later loads update exampleItems instead of
        // setting a new adapter.
        getAdapter().O(exampleItems)

        btnBack.setSafeClickListener { finish() }
        btnPrev.setSafeClickListener { showPrevious() }
        btnNext.setSafeClickListener { showNext() }

        loadPage(fromNavigation = false)
    }

    override fun onDestroy() {
        disposables.f()
        appHelper?.release()
        super.onDestroy()
    }

    fun showNext() {
        // With a single page there is nothing to move to, so taps are ignored and currentIndex
        // stays unchanged.
        if (exampleCount <= 1) return
        // Wraps forward: with 3 examples, index 2 goes to 0.
        currentIndex = if (currentIndex + 1 >= exampleCount) 0 else currentIndex + 1
        loadPage(fromNavigation = true)
    }

    fun showPrevious() {
        if (exampleCount <= 1) return
        // Wraps backward: with 3 examples, index 0 goes to 2.
        currentIndex = if (currentIndex - 1 < 0) exampleCount - 1 else currentIndex - 1
        loadPage(fromNavigation = true)
    }

    fun loadPage(fromNavigation: Boolean) {
        // Without a topic query the screen is left as it is: items stay and no loading state is
        // shown.
        val query: TopicQuery = topicRepository?.getTopicQuery() ?: return
        exampleItems.B(emptyList())
        setLoading(true)

        disposables.e(
            Re.l_2.d { query.getExamples(topicId, topicTotal, currentIndex) }
                .i(kf.a_2.b())
                .f(Te.a_2.a())
                .g(
                    { (examples, total) ->
                        exampleCount = total.coerceAtLeast(1)
                        // This runs after exampleCount is set, so the counter shows the total from
                        // this response. A total of 0 is shown as "/1".
                        updateCounter()
                        bindExamples(examples, fromNavigation)
                        setLoading(false)
                    },
                    { e ->
                        e.printStackTrace()
                        // On failure the list is bound empty and the loading view hidden, while
                        // exampleCount keeps its last value so paging still works.
                        bindExamples(emptyList(), fromNavigation)
                        setLoading(false)
                    }
                )
        )
    }

    fun bindExamples(examples: List<TopicExample>, fromNavigation: Boolean) {
        val items = m_2()
        examples.forEach { example ->
            items.l(
                ExampleItem(
                    null,
                    example,
                    this,
                    getRepository(),
                    ::onExampleClicked,
                    ::onIgnoredItem,
                    false,
                    false,
                    appHelper
                )
            )
        }
        // All examples go in as a single entry of a one-element list.
        exampleItems.B(listOf(items))
        if (fromNavigation) {
            // Only page changes act on the list position; the first load leaves it alone.
            binding.rvExamples.w1(0)
        }
    }

    private fun onExampleClicked(item: Any, position: Int) {
        // Clicks on anything that isn't a TopicExample are ignored.
        val example = item as? TopicExample ?: return
        val contents = example.content
        ExampleDetailDialog.show(this, example, contents.orEmpty())
    }

    private fun onIgnoredItem(item: Any, position: Int) = Unit

    fun setLoading(loading: Boolean) {
        binding.layoutLoading.run {
            if (loading) {
                root.visibility = View.VISIBLE
                ivPlaceholder.visibility = View.INVISIBLE
                btnRetry.visibility = View.GONE
                tvDescription.visibility = View.GONE
                tvMessage.text = getString(StringRes.loading)
                loadingView.visibility = View.VISIBLE
                loadingView.q()
            } else {
                loadingView.h()
                root.visibility = View.GONE
            }
        }
        binding.rvExamples.visibility = if (loading) View.GONE else View.VISIBLE
        // INVISIBLE rather than GONE keeps the navigation bar's space, so the layout doesn't shift
        // while loading.
        binding.layoutNavigation.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

    fun updateCounter() {
        binding.run {
            // currentIndex is zero-based and shown one-based, so index 0 of 5 reads "1/5".
            tvCurrentPage.text = (currentIndex + 1).toString()
            tvPageCount.text = "/$exampleCount"
            val enabled = exampleCount > 1
            // The buttons are only dimmed, not disabled; showNext and showPrevious return early
            // when there is one page.
            btnPrev.alpha = if (enabled) 1f else 0.4f
            btnNext.alpha = if (enabled) 1f else 0.4f
        }
    }
}
