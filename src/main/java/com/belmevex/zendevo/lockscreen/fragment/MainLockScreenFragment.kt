/*
 * Runs a vocabulary lock screen that shows saved words either as flash cards with forward and back
 * arrows, or as a quiz whose result appears in a bottom sheet. onViewCreated opens the history and
 * dictionary databases. initData then builds the preference store, the word-list helper and an
 * example-loading thread. Once the helper's create call finishes, setupView wires every listener.
 * Each list change re-runs the mode choice and loads the stored current word through setWord. The
 * word is fetched asynchronously and handed to SetWordCallback. Position, progress, combo and
 * repeat-range values persist in LockScreenPreferenceHelper, so the next lock screen resumes where
 * this one left off.
 */
package com.belmevex.zendevo.lockscreen.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.view.custom.LockableBottomSheetBehavior
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.LockscreenFragmentBinding
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils_helper.lock_screen.service.LSDetectReceiver as DetectLockScreenReceiver
import com.belmevex.zendevo.lockscreen.util.LockScreenHelper
import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.async.HandlerThreadExamples
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson

import kotlin.random.Random

import org.greenrobot.eventbus.EventBus

class MainLockScreenFragment : BaseFragment() {

    /**
     * Non-null from onCreateView until onDestroyView clears it. Code that can run after that
     * point, such as animation end listeners, checks isSafe() before touching it.
     */
    internal var binding: LockscreenFragmentBinding? = null
    private var dictionaryDatabase: DictionaryDatabase? = null
    internal var historyDatabase: HistorySQLiteDatabase? = null
    internal var lockScreenPreferenceHelper: LockScreenPreferenceHelper? = null
    /**
     * Set when the result sheet reaches STATE_EXPANDED. While it is true, dragging snaps the sheet
     * back to expanded and turns swiping off. The pinyin tap and showing a new result sheet clear
     * it.
     */
    private var isExpandeResultSheet: Boolean = false
    internal var currentWord: Word? = null
    private var bottomSheetBehavior: LockableBottomSheetBehavior<FrameLayout>? = null
    internal var lockScreenHelper: LockScreenHelper? = null
    internal var isFirstCreate: Boolean = true
    /**
     * Consecutive-progress counter, raised only when a forward tap moves progressPosition ahead.
     * It is written to maxCombo whenever it beats the stored best, and shown on the result sheets.
     */
    internal var combo: Int = 0
    private var searchViewModel: SearchViewModel? = null
    private var mHandlerThreadExamples: HandlerThreadExamples<HanTuAdapter.DetailViewHolder>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = LockscreenFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
            // Both databases must exist before initData. It passes them on and stops early through
            // its ?: return guards when either is null.
            dictionaryDatabase = DictionaryDatabase.initDB(it, GlobalHelper.getDbName(getPref()?.dBLanguage))
        }
        initData()
        setupTime()
        initView()
    }

    private fun initView() {
        @Suppress("UNCHECKED_CAST")
        bottomSheetBehavior = BottomSheetBehavior.from(binding!!.constraintSheet) as LockableBottomSheetBehavior<FrameLayout>
        bottomSheetBehavior?.isHideable = true
        // Starts with the sheet hidden and the dim overlay fading to transparent, so no result is
        // visible before a quiz answer.
        hideCheckSheet()
    }

    private fun setupView() {
        // The repeat counter is filled in even when hidden, so switching repeat mode on only has
        // to change its visibility.
        binding!!.tvRepeatCount.text = lockScreenPreferenceHelper?.repeatCount.toString()
        binding!!.tvRepeatCount.visibility =
            if (lockScreenPreferenceHelper?.isRepeatMode == true) View.VISIBLE else View.GONE

        binding!!.switchExit.setOnCheckedChangeListener { _, b ->
            if (b) {
                var mCurrentPosition: Int
                // With the power-button option on, leaving moves the saved position one word
                // ahead, so the next lock screen opens on a new word. For example, with 10 words
                // and currentPosition 3, the position becomes 4 and progressPosition rises to 4 if
                // it was lower. At position 9, the last index, nothing changes.
                if (lockScreenPreferenceHelper?.isPowerButtonOn == true) {
                    mCurrentPosition = lockScreenPreferenceHelper?.currentPosition ?: 0
                    if (mCurrentPosition != getCurrentSize() - 1) {
                        if (getProcessPosition() < mCurrentPosition + 1) {
                            lockScreenPreferenceHelper?.progressPosition = mCurrentPosition + 1
                        }
                        lockScreenPreferenceHelper?.currentPosition = mCurrentPosition + 1
                    }
                }
                // Sends the user to the launcher and finishes the lock activity.
                // FLAG_ACTIVITY_NEW_TASK lets the home intent start from this task.
                val startMain = Intent(Intent.ACTION_MAIN)
                startMain.addCategory(Intent.CATEGORY_HOME)
                startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(startMain)
                activity?.finish()
            }
        }


        binding!!.imgSetting.setOnClickListener {
            AnimationHelper.scaleAnimation(it, ChangePagerLockScreenCallback(), 0.96f)
        }

        binding!!.constraintCategory.setOnClickListener {
            AnimationHelper.scaleAnimation(it, ChooseCategoryCallback(this), 0.96f)
        }

        binding!!.imgForward.setOnClickListener {
            // Progress only moves when the step reaches past the furthest word seen. For example,
            // with currentPosition 4 and progressPosition 3, progress becomes 5, today's point is
            // recorded and combo goes up. Revisiting earlier words leaves all three unchanged.
            val mCurrentPosition = lockScreenPreferenceHelper?.currentPosition ?: 0
            if (getProcessPosition() < mCurrentPosition + 1) {
                lockScreenPreferenceHelper?.progressPosition = mCurrentPosition + 1
                lockScreenPreferenceHelper?.setTodayPoint()
                combo++
                if (combo > getMaxCombo()) {
                    lockScreenPreferenceHelper?.maxCombo = combo
                }
            }
            if (lockScreenPreferenceHelper?.isRepeatMode == true) {
                // In repeat mode, moving past repeatEnd wraps to repeatStart. With a range of
                // 2..5, a forward tap from position 5 loads word 2.
                if (mCurrentPosition + 1 > getRepeatEnd()) {
                    lockScreenPreferenceHelper?.let { setWord(it.repeatStart) }
                } else {
                    setWord(mCurrentPosition + 1)
                }
            } else {
                setWord(mCurrentPosition + 1)
            }

        }

        binding!!.imgBackWard.setOnClickListener {
            val mCurrentPosition = lockScreenPreferenceHelper?.currentPosition ?: 0
            if (lockScreenPreferenceHelper?.isRepeatMode == true) {
                // Backward mirrors the forward wrap. With a range of 2..5, a back tap from
                // position 2 loads word 5. Outside repeat mode, a step below 0 is rejected by
                // setWord's bounds check.
                if (mCurrentPosition - 1 < (lockScreenPreferenceHelper?.repeatStart ?: 0)) {
                    setWord(getRepeatEnd())
                } else {
                    setWord(mCurrentPosition - 1)
                }
            } else {
                setWord(mCurrentPosition - 1)
            }
        }

        binding!!.wordView.setOnRememberTypeChangeListener { i ->
            binding!!.wordView.getEntry()?.let {
                it.remember = i
                // Saves the new remember type for the shown entry and recolors the sheet and
                // detail icons to match. The EventBus post notifies any other subscribers that
                // this word's remember state changed.
                historyDatabase?.handleEntry?.updateEntry(binding!!.wordView.getEntry()!!, 2)
                setupRemember(i)
                EventBus.getDefault().post(EventState.EVENT_CHANGE_REMEMBER_TYPE_LOCK_SCREEN)
            }
        }

        // The quiz view's slide-to-exit leaves straight to the home screen. Unlike the exit
        // switches, it does not advance the saved position.
        binding!!.quizView.setOnSlideExitChange { isChecked ->
            if (isChecked) {
                val startMain = Intent(Intent.ACTION_MAIN)
                startMain.addCategory(Intent.CATEGORY_HOME)
                startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(startMain)
                activity?.finish()
            }
        }

        binding!!.quizView.setOnCorrectAnswerClicked {
            // The stored preference, also bound to switchShowFullResult below, decides whether a
            // correct answer opens the sheet fully expanded or half expanded.
            if (lockScreenPreferenceHelper?.shownableSheetResult == true) {
                showCorrectSheet(true)
            } else showCorrectSheet(false)
        }

        binding!!.quizView.setOnWrongAnswerClicked {
            showWrongSheet()
        }

        // Swallow clicks so the dimmed overlay blocks the views below it
        binding!!.lnDialog.setOnClickListener {

        }

        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // EXPANDED and DRAGGING share the icon-hiding at the end of this branch. EXPANDED
                // also fills the detail list with the quiz options and the index of the correct
                // one.
                if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        isExpandeResultSheet = true
                        binding!!.wordView.getSvgHelper?.let { iGetSVGHelper ->
                            binding!!.wordView.detailQuizViewAdapter
                                ?.setDataList(
                                    binding!!.quizView.getList(),
                                    binding!!.quizView.getCorrectAnswerPosition(), iGetSVGHelper
                                )
                        }
                        binding!!.rvDetail.visibility = View.VISIBLE
                        binding!!.tvResult.text = StringHelper.convertTraditionalAndSimplified(
                            binding!!.wordView.getEntry()?.word,
                            getPref()
                        )
                        binding!!.tvPinyinResult.visibility = View.VISIBLE
                        binding!!.imgDrag.visibility = View.GONE
                        // If the fragment has lost its context, this return leaves onStateChanged
                        // before the detail remember icons are updated.
                        context?.let {
                            binding!!.sheetDetail.setBackgroundColor(
                                ContextCompat.getColor(
                                    it,
                                    R.color.bgViewPager
                                )
                            )
                        } ?: return
                        binding!!.imgKnowDetail.visibility = View.VISIBLE
                        // The unknown and not-sure icons appear only when symbol classification is
                        // on. Otherwise they stay INVISIBLE, so they keep their space and the know
                        // icon does not shift.
                        if (lockScreenPreferenceHelper?.hasSymbolClassification() == true) {
                            binding!!.imgUnknowDetail.visibility = View.VISIBLE
                            binding!!.imgNotSureDetail.visibility = View.VISIBLE
                        } else {
                            binding!!.imgUnknowDetail.visibility = View.INVISIBLE
                            binding!!.imgNotSureDetail.visibility = View.INVISIBLE
                        }
                    } else {
                        // Once the full result has been opened, keep it expanded and locked
                        if (isExpandeResultSheet) {
                            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                            bottomSheetBehavior?.isSwipeEnabled = false
                            return
                        }
                        // While the selected answer is wrong, a drag pushes the sheet to
                        // collapsed, and the COLLAPSED branch then sends it back to half expanded.
                        // The wrong-answer sheet therefore cannot be dragged away.
                        if (!binding!!.quizView.isCorrectAnswerSelected)
                            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                    binding!!.imgNotSureSheet.visibility = View.GONE
                    binding!!.imgUnknowSheet.visibility = View.GONE
                    binding!!.imgKnowSheet.visibility = View.GONE


                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Collapsed is never kept as a resting state. It becomes half expanded after a
                    // wrong answer and fully expanded after a correct one, and the detail list is
                    // hidden in both cases.
                    bottomSheetBehavior?.state =
                        if (!binding!!.quizView.isCorrectAnswerSelected)
                            BottomSheetBehavior.STATE_HALF_EXPANDED else BottomSheetBehavior.STATE_EXPANDED
                    binding!!.rvDetail.visibility = View.GONE
                } else {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Fades the dim overlay out and only then marks it INVISIBLE. The listener
                        // re-checks isSafe and the binding because the view may be gone by the
                        // time the fade ends.
                        val animator = AnimationHelper.alphaAnimation(binding!!.lnDialog, 0f)
                        animator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                if (isSafe() && binding?.lnDialog != null) {
                                    binding!!.lnDialog.visibility = View.INVISIBLE
                                }
                            }
                        })
                        animator.start()
                        // A hidden sheet leaves no action buttons or exit switch visible, so none
                        // can be tapped by mistake the next time the sheet opens.
                        binding!!.lnBtnLeftWrong.visibility = View.GONE
                        binding!!.lnBtnRightWrong.visibility = View.GONE
                        binding!!.switchExitSheet.visibility = View.GONE
                        binding!!.lnBtnRightCorrect.visibility = View.GONE
                        binding!!.rvDetail.visibility = View.GONE
                    }
                    else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                        // A half-expanded sheet offers the remember icons only for a correct
                        // answer. For a wrong answer all three are INVISIBLE rather than GONE, so
                        // the layout keeps its size.
                        if (!binding!!.quizView.isCorrectAnswerSelected)  {
                            binding!!.imgNotSureSheet.visibility = View.INVISIBLE
                            binding!!.imgUnknowSheet.visibility = View.INVISIBLE
                            binding!!.imgKnowSheet.visibility = View.INVISIBLE
                        } else {
                            if (lockScreenPreferenceHelper?.hasSymbolClassification() == true) {
                                binding!!.imgNotSureSheet.visibility = View.VISIBLE
                                binding!!.imgUnknowSheet.visibility = View.VISIBLE
                            } else {
                                binding!!.imgNotSureSheet.visibility = View.INVISIBLE
                                binding!!.imgUnknowSheet.visibility = View.INVISIBLE
                            }
                            binding!!.imgKnowSheet.visibility = View.VISIBLE
                        }
                        binding!!.rvDetail.visibility = View.GONE
                    }
                }
            }

            // Left empty because only the final states matter to this screen.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

        })

        binding!!.tvPinyinResult.setOnClickListener {
            // Tapping the pinyin leaves the full result. A wrong answer sets COLLAPSED, which the
            // state callback turns into half expanded. A correct answer hides the sheet entirely.
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    isExpandeResultSheet = false
                    setupRemember(binding!!.wordView.getEntry()?.remember ?: 0)
                    bottomSheetBehavior?.apply {
                        state = if (!binding!!.quizView.isCorrectAnswerSelected)
                            BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_HIDDEN
                        binding!!.imgDrag.visibility = View.VISIBLE
                        // This return leaves execute, so with no context the detail icons keep
                        // their current visibility.
                        context?.let {
                            binding!!.sheetDetail.setBackgroundColor(
                                ContextCompat.getColor(
                                    it,
                                    R.color.colorTypeImage
                                )
                            )
                        } ?: return
                        binding!!.imgKnowDetail.visibility = View.GONE
                        if (lockScreenPreferenceHelper?.hasSymbolClassification() == true) {
                            binding!!.imgUnknowDetail.visibility = View.GONE
                            binding!!.imgNotSureDetail.visibility = View.GONE
                        } else {
                            binding!!.imgUnknowDetail.visibility = View.INVISIBLE
                            binding!!.imgNotSureDetail.visibility = View.INVISIBLE
                        }
                    }
                }
            }, 0.96f)
        }

        // Shows the stored preference first and then writes every toggle straight back to it.
        // showCorrectSheet reads it on the next correct answer.
        binding!!.switchShowFullResult.isChecked = lockScreenPreferenceHelper?.shownableSheetResult ?: false
        binding!!.switchShowFullResult.setOnCheckedChangeListener { _, isChecked ->
            lockScreenPreferenceHelper?.shownableSheetResult = isChecked
        }

        // Does the same as switchExit, but from the result sheet. The power-button option advances
        // the saved position by one unless the word is already the last.
        binding!!.switchExitSheet.setOnCheckedChangeListener { _, b ->
            if (b) {
                var mCurrentPosition: Int
                if (lockScreenPreferenceHelper?.isPowerButtonOn == true) {
                    mCurrentPosition = lockScreenPreferenceHelper?.currentPosition ?: 0
                    if (mCurrentPosition != getCurrentSize() - 1) {
                        if (getProcessPosition() < mCurrentPosition + 1) {
                            lockScreenPreferenceHelper?.progressPosition = mCurrentPosition + 1
                        }
                        lockScreenPreferenceHelper?.currentPosition = mCurrentPosition + 1
                    }
                }
                val startMain = Intent(Intent.ACTION_MAIN)
                startMain.addCategory(Intent.CATEGORY_HOME)
                startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(startMain)
                activity?.finish()
            }
        }

        binding!!.lnBtnRightCorrect.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // Shadows the nullable field with a local non-null value, so the rest of the
                    // handler can use it without ?. checks. The handler does nothing if the
                    // preferences are not ready.
                    val lockScreenPreferenceHelper = lockScreenPreferenceHelper ?: return
                    hideCheckSheet()
                    binding!!.quizView.getNextQuiz()
                    var position: Int = 0
                    // When the quiz cannot move on, the next word is the furthest progress point.
                    // Otherwise it is the word after the current one. For example, with
                    // currentPosition 7 and progressPosition 7, the position becomes 8, progress
                    // is raised to 8 and the progress event is posted.
                    if (binding!!.quizView.canNotNext()) {
                        position = lockScreenPreferenceHelper.progressPosition
                    } else position = lockScreenPreferenceHelper.currentPosition + 1
                    if (getProcessPosition() < position) {
                        lockScreenPreferenceHelper.progressPosition = position
                        EventBus.getDefault()
                            .post(EventState.EVENT_UPDATE_PROGRESS_WORD)
                    }
                    if (lockScreenPreferenceHelper.isRepeatMode) {
                        // Applies the same repeat wrap as the forward arrow, so a correct answer
                        // at repeatEnd restarts the range at repeatStart.
                        if (position > getRepeatEnd()) {
                            setWord(lockScreenPreferenceHelper.repeatStart)
                        } else {
                            setWord(position)
                        }
                    } else {
                        setWord(position)
                    }
                }
            }, 0.96f)
        }

        // Retries: it hides the sheet and reloads the same word without advancing the quiz.
        binding!!.lnBtnRightWrong.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    hideCheckSheet()
                    setWord(lockScreenPreferenceHelper?.currentPosition ?: 0)
                }
            }, 0.96f)
        }

        // Unlike the button above, this one advances the quiz view first, so the same word comes
        // back with the next quiz.
        binding!!.lnBtnLeftWrong.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    hideCheckSheet()
                    binding!!.quizView.getNextQuiz()
                    setWord(lockScreenPreferenceHelper?.currentPosition ?: 0)
                }
            }, 0.96f)
        }

        // All six remember icons, three in the half sheet and three in the detail area, share this
        // pattern. Each stores one constant on the entry, saves it to the history database,
        // recolors the icons and pushes the value into wordView so the card shows the same state.
        binding!!.imgKnowSheet.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    binding!!.wordView.getEntry()?.let {
                        it.remember = LockScreenHelper.KNOW
                        historyDatabase?.handleEntry?.updateEntry(binding!!.wordView.getEntry()!!, 2)
                        setupRemember(it.remember)
                        binding!!.wordView.setRememberType(it.remember)
                    }
                }
            }, 0.96f)
        }

        // Marks the word as unknown through the same save-and-sync steps.
        binding!!.imgUnknowSheet.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    binding!!.wordView.getEntry()?.let {
                        it.remember = LockScreenHelper.UNKNOW
                        historyDatabase?.handleEntry?.updateEntry(binding!!.wordView.getEntry()!!, 2)
                        setupRemember(it.remember)
                        binding!!.wordView.setRememberType(it.remember)
                    }
                }
            }, 0.96f)
        }

        // Marks the word as not sure through the same save-and-sync steps.
        binding!!.imgNotSureSheet.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    binding!!.wordView.getEntry()?.let {
                        it.remember = LockScreenHelper.NOT_SURE
                        historyDatabase?.handleEntry?.updateEntry(binding!!.wordView.getEntry()!!, 2)
                        setupRemember(it.remember)
                        binding!!.wordView.setRememberType(it.remember)
                    }
                }
            }, 0.96f)
        }

        // Detail-area counterpart of imgKnowSheet. Both paths call setupRemember, which recolors
        // the sheet and detail icons together.
        binding!!.imgKnowDetail.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    binding!!.wordView.getEntry()?.let {
                        it.remember = LockScreenHelper.KNOW
                        historyDatabase?.handleEntry?.updateEntry(binding!!.wordView.getEntry()!!, 2)
                        setupRemember(it.remember)
                        binding!!.wordView.setRememberType(it.remember)
                    }
                }
            }, 0.96f)
        }

        // Detail-area counterpart of imgUnknowSheet.
        binding!!.imgUnknowDetail.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    binding!!.wordView.getEntry()?.let {
                        it.remember = LockScreenHelper.UNKNOW
                        historyDatabase?.handleEntry?.updateEntry(binding!!.wordView.getEntry()!!, 2)
                        setupRemember(it.remember)
                        binding!!.wordView.setRememberType(it.remember)
                    }
                }
            }, 0.96f)
        }

        // Detail-area counterpart of imgNotSureSheet.
        binding!!.imgNotSureDetail.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    binding!!.wordView.getEntry()?.let {
                        it.remember = LockScreenHelper.NOT_SURE
                        historyDatabase?.handleEntry?.updateEntry(binding!!.wordView.getEntry()!!, 2)
                        setupRemember(it.remember)
                        binding!!.wordView.setRememberType(it.remember)
                    }
                }
            }, 0.96f)
        }

        // Both dialogs get the fragment, so their results can call back into its internal methods.
        binding!!.imgLearningMode.setOnClickListener {
            AnimationHelper.scaleAnimation(it, LearningModeDialogCallback(this), 0.96f)
        }

        binding!!.imgRepeat.setOnClickListener {
            AnimationHelper.scaleAnimation(it, RepeatDialogCallback(this), 0.96f)
        }
    }

    /**
     * Chooses between the quiz and the flash card for the current list. This runs on every list
     * change and on window focus changes.
     */
    internal fun setLearningMode() {
        // While the loading or empty placeholder is showing, the placeholder owns the visible
        // layout, so nothing is changed.
        if (binding!!.relaPlaceHolderLock.visibility == View.VISIBLE)
            return
        // With no words, both the quiz and the card are hidden and only the exit switch stays, so
        // the user can still leave.
        if (lockScreenHelper?.entrySimpleObjectList.isNullOrEmpty()) {
            binding!!.quizView.visibility = View.INVISIBLE
            binding!!.wordView.visibility = View.INVISIBLE
            binding!!.imgForward.visibility = View.GONE
            binding!!.imgBackWard.visibility = View.GONE
            binding!!.switchExit.visibility = View.VISIBLE
            return
        }

        var mode = lockScreenPreferenceHelper?.learningMode

        // Mixed mode picks a random mode; quiz is only possible with at least four words
        if (mode == LockScreenPreferenceHelper.ALL_MODE) {
            // Draws a random value in 0..2, or in 0..1 when there are fewer than four words. The
            // drawn value is then compared with the same mode constants that a stored mode is
            // compared with below.
            mode = if (getCurrentSize() >= 4) {
                Random.nextInt(0, 3)
            } else {
                Random.nextInt(0, 2)
            }
        }

        if (mode == LockScreenPreferenceHelper.QUIZ_MODE) {
            binding!!.quizView.visibility = View.VISIBLE
            binding!!.wordView.visibility = View.INVISIBLE
            binding!!.imgForward.visibility = View.GONE
            binding!!.imgBackWard.visibility = View.GONE
            binding!!.switchExit.visibility = View.GONE
        } else {
            val mCurrentPosition = lockScreenPreferenceHelper?.currentPosition
            binding!!.quizView.visibility = View.INVISIBLE
            binding!!.wordView.visibility = View.VISIBLE
            binding!!.imgForward.visibility = View.VISIBLE
            binding!!.imgBackWard.visibility = View.VISIBLE
            binding!!.switchExit.visibility = View.VISIBLE
            // Any non-quiz mode shows the card. HIDE_MODE additionally tells the card to activate
            // its kanji sheet.
            binding!!.wordView.activeSheetKanji(mode == LockScreenPreferenceHelper.HIDE_MODE)
            // The arrows hide at the ends of the list. For example, with 5 words, position 0 hides
            // back and position 4 hides forward.
            if (mCurrentPosition == 0) {
                binding!!.imgBackWard.visibility = View.GONE
            }
            if (mCurrentPosition == (lockScreenHelper?.entrySimpleObjectList?.size ?: 0) - 1
                || lockScreenHelper?.entrySimpleObjectList.isNullOrEmpty()
            ) {
                binding!!.imgForward.visibility = View.GONE
            }
        }
    }

    /**
     * Shows loading, checks the index, saves it as currentPosition and then loads the entry
     * asynchronously. SetWordCallback receives the fragment, the index and the entry to display
     * the word.
     */
    internal fun setWord(idx: Int) {
        showLoading()
        // Elvis binds tighter than >=, so this compares idx >= (size ?: 0). A missing list counts
        // as size 0, so every index is rejected. For example, with 10 words, idx 10 or -1 only
        // hides the placeholder and returns, and currentPosition stays unchanged.
        if (lockScreenHelper?.entrySimpleObjectList?.size == 0 ||
            idx < 0 || idx >= lockScreenHelper?.entrySimpleObjectList?.size ?: 0
        )   {
            hidePlaceHolder()
            return
        }
        lockScreenPreferenceHelper?.currentPosition = idx
        lockScreenHelper?.entrySimpleObjectList?.let { entryList ->
            val entrySimpleObject = entryList[idx]
            historyDatabase?.handleEntry?.getEntryAvailable(entrySimpleObject) {
                // A null lookup leaves the method here. Nothing further clears the loading
                // placeholder on this path.
                if (it == null) return@getEntryAvailable
                // The dictionary query runs on the history database's scope. Without that scope,
                // no word is loaded.
                dictionaryDatabase?.getWordHelper?.getWordByEntry(
                    it, historyDatabase?.scope ?: return@getEntryAvailable
                    , SetWordCallback(this, idx, it)
                )
            }
        }
    }

    private fun initData() {
        // Every ?: return in this block leaves initData completely. If the example helper, the
        // thread or either database is missing, the preference store, the list helper and all
        // listeners are never created.
        activity?.let { mContext ->
            showLoading(true)
            // The view model is scoped to the activity, so the fragment shares the activity's
            // search view model instance.
            searchViewModel = ViewModelProvider(mContext as ViewModelStoreOwner)[SearchViewModel::class.java]
            // The Handler is built on the calling main thread, so example results can be posted
            // back to the UI. The thread is started before wordView receives it.
            mHandlerThreadExamples = HandlerThreadExamples(
                Handler(), searchViewModel?.getExampleHelper ?: return
            )

            mHandlerThreadExamples?.setHandlerExamplesListener(
                ExamplesLoadedListener())
            mHandlerThreadExamples?.start()
            mHandlerThreadExamples?.looper
            binding!!.wordView.setHandleThreadExample(
                mHandlerThreadExamples ?: return, dictionaryDatabase ?: return
            )
            binding!!.rvDetail.layoutManager = WrapLinearLayoutManager(mContext)

            lockScreenPreferenceHelper =
                LockScreenPreferenceHelper(mContext)

            lockScreenHelper = LockScreenHelper(
                this,
                historyDatabase ?: return
            )
            // Runs on every change to the word list. It picks the mode again, stores the total,
            // rebuilds the category label and then reloads the word at the saved position.
            lockScreenHelper?.onEntryListChange = {
                setLearningMode()
                lockScreenPreferenceHelper?.totalWord = getCurrentSize()
                val categories = Gson().fromJson(
                    lockScreenPreferenceHelper?.categoriesChosen,
                    Array<Category>::class.java
                )
                binding!!.tvCategoryName.text = ""
                for (category in categories) {
                    // Joins the chosen category names. For example, names A and B give "A, B, ",
                    // which is then cut to "A, B".
                    binding!!.tvCategoryName.text =
                        binding!!.tvCategoryName.text.toString() + category.name + ", "
                }
                // Drop the trailing ", "
                if (binding!!.tvCategoryName.text.length > 2)
                    if (categories.isNotEmpty())
                        binding!!.tvCategoryName.text =
                            binding!!.tvCategoryName.text.toString().substring(
                                0,
                                binding!!.tvCategoryName.text.toString().length - 2
                            )
                if (getCurrentSize() < 4 && lockScreenPreferenceHelper?.learningMode == LockScreenPreferenceHelper.QUIZ_MODE) {
                    // Quiz needs at least four words. A stored quiz mode on a smaller list is
                    // saved back as learn mode.
                    lockScreenPreferenceHelper?.learningMode = LockScreenPreferenceHelper.LEARN_MODE
                }
                lockScreenPreferenceHelper?.let { setWord(it.currentPosition) }
            }

            // setupView runs only after the helper's create call reports completion, so listeners
            // are attached once the list helper exists.
            lockScreenHelper?.create {
                setupView()
            }
        }
    }

    private fun setupTime() {
        // Starts the on-screen clock once, when the view is created.
        binding!!.clockView.startClock()
    }

    /**
     * Builds the correct-answer sheet. Swiping is enabled so the user can drag up to the full
     * result. Expanding, either here or later, makes the state callback fill the detail list.
     */
    internal fun showCorrectSheet(isFullScreen: Boolean) {
        bottomSheetBehavior?.isSwipeEnabled = true
        binding!!.sheetDetail.visibility = View.VISIBLE
        binding!!.lnFullResultSheet.visibility = View.VISIBLE
        binding!!.switchExitSheet.visibility = View.VISIBLE
        binding!!.lnBtnRightCorrect.visibility = View.VISIBLE
        binding!!.tvPinyinResult.visibility = View.VISIBLE
        binding!!.lnBtnLeftWrong.visibility = View.GONE
        binding!!.lnBtnRightWrong.visibility = View.GONE
        context?.let { binding!!.sheetDetail.setBackgroundColor(ContextCompat.getColor(it, R.color.colorTypeImage)) }
        binding!!.imgUnknowDetail.visibility = View.GONE
        binding!!.imgKnowDetail.visibility = View.GONE
        binding!!.imgNotSureDetail.visibility = View.GONE
        binding!!.lottieAnim.setAnimation(R.raw.tick)
        binding!!.lottieAnim.playAnimation()
        binding!!.sheetContent.setBackgroundResource(R.drawable.bg_view_pager_correct)
        binding!!.imgDrag.visibility = View.VISIBLE
        binding!!.rvDetail.visibility = View.GONE
        isExpandeResultSheet = false
        // Shows the current combo under a label line. The value changes only when forward taps
        // advance progress.
        binding!!.tvCombo.text = "Combo" + "\n" + combo
        bottomSheetBehavior?.state =
            if (isFullScreen) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HALF_EXPANDED
        binding!!.lnDialog.visibility = View.VISIBLE
        binding!!.tvResult.text = StringHelper.convertTraditionalAndSimplified(
            binding!!.wordView.getEntry()?.word, getPref()
        )
        binding!!.tvPinyinResult.text = binding!!.wordView.getEntry()?.pinyin ?: ""
        // Fades the overlay to 0.6 alpha. The overlay's empty click listener then blocks touches
        // to the views under it.
        AnimationHelper.alphaAnimation(binding!!.lnDialog, 0.6f).start()
    }

    /**
     * Builds the wrong-answer sheet. It always opens half expanded, with swiping disabled, and its
     * retry buttons replace the next button.
     */
    private fun showWrongSheet() {
        bottomSheetBehavior?.isSwipeEnabled = false
        binding!!.lnFullResultSheet.visibility = View.GONE
        context?.let {
            binding!!.sheetDetail.setBackgroundColor(ContextCompat.getColor(it, R.color.colorTypeWord))
        }
        binding!!.sheetDetail.visibility = View.VISIBLE
        binding!!.switchExitSheet.visibility = View.GONE
        binding!!.lnBtnRightCorrect.visibility = View.GONE
        binding!!.lnBtnLeftWrong.visibility = View.VISIBLE
        binding!!.lnBtnRightWrong.visibility = View.VISIBLE
        binding!!.imgUnknowDetail.visibility = View.GONE
        binding!!.imgKnowDetail.visibility = View.GONE
        binding!!.imgNotSureDetail.visibility = View.GONE
        binding!!.sheetContent.setBackgroundResource(R.drawable.bg_view_pager_wrong)
        binding!!.lottieAnim.setAnimation(R.raw.fail)
        binding!!.lottieAnim.playAnimation()
        binding!!.imgDrag.visibility = View.VISIBLE
        binding!!.rvDetail.visibility = View.GONE
        isExpandeResultSheet = false
        binding!!.tvCombo.text = "Combo" + "\n" + combo
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        binding!!.lnDialog.visibility = View.VISIBLE
        // The big text shows the chosen wrong answer instead of the word. The pinyin is set but
        // hidden, so it cannot be tapped to open the full result.
        binding!!.tvResult.text = binding!!.quizView.getSelectedAnswerValue()
        binding!!.tvPinyinResult.text = binding!!.wordView.getEntry()?.pinyin
        binding!!.tvPinyinResult.visibility = View.GONE
        AnimationHelper.alphaAnimation(binding!!.lnDialog, 0.6f).start()
    }

    /**
     * Puts the sheet into STATE_HIDDEN and fades the overlay out. The HIDDEN branch of the sheet
     * callback also hides the action buttons.
     */
    internal fun hideCheckSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        binding!!.sheetDetail.visibility = View.GONE
        val animator = AnimationHelper.alphaAnimation(binding!!.lnDialog, 0f)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The fade can outlast the view, so the binding is checked again when it ends.
                if (isSafe()) {
                    if (binding?.lnDialog != null) {
                        binding!!.lnDialog.visibility = View.INVISIBLE
                    }
                }
            }
        })
        animator.start()
    }

    override fun onDestroy() {
        // Closes the dictionary database opened in onViewCreated and clears the receiver's static
        // lockActivityShown flag. It then empties and stops the example thread so no queued work
        // runs afterward.
        dictionaryDatabase?.close()
        super.onDestroy()
        DetectLockScreenReceiver.lockActivityShown = false
        mHandlerThreadExamples?.clearQueue()
        mHandlerThreadExamples?.quit()
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            // Sent when the learning mode changes elsewhere. The choice is repeated with the new
            // stored mode.
            EventState.EVENT_CHANGE_LEARNING_MODE -> {
                setLearningMode()
            }

            EventState.EVENT_IMPORT_NOTEBOOK_DONE -> {
                lockScreenHelper?.hideLoading()
            }

            EventState.EVENT_REMEMBER_VISIBLE -> {
                setRememberVisible()
            }

            EventState.EVENT_WINDOW_LOCK_SCREEN_FOCUS_CHANGE -> {
                setLearningMode()
                // The detail list gets the height of tvRvHeight minus the exit switch, its top
                // margin, the sheet's bottom padding and tvRvHeight's own top margin. For example,
                // 800 - 120 - 16 - 24 - 8 gives 632 pixels. A missing margin type counts as 0.
                binding!!.rvDetail.layoutParams.height = binding!!.tvRvHeight.height -
                        binding!!.switchExitSheet.height -
                        ((binding!!.switchExitSheet.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) -
                        binding!!.sheetDetail.paddingBottom -
                        ((binding!!.tvRvHeight.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            }

            else -> {

            }
        }
    }

    /**
     * First resets all six remember icons to gray, then colors the sheet and detail pair that
     * matches remember. A value that matches none of the three constants leaves them all gray.
     */
    internal fun setupRemember(remember: Int) {
        binding!!.imgNotSureSheet.setImageResource(R.drawable.ic_not_sure_ls_gray)
        binding!!.imgKnowSheet.setImageResource(R.drawable.ic_tick_ls_gray)
        binding!!.imgUnknowSheet.setImageResource(R.drawable.ic_question_ls_gray)
        binding!!.imgNotSureDetail.setImageResource(R.drawable.ic_not_sure_ls_gray)
        binding!!.imgKnowDetail.setImageResource(R.drawable.ic_tick_ls_gray)
        binding!!.imgUnknowDetail.setImageResource(R.drawable.ic_question_ls_gray)

        if (remember == LockScreenHelper.KNOW) {
            binding!!.imgKnowSheet.setImageResource(R.drawable.ic_tick_ls)
            binding!!.imgKnowDetail.setImageResource(R.drawable.ic_tick_ls)
        } else if (remember == LockScreenHelper.UNKNOW) {
            binding!!.imgUnknowSheet.setImageResource(R.drawable.ic_question_ls)
            binding!!.imgUnknowDetail.setImageResource(R.drawable.ic_question_ls)
        } else if (remember == LockScreenHelper.NOT_SURE) {
            binding!!.imgNotSureDetail.setImageResource(R.drawable.ic_not_sure_ls)
            binding!!.imgNotSureSheet.setImageResource(R.drawable.ic_not_sure_ls)
        }
    }

    internal fun setRememberVisible() {
        // Anything other than a definite true, including a missing preference store, hides the
        // remember control on the card.
        binding!!.wordView.setRememberVisible(lockScreenPreferenceHelper?.hasSymbolClassification() == true)
    }

    private fun showPlaceHolder() {
        binding!!.wordView.visibility = View.GONE
        binding!!.quizView.visibility = View.GONE
        binding!!.relaPlaceHolderLock.visibility = View.VISIBLE
        Glide.with(this).load(R.drawable.empty).into(binding!!.ivPlaceHolder)
        binding!!.tvPlaceHolder.text = resources.getString(R.string.no_notebook)
        binding!!.tvHolderHint.visibility = View.VISIBLE
        binding!!.tvHolderHint.text = resources.getString(R.string.hint_notebook)
    }

    /**
     * Replaces the card and quiz with the loading placeholder. The default false shows the plain
     * loading text. true also hides the arrows and disables the category picker for the import
     * step.
     */
    fun showLoading(isHideFull: Boolean = false) {
        if (!isSafe()) return
        binding!!.tvPlaceHolder.text =
            if (isHideFull) {
                binding?.imgForward?.visibility = View.GONE
                binding?.imgBackWard?.visibility = View.GONE
                binding?.constraintCategory?.isEnabled = false
                getString(R.string.import_data)
            } else
                getString(R.string.loading)
        binding?.wordView?.visibility = View.GONE
        binding?.quizView?.visibility = View.GONE
        binding?.relaPlaceHolderLock?.visibility = View.VISIBLE
        binding?.ivPlaceHolder?.let {
            Glide.with(this)
                .asGif()
                .load(R.drawable.loading)
                .into(it)
        }
        binding?.tvHolderHint?.visibility = View.GONE
    }

    /**
     * Removes the placeholder and shows the view for the stored learning mode. Only QUIZ_MODE
     * shows the quiz, so a stored ALL_MODE shows the card here.
     */
    internal fun hidePlaceHolder() {
        if (!isSafe()) return
        binding!!.constraintCategory.isEnabled = true
        // The category picker is shown only when at least one word is loaded.
        if (getCurrentSize() > 0) {
            binding!!.constraintCategory.visibility = View.VISIBLE
        } else binding!!.constraintCategory.visibility = View.GONE
        binding!!.relaPlaceHolderLock.visibility = View.GONE
        if (lockScreenPreferenceHelper?.learningMode == LockScreenPreferenceHelper.QUIZ_MODE) {
            binding!!.imgForward.visibility = View.GONE
            binding!!.imgBackWard.visibility = View.GONE
            binding!!.switchExit.visibility = View.GONE
            binding!!.quizView.visibility = View.VISIBLE
            binding!!.wordView.visibility = View.GONE
        } else {
            binding!!.imgForward.visibility = View.VISIBLE
            binding!!.imgBackWard.visibility = View.VISIBLE
            binding!!.switchExit.visibility = View.VISIBLE
            binding!!.quizView.visibility = View.GONE
            binding!!.wordView.visibility = View.VISIBLE
        }
    }

    // The callbacks of this screen (NextWordCallback, SetWordCallback) read these as properties.
    internal val currentSize: Int get() = getCurrentSize()
    internal val processPosition: Int get() = getProcessPosition()
    internal val maxCombo: Int get() = getMaxCombo()
    internal val repeatEnd: Int get() = getRepeatEnd()

    /**
     * Returns 0 when the helper or its list is missing. The callers' bounds and end-of-list checks
     * rely on that.
     */
    private fun getCurrentSize(): Int {
        return lockScreenHelper?.entrySimpleObjectList?.size ?: 0
    }

    /**
     * Returns the furthest position reached, or 0 before the preference store exists.
     */
    private fun getProcessPosition(): Int {
        return lockScreenPreferenceHelper?.progressPosition ?: 0
    }

    private fun getMaxCombo(): Int {
        return lockScreenPreferenceHelper?.maxCombo ?: 0
    }

    private fun getRepeatEnd(): Int {
        return lockScreenPreferenceHelper?.repeatEnd ?: 0
    }

    /**
     * Drops the binding so the destroyed view hierarchy is not kept alive. All later access must
     * go through isSafe or a null check.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

}
