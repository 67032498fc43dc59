package com.belmevex.zendevo.activity.notebook

import com.belmevex.zendevo.R
import android.os.Bundle
import android.widget.Toast
import android.widget.Toast.makeText
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import themes.AppTheme

@AndroidEntryPoint
class FlashcardActivity : BasePracticeActivity<ActivityFlashcardBinding, SearchViewModel>() {

    /**
     * A table name that is all digits is a notebook id. When no flashcard data is passed, the ALL
     * type name is used, which is not numeric.
     */
    private val actionExportTableName by lazy {
        mappingExtraData.flashcardPreData?.tableName ?: Define.NOTEBOOK_TYPE.ALL.name
    }

    override val isEnableForum: Boolean
        get() = mappingExtraData.flashcardPreData?.isEnableForum ?: false

    private val actionExportTitle: String by lazy {
        when {
            // A non-numeric table name gets the generic "all" title. Only a numeric name is looked
            // up as a notebook id.
            !actionExportTableName.isNumberNotNull() -> getString(eu.hxzii.thirdparty.R.string.tit_all)
            else -> notebookOfflineViewModel.getNotebookName(actionExportTableName.toInt())
        }
    }

    override fun getViewBinding(): ActivityFlashcardBinding {
        return ActivityFlashcardBinding.inflate(layoutInflater)
    }

    override fun initIntentData() {
        super.initIntentData()
        // A study plan dialog opens only when a start point was saved. A null resourceDefault
        // selects course index 0.
        simpleStorage.getObject(
            Define.KEY_FLASHCARD_CURRENT_START_POINT,
            WordData::class.java
        )?.let {
            DialogStudyPlan(
                this, it.char, "",
                enumSelectCourse = DefaultData.CourseSelected[it.resourceDefault ?: 0],
                isForum = isEnableForum
            ).show()
        }
    }

    override fun initConfig(binding: ActivityFlashcardBinding, savedInstanceState: Bundle?) {
        super.initConfig(binding, savedInstanceState)
        setDisplayAd(true)
        viewModel = ViewModelProvider(this)[SearchViewModel::class.java]
        binding.flashcardView.setLifecycleOwner(this)
        binding.flashcardView.changeTheme(AppTheme)

        initViews()
        initListener()
        initObservation()
    }

    private fun initViews() {
        initToolbar()
        initOptionPopup()
        initFlashcardView()
    }

