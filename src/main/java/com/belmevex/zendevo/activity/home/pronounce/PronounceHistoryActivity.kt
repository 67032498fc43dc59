/*
 * Shows the saved pronunciation history for one word, taken from the launching intent, as a list
 * in a RecyclerView, with a placeholder view covering the loading, empty and error cases.
 * initConfig reads the word, sets up the blur, asks the view model to search and adds a banner for
 * non-premium profiles. initObservers then turns each Resource from uiState into either a
 * placeholder or a rebuilt list. Each row can replay audio through the shared SpeakTextHelper,
 * which is stopped and released in onDestroy.
 */
package com.belmevex.zendevo.activity.home.pronounce

import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.google.admob.AdsBanner
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.databinding.ActivityPronounceHistoryBinding
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.setClickListener
import com.belmevex.zendevo.extensions.show
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section
import com.belmevex.zendevo.items.ExampleItem
import com.belmevex.zendevo.model.HistoryResponse
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.state.Resource
import com.belmevex.zendevo.viewmodel.HistoryViewModel

class PronounceHistoryActivity : BaseActivity<ActivityPronounceHistoryBinding>(),
    View.OnClickListener {

    companion object {
        /**
         * The word is stored under "WORD_KEY", the same key initConfig reads back; a null or empty
         * word makes loadHistory show the error placeholder without searching.
         */
        fun newIntent(context: Context, word: String): Intent {
            return Intent(context, PronounceHistoryActivity::class.java).putExtra("WORD_KEY", word)
        }
    }

    private var speaker: SpeakTextHelper? = null
    private var word: String? = null

    private val viewModel: HistoryViewModel by viewModels()
    private val adapter: GroupieAdapter by lazy { GroupieAdapter() }

    override fun getViewBinding(): ActivityPronounceHistoryBinding {
        return ActivityPronounceHistoryBinding.inflate(layoutInflater)
    }

    override fun ActivityPronounceHistoryBinding.initConfig(savedInstanceState: Bundle?) {
        speaker = SpeakTextHelper.getInstance(this@PronounceHistoryActivity)
        word = intent.getStringExtra("WORD_KEY")

        setupBlurView()
        loadHistory()
        initAds()
    }

    override fun initObservers() {
        super.initObservers()
        // An empty Success shows the no-result placeholder, and a non-empty one hides the
        // placeholder and rebuilds the list; states other than Success and Error are ignored,
        // leaving the loading placeholder from loadHistory in place.
        viewModel.uiState.observe(this) { state ->
            when (state) {
                is Resource.Success -> {
                    val data = state.data.items
                    if (data.isEmpty()) {
                        showState(1)
                    } else {
                        showState(null)
                        setItems(data)
                    }
                }

                is Resource.Error -> showState(3)

                else -> Unit
            }
        }
    }

    private fun initAds() {
        // A null pref or profile counts as not premium, so the banner is skipped only when the
        // profile explicitly reports premium.
        if (pref?.getProfile()?.isPremium() != true) {
            adsBanner = AdsBanner(this, lifecycle)
            adsBanner?.show(binding.adsContainer, false)
        }
    }

    private fun loadHistory() {
        // Loading is shown first so the placeholder stays visible until uiState delivers a result.
        showState(0)
        if (!word.isNullOrEmpty()) {
            viewModel.search(word!!)
        } else {
            showState(3)
        }
        binding.btnBack.setClickListener(this)
    }

    private fun setupBlurView() {
        val radius = 6f
        val decorView = window.decorView
        val rootView = decorView.rootView as ViewGroup
        val windowBackground = decorView.background

        // The blur samples the window's root view and clears each frame with the window
        // background, re-rendering automatically as the content beneath changes.
        binding.blurView.setupWith(
            rootView,
            RenderScriptBlur(this)
        ).setFrameClearDrawable(windowBackground).setBlurRadius(radius).setBlurAutoUpdate(true)
    }

    // 0: loading, 1: no data, 3: error or missing word, null: show the list
    private fun showState(value: Int?) {
        binding.apply {
            when (value) {
                0 -> {
                    placeHolderView.show()
                    placeHolderView.setupView(ViewPlaceHolder.State.Loading)
                    rvHistory.hide()
                }

                1 -> {
                    placeHolderView.show()
                    // The no-result placeholder names the searched word, falling back to an empty
                    // string when there is none.
                    placeHolderView.setupView(placeHolderView.createNoResultPlaceHolder(word ?: ""))
                    rvHistory.hide()
                }

                3 -> {
                    placeHolderView.show()
                    placeHolderView.setupView(placeHolderView.createEmptyPlaceHolder())
                    rvHistory.hide()
                }

                else -> {
                    placeHolderView.hide()
                    rvHistory.show()
                }
            }
        }
    }

    private fun setItems(data: List<HistoryResponse.Item>) {
        val items = Section()

        data.forEach {
            // Every item is stamped with the activity's word, so all rows carry the same word
            // regardless of what the response held.
            it.word = word
            items.add(ExampleItem(it, ::onItemSpeakListener))
        }

        binding.rvHistory.apply {
            // Inside apply, a bare adapter would resolve to the RecyclerView's property, so the
            // activity's field is named explicitly; the layout manager and adapter are reassigned
            // on every successful result.
            this@PronounceHistoryActivity.adapter.update(listOf(items))
            layoutManager = LinearLayoutManager(this@PronounceHistoryActivity)
            adapter = this@PronounceHistoryActivity.adapter
        }
    }

    private fun onItemSpeakListener(view: ImageView, url: String?) {
        // Rows without an audio url do nothing; otherwise the helper plays the activity's word
        // with that url on the tapped view, using the language code "zh".
        if (!url.isNullOrEmpty()) {
            speaker?.speakText(
                word, url, view, "zh"
            )
        }
    }

    override fun onClick(view: View?) {
        // The click action runs in the animation callback, so finish happens only after the 0.96
        // scale animation; btnBack is the only id handled.
        AnimationHelper.scaleAnimation(
            view,
            object : VoidCallback {
                override fun execute() {
                    when (view?.id) {
                        IdRes.btnBack -> finish()
                    }
                }
            },
            0.96f,
        )
    }

    override fun onDestroy() {
        // Playback is stopped before the reference is dropped so no audio outlives the screen.
        speaker?.stop()
        speaker = null
        super.onDestroy()
    }
}
