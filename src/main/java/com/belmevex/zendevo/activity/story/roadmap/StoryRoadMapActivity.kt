/*
 * Shows a story arc's road map in a RecyclerView, driven by three view models that setupViews
 * points at RoadMapViewModel's repository before it selects the arc from the intent extra. The arc
 * list and selected arc are combined and debounced into a single chapter card, while each road map
 * state refills the adapter and may open a one-time introduction dialog. A login dialog can be
 * opened with a deferred action, which runs only when the "confirm_login_result" fragment result
 * reports success. createIntent is the entry point, and it passes the arc index that setupViews
 * reads back.
 */
package com.belmevex.zendevo.activity.story.roadmap

import com.belmevex.zendevo.access.AccessChecker
import com.belmevex.zendevo.adapter.ChapterPopup
import com.belmevex.zendevo.adapter.RoadMapAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.extensions.BundleHelper
import com.belmevex.zendevo.chapterselect.ChapterSelectorDialog
import com.belmevex.zendevo.chapterselect.ProgressViewModel
import com.belmevex.zendevo.extensions.getColorCompat
import com.belmevex.zendevo.activity.story.introduction.IntroductionDialog
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import dagger.hilt.android.AndroidEntryPoint
import com.belmevex.zendevo.databinding.ActivityStoryRoadmapBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import com.belmevex.zendevo.view.dialog.LoginDialog
import com.belmevex.zendevo.model.StoryArcList
import com.belmevex.zendevo.overlay.OverlayHelper
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.viewmodel.RoadMapViewModel
import com.belmevex.zendevo.adapter.StateItem
import com.belmevex.zendevo.viewmodel.StoryViewModel
import com.belmevex.zendevo.chapterselect.ChapterTitles
import com.belmevex.zendevo.state.RoadMapState
import com.belmevex.zendevo.extensions.setOnClick
import com.belmevex.zendevo.extensions.setOnViewClick
import com.belmevex.zendevo.extensions.visible

@AndroidEntryPoint
class StoryRoadMapActivity : BaseActivity<ActivityStoryRoadmapBinding>(){

    private val roadMapViewModel : RoadMapViewModel by viewModels()

    private val storyViewModel : StoryViewModel by viewModels()

    val progressViewModel : ProgressViewModel by viewModels()

    /**
     * Created lazily on first use, so the instance that setupViews attaches to the RecyclerView is
     * the same one that handleState later fills.
     */
    val adapter by lazy { createAdapter() }

    // Runs once the login dialog reports success
    private var pendingAction: (() -> Unit)? = null

    /**
     * Hilt injects this, but setupViews then reassigns it from pref, so every later read uses that
     * value.
     */
    @Inject
    lateinit var shared: AppPreferences

    override fun ActivityStoryRoadmapBinding.initConfig(savedInstanceState: Bundle?) = setupViews(this, savedInstanceState)

    override fun ActivityStoryRoadmapBinding.initListener() = setupClicks(this)

    override fun initObservers() {
        // combine emits only after both sources have emitted, pairing their latest values.
        // debounce(500) drops any pair replaced within 500 ms, so quick arc switches render only
        // the last one.
        storyViewModel.getArcList().asFlow()
            .combine(roadMapViewModel.getSelectedArc().asFlow()) { x, y -> x to y }
            .debounce(500)
            .asLiveData()
            .observe(this) {
                updateChapterView(it)
            }
        roadMapViewModel.getRoadMapState().observe(this){
            handleState(it)
        }

        progressViewModel.getTitleIndex().observe(this){
            updateTitle(it)
        }
    }

    override fun getViewBinding(): ActivityStoryRoadmapBinding {
        return ActivityStoryRoadmapBinding.inflate(layoutInflater)
    }

    companion object{

        /**
         * Returns null when AccessChecker.canOpen refuses, and callers must handle that. Either
         * the isFree flag or an accessType of 2 is passed as the first flag, while loginType 1 and
         * lockType 2 become the other two.
         */
        fun createIntent(context: Context, arcStory: StoryArcList.ArcStory, selectedIndex : Int, isFree: Boolean) : Intent ?{
            return if (AccessChecker.canOpen(context, isFree || arcStory.accessType == 2, arcStory.loginType == 1, arcStory.lockType == 2)){
                Intent(context, StoryRoadMapActivity::class.java).apply {
                    putExtras(
                        BundleHelper.of(
                        "selected_arc_index" to selectedIndex
                    )
                    )
                }
            }else null
        }

    }

    private fun createAdapter() = RoadMapAdapter ()

