/*
 * Shows the examples of one topic one page at a time, with the topic id, name and total taken from
 * the intent that build creates. initConfig reads those extras, wires the list and the buttons,
 * then loads page 0. Previous and next move currentIndex with wrap-around and reload. loadPage
 * fetches the page on an IO thread through the topic helper and binds it on the main thread,
 * taking the page count from the result. The loading layout also serves as the empty-page message,
 * and onDestroy disposes the pending load and shuts down the adapter.
 */
package com.belmevex.zendevo.activity.others

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.adapter.dictionary.ExampleAdapter
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.utils.GetTopicHelper
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.TopicRepository
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.TopicExamplesBinding
import com.belmevex.zendevo.extensions.setSafeClickListener
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.app.GlobalHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.belmevex.zendevo.R.string as StringRes

class TopicExamplesActivity : BaseActivity<TopicExamplesBinding>() {

    companion object {
        private const val EXTRA_TOPIC_ID = "EXTRA_TOPIC_ID"
        private const val EXTRA_TOPIC_NAME = "EXTRA_TOPIC_NAME"
        private const val EXTRA_TOPIC_TOTAL = "EXTRA_TOPIC_TOTAL"

        /**
         * The keys put here are the ones initConfig reads; an extra that is absent reads back as 0
         * or an empty name.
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
    /**
     * currentIndex is zero-based and is passed straight to getExamples as the page to fetch.
     */
    private var currentIndex = 0
    /**
     * Starting at 1 keeps previous and next inert until a load reports more than one page.
     */
    private var exampleCount = 1

    private val exampleItems = mutableListOf<Example>()
    private val disposables = CompositeDisposable()

    // The dictionary's example rows (speaker, notebook, error report); a tapped word or selected
    // text goes to onExampleClicked.
    private val adapterLazy = lazy {
        ExampleAdapter(this, exampleItems, object : StringCallback {
            override fun execute(str: String) = onExampleClicked(str)
        }, null, HistorySQLiteDatabase.getInstance(this))
    }
    private fun getAdapter() = adapterLazy.value

    // The dictionary of the chosen language, opened here when no screen has opened it yet.
    private val topicRepository: TopicRepository?
        get() = TopicRepository.initDB(this, GlobalHelper.getDbName(pref?.getLanguage()))

    override fun getViewBinding() = TopicExamplesBinding.inflate(layoutInflater)

    override fun TopicExamplesBinding.initConfig(savedInstanceState: Bundle?) {
        topicId = intent.getIntExtra(EXTRA_TOPIC_ID, 0)
        topicName = intent.getStringExtra(EXTRA_TOPIC_NAME) ?: ""
        topicTotal = intent.getIntExtra(EXTRA_TOPIC_TOTAL, 0)

        tvTitle.text = topicName

        rvExamples.run {
            layoutManager = LinearLayoutManager(this@TopicExamplesActivity)
            adapter = this@TopicExamplesActivity.getAdapter()
        }

        btnBack.setSafeClickListener { finish() }
        btnPrev.setSafeClickListener { showPrevious() }
        btnNext.setSafeClickListener { showNext() }

        // A first load is not navigation, so the list is not scrolled back to the top.
        loadPage(fromNavigation = false)
    }

    override fun onDestroy() {
        // Disposing first drops any load still in flight, so no result is bound while the adapter
        // is being shut down.
        disposables.dispose()
        getAdapter().shutDownSpeak()
        super.onDestroy()
    }

    fun showNext() {
        // With fewer than two pages there is nothing to move to, and no reload happens.
        if (exampleCount <= 1) return
        // This wraps past the end: with exampleCount 3, index 2 goes to 0.
        currentIndex = if (currentIndex + 1 >= exampleCount) 0 else currentIndex + 1
        loadPage(fromNavigation = true)
    }

    fun showPrevious() {
        if (exampleCount <= 1) return
        // This wraps before the start: with exampleCount 3, index 0 goes to 2.
        currentIndex = if (currentIndex - 1 < 0) exampleCount - 1 else currentIndex - 1
        loadPage(fromNavigation = true)
    }

    fun loadPage(fromNavigation: Boolean) {
        // topicRepository calls initDB on each access; if it yields no repository, the load is
        // skipped and the screen is left as it is.
        val query: GetTopicHelper = topicRepository?.topicHelper ?: return
        // Clearing before the spinner shows keeps rows of the old page from appearing under the
        // new counter.
        getAdapter().replaceData(mutableListOf())
        setLoading(true)
        // Only the latest page load may bind its result.
        disposables.clear()

        // The callable runs off the main thread and returns the examples and a total; a total of 0
        // becomes 1, so the counter reads 1/1 and navigation stays idle.
        disposables.add(
            Single.fromCallable { query.getExamples(topicId, topicTotal, currentIndex) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { (examples, total) ->
                        exampleCount = total.coerceAtLeast(1)
                        updateCounter()
                        // setLoading(false) hides the loading layout, and bindExamples may show it
                        // again as the empty message; in the reverse order, that message would be
                        // hidden.
                        setLoading(false)
                        bindExamples(examples, fromNavigation)
                    },
                    { e ->
                        e.printStackTrace()
                        // A failed load shows as an empty page, while exampleCount and the counter
                        // keep their previous values.
                        setLoading(false)
                        bindExamples(emptyList(), fromNavigation)
                    }
                )
        )
    }

    fun bindExamples(examples: List<Example>, fromNavigation: Boolean) {
        getAdapter().replaceData(examples.toMutableList())
        // An empty page says so, in the loading layout's message.
        if (examples.isEmpty()) binding.layoutLoading.run {
            root.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
            tvMessage.text = getString(StringRes.topic_no_examples)
        }
        // Scrolling only after navigation puts each new page at its first example.
        if (fromNavigation) {
            binding.rvExamples.scrollToPosition(0)
        }
    }

    // A word tapped in an example, or text selected in it, is looked up in the dictionary.
    private fun onExampleClicked(text: String) {
        DetailSearchActivity.launch(this, text, 0)
    }

    /**
     * The loading layout shows just the spinner and a loading message, hiding the placeholder,
     * retry and description; turning loading off hides the whole layout.
     */
    fun setLoading(loading: Boolean) {
        binding.layoutLoading.run {
            if (loading) {
                root.visibility = View.VISIBLE
                ivPlaceholder.visibility = View.INVISIBLE
                btnRetry.visibility = View.GONE
                tvDescription.visibility = View.GONE
                tvMessage.text = getString(StringRes.loading)
                loadingView.visibility = View.VISIBLE
                loadingView.playAnimation()
            } else {
                loadingView.cancelAnimation()
                root.visibility = View.GONE
            }
        }
        binding.rvExamples.visibility = if (loading) View.GONE else View.VISIBLE
        // INVISIBLE rather than GONE keeps the navigation bar's space, so the layout does not
        // shift while loading.
        binding.layoutNavigation.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

    fun updateCounter() {
        binding.run {
            tvCurrentPage.text = (currentIndex + 1).toString()
            // For index 0 of 3 pages, this shows "1" and "/3". With one page, both buttons dim to
            // 0.4 but stay clickable, and showNext and showPrevious ignore the taps.
            tvPageCount.text = "/$exampleCount"
            val enabled = exampleCount > 1
            btnPrev.alpha = if (enabled) 1f else 0.4f
            btnNext.alpha = if (enabled) 1f else 0.4f
        }
    }
}