    private fun initListener() {
        // Actions run only when vibrateFeature returns false for the clicked view id.
        optionsPopUp.setOnViewClicked { _, view ->
            if (!vibrateFeature(feature = view.id)) {
                when (view.id) {
                    R.id.btnAddNotebook -> EventBus.getDefault()
                        .post(EventBusModel(NOTEBOOK_EVENT, FlashcardNotebookEvent()))

                    R.id.btnOpacityBackgroundReview -> {
                        binding.fbBackgroundOpacity.performClick()
                    }

                    R.id.btnCopyVocabReview -> copyVocab(optionsPopUp.getFlashcardWord())
                    R.id.btnLearnedReview -> {
                        optionsPopUp.getFlashcardWord()?.let { flashcard ->
                            when (flashcard.nextReviewDate) {
                                // A review date of 0 posts an event to add the word to the forget
                                // curve. Any other date removes it with DELETE. The boolean in the
                                // pair records whether the content type is FLASHCARD.
                                0L -> EventBus.getDefault()
                                    .post(
                                        EventBusModel(
                                            NOTEBOOK_EVENT,
                                            AddForgetCurveEvent(mutableListOf(mappingExtraData.contentType == DetailServices.TopicType.FLASHCARD to flashcard))
                                        )
                                    )

                                else ->
                                    viewModel.updateForgetCurve(
                                        flashcard.typeNotebook ?: 0, StateForgetCurve.DELETE,
                                        mutableListOf(flashcard)
                                    )
                            }
                        }
                    }

                    R.id.btnHighlightReview -> {
                        optionsPopUp.getFlashcardWord()?.let { flashcard ->
                            when (flashcard.isHighlight) {
                                true -> viewModel.removeHighlight(flashcard)
                                else -> viewModel.setHighlight(flashcard)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initObservation() {
        setOnClick {
            when (it?.id) {
                R.id.clOpacity -> {
                    // Toggles between 0.2 and 1. Any stored value other than exactly 0.2 switches
                    // to 0.2.
                    setOpacityBackgroundFlashcard(
                        if (simpleStorage.storeOpacityBackgroundFlashcard == 0.2f) 1f else 0.2f
                    )
                }
            }
        }
    }

    private fun initFlashcardView() {
        binding.flashcardView.setActionExport(actionExportTableName)
        binding.flashcardView.setOnActionExportListener(object : FlashcardView.ActionExportListener {
            override fun onExportDataClick() {
                // A numeric table exports that one notebook's words as ORDER_RANDOM. Otherwise the
                // forget-curve words are exported as ORDER_BEFORE_RANDOM.
                optionPrefer = if (actionExportTableName.isNumberNotNull()) {
                    handleExport(notebookOfflineViewModel.getWordFromNotebookList(mutableListOf(actionExportTableName.toInt())))
                    OptionPrefer.EXPORT_DATA.ORDER_RANDOM
                } else {
                    handleExport(notebookOfflineViewModel.getWordFromNotebookForgetCurve())
                    OptionPrefer.EXPORT_DATA.ORDER_BEFORE_RANDOM
                }
                // Set after either branch, so isOrderBeforeRandom is true in both cases.
                optionPrefer?.isOrderBeforeRandom = true
                // The stored copy has colText cleared and tag export off. optionPrefer itself
                // keeps its values.
                simpleStorage.prefExportData =
                    optionPrefer?.copy(colText = null, isExportTags = false)
                dialogIOPreferences = DialogIOPreferences(this@FlashcardActivity)
                dialogIOPreferences?.show()
            }
        })

        binding.flashcardView.setFlashcardListener(object : FlashcardView.FlashcardListener {
            override fun onClickWord(word: WordData) {
                word.typeNotebook = actionExportTableName.toInt()
                viewModel.sendSelectedFlashcard(arrayListOf(), word)
                UtilsView.view(this@FlashcardActivity).setVibrate(30)
            }

            override fun onClickMoreOption(word: WordData) {
                optionsPopUp.setFlashcardWord(word)
                optionsPopUp.showAsDropDownXY(binding.btnPopUp)
            }

            override fun onClickPlayFlashcard(playState: StateAudioStatus, word: WordData) {
                if (playState is StateAudioStatus.ERROR) {
                    alert(
                        eu.hxzii.thirdparty.R.string.audio_error_title,
                        R.string.audio_error_message,
                        resId = eu.hxzii.thirdparty.R.drawable.ic_audio_request
                    ) {
                        setPositiveButton(eu.hxzii.thirdparty.R.string.text_button_yes) { dialog, _ ->
                            this.dismiss()
                            it.dismiss()
                            alert(R.string.report_send, drawableRes = eu.hxzii.thirdparty.R.drawable.pic_dialog) {
                                setPositiveButton(eu.hxzii.thirdparty.R.string.text_button_yes, 0) { dialog, _ ->
                                    if (viewModel.sendRequestAudio(
                                            if (this@FlashcardActivity.isEnableForum) Define.NOTEBOOK_TYPE.LESSON_PLAN.name else actionExportTableName,
                                            word,
                                            if (this@FlashcardActivity.isEnableForum) mappingExtraData.topicId else null
                                        )
                                    ) {
                                        // The confirm dialog closes only on success. On failure it
                                        // stays open and a network error toast is shown.
                                        dialog.dismiss()
                                        makeText(this@FlashcardActivity, eu .hxzii.thirdparty.R.string.report_done, Toast.LENGTH_LONG)
                                            .show()
                                    } else {
                                        makeText(this@FlashcardActivity, eu.hxzii.thirdparty.R.string.network_error, Toast.LENGTH_LONG)
                                            .show()
                                    }
                                }
                                setNegativeButton(eu.hxzii.thirdparty.R.string.text_button_no, 0, null)
                            }
                        }
                        setNegativeButton(eu.hxzii.thirdparty.R.string.text_button_no, 0, null)
                    }
                }
            }

            override fun onDestroyFlashcard() {
                binding.flashcardView.release()
            }

            override fun isAutoPlay(): Boolean = mappingExtraData.isAutoPlay

            override fun onError(messageResId: Int) {
                // With setCancelable(false) the user must press OK. Only the no-data-recall
                // message then finishes the activity.
                alert(messageResId) {
                    setPositiveButton(eu.hxzii.thirdparty.R.string.text_button_ok) { dialog, _ ->
                        dialog.dismiss()
                        if (messageResId == R.string.title_no_data_recall) {
                            finish()
                        }
                    }
                    setCancelable(false)
                }
            }
        })
    }

    private fun initOptionPopup() {
        optionsPopUp = PopUpReviewing(this)
        optionsPopUp.changeTheme(AppTheme)
    }

    override fun getTypeMode(): String {
        return Define.MODE_REVIEW
    }

    override fun getExportData(): MutableList<WordData?> {
        // Returns a new mutable list built from the view's word data.
        return binding.flashcardView.getWordData().toMutableList()
    }

    override fun refreshData() {
        binding.flashcardView.refresh()
    }

    /**
     * Uses the given producer when there is one. Otherwise falls back to the activity's default
     * creation extras.
     */
    class CreationExtrasProvider(
        private val extrasProducer: (() -> CreationExtras)?,
        private val activity: ComponentActivity
    ) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            return extrasProducer?.invoke()
                ?: activity.defaultViewModelCreationExtras
        }
    }

    private suspend fun FlashcardActivity.loadVisibleCards() {
        searchViewModel.wordRepository?.submitCards(getVisibleCards())
    }

}