    private fun handleState(state: RoadMapState?){
        when (state){
            is RoadMapState.Success ->{
                // A missing index becomes -1, so selectedArc is null but nextArc resolves to
                // arcs[0]. With index 2, the popup describes arcs[3] with arcIndex 3.
                val selectedArcIndex = roadMapViewModel.getSelectedArcIndex() ?: -1
                val firstChapter = storyViewModel.getChapterList().value?.chapters?.firstOrNull()
                val arcStoryList = storyViewModel.getArcList().value?.arcs
                val selectedArc = arcStoryList?.getOrNull(selectedArcIndex)
                val nextArc = arcStoryList?.getOrNull(selectedArcIndex + 1)
                // The popup exists only when there is both a first chapter and a following arc;
                // otherwise the adapter receives null.
                val popup = if (firstChapter != null && nextArc != null){
                    ChapterPopup(
                        chapter = firstChapter,
                        arcStory = nextArc,
                        isLow = false,
                        arcIndex = selectedArcIndex + 1,
                        isFreeArc = selectedArc?.accessType == 2
                    )
                } else null
                // Items are set before the selectedArc check, so the road map still appears when
                // the index is out of range.
                adapter.setRoadMap(state.data.items,popup)
                if (selectedArc == null) return
                // All four conditions must hold: the intro was not yet shown, the index is 0,
                // accessType is not 2 and the first chapter's status is not 2. The flag is set
                // right after showing, so later Success states skip the dialog.
                if (!shared.isStoryIntroShown() && (roadMapViewModel.getSelectedArcIndex() == 0 && selectedArc.accessType != 2 && firstChapter?.status != 2)){
                    firstChapter?.let {
                        IntroductionDialog.newInstance(it)
                            .show(supportFragmentManager, null)
                        shared.setStoryIntroShown(true)
                    }
                }
            }
            else -> adapter.setItems(listOf(StateItem((state ?: RoadMapState.Error()))))
        }
    }

    /**
     * Arc lookup uses the view model's current index, and the pair's second value serves only as
     * arcIndex, defaulting to 0. Any early return leaves the card as it was rather than hiding it.
     */
    private fun updateChapterView(data: Pair<StoryArcList?, Int?>?) {
        if (data == null) return
        val arcList = data.first?.arcs ?: return
        val selectedArcIndex = roadMapViewModel.getSelectedArcIndex() ?: -1
        val selectedArc = arcList.getOrNull(selectedArcIndex) ?: return
        val chapter = storyViewModel.getChapterList().value?.chapters?.firstOrNull() ?: return
        val popup = ChapterPopup(
            chapter,
            selectedArc,
            isLow = true,
            arcIndex = data.second ?: 0,
            isFreeArc = true
        )
        // Binds into the included layout as position 0, and only then reveals it.
        popup.bind(binding.storyChapterBinding, 0)
        binding.storyChapterBinding.root.visible()
    }

    private fun updateTitle(index: Int) {
        // The index is used directly as a position in the list from ChapterTitles.getTitles.
        binding.tvTitle.text = ChapterTitles.getTitles(this)[index]
    }

    private fun setupViews(binding: ActivityStoryRoadmapBinding, savedInstanceState: Bundle?) {
        binding.root.setBackgroundColor(getColorCompat(this, ColorRes.background))
        binding.rvRoadMap.adapter = adapter
        setupLoginResultListener()
        // Overrides the injected value before any click or observer can read shared.
        shared = pref!!
        // The repositories are shared before selectArc, so whatever selection triggers uses the
        // same repository.
        storyViewModel.repository = roadMapViewModel.repository
        progressViewModel.repository = roadMapViewModel.repository
        // Falls back to arc 0 when the extra is absent.
        roadMapViewModel.selectArc(intent.getIntExtra("selected_arc_index", 0))
    }

    private fun setupClicks(binding: ActivityStoryRoadmapBinding) {
        binding.imgBack.setOnClick {
            onBackClicked()
        }
        binding.selectLayout.setOnClick{
            showChapterSelector()
        }
        binding.icNavigation.setOnViewClick {
            onNavigationClicked(it)
        }
    }

    private fun onBackClicked() {
        finish()
    }

    private fun showChapterSelector() {
        // Always opens the selector at 0, whatever arc is selected.
        ChapterSelectorDialog.newInstance(0).show(supportFragmentManager, null)
    }

    private fun onNavigationClicked(view: View) {
        OverlayHelper.show(binding.overlayViewContainer)
    }

    private fun setupLoginResultListener() {
        // This activity is the lifecycle owner, so results are delivered only while it is at least
        // started.
        supportFragmentManager.setFragmentResultListener("confirm_login_result", this) { requestKey, bundle -> onLoginResult(requestKey, bundle) }
    }

    private fun onLoginResult(requestKey: String, bundle: Bundle) {
        // The action is cleared whether login succeeded or not, so a failed or cancelled login
        // never runs it later.
        if (bundle.getBoolean("login_success",false))  pendingAction?.invoke()
        pendingAction = null
    }

    /**
     * A second call before a result replaces the earlier action, and only the latest one can run.
     */
    fun showLoginDialogWithPendingAction(action: () -> Unit) {
        pendingAction = action
        LoginDialog.show(
            supportFragmentManager,
            StringRes.story_common_feature_alert_title,
            StringRes.story_common_feature_alert_des,
            DrawableRes.ic_popup_masochist,
            StringRes.login
        )
    }
}
