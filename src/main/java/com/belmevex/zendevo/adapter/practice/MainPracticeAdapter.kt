package com.belmevex.zendevo.adapter.practice

import android.content.Context
import android.speech.SpeechRecognizer
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.NewBaseAdapter
import com.belmevex.zendevo.custom.CustomRecognitionListener
import com.belmevex.zendevo.custom.practice.BasePracticeView
import com.belmevex.zendevo.custom.practice.TypeChoseListeningView
import com.belmevex.zendevo.custom.practice.TypeRecordAudio
import com.belmevex.zendevo.custom.practice.TypeSortListeningView
import com.belmevex.zendevo.custom.practice.TypeSortTextView
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.CoroutineHelper

/**
 * One pager page per PracticeQuestion. The page layout is chosen from the question's type, and
 * each page's practice view is filled once its answers have been built.
 */
class MainPracticeAdapter(
    context: Context,
    private val vpPractice: ViewPager2,
    private val coroutineHelper: CoroutineHelper?,
    private val speakTextHelper: SpeakTextHelper?,
    private val dictionarySQLiteDatabase: DictionaryDatabase?,
    private val speechRecognizer: SpeechRecognizer,
    private val customRecognitionListener: CustomRecognitionListener,
    private val onPlayAudioCallback: (data: PracticeQuestion, position: Int) -> Unit,
    private val onLoadedPage: (position: Int) -> Unit,
    private val onAnswered: (t: Boolean) -> Unit
) : NewBaseAdapter<MainPracticeAdapter.ViewHolder, PracticeQuestion>(
    context
) {
    /**
     * These are view-type codes for the pager. A value of 0 is also what onCreateViewHolder falls
     * back to for any code it does not list.
     */
    private var TYPE_IMAGE_CHOSEN = 0
    private val TYPE_LISTENING_CHOSEN = 1
    private val TYPE_SORT_TEXT = 2
    private val TYPE_SORT_LISTENING = 3
    private val TYPE_RECORD_AUDIO = 4
    private val TYPE_WRITE_IMAGE = 5

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            TYPE_LISTENING_CHOSEN -> ViewHolder(
                getViewInflater(
                    parent,
                    R.layout.item_pager_practice_chosen_listening
                )
            )

            TYPE_SORT_TEXT -> ViewHolder(
                getViewInflater(
                    parent,
                    R.layout.item_pager_practice_sort_text
                )
            )

            TYPE_SORT_LISTENING -> ViewHolder(
                getViewInflater(
                    parent,
                    R.layout.item_pager_practice_sort_listening
                )
            )

            TYPE_RECORD_AUDIO -> ViewHolder(
                getViewInflater(
                    parent,
                    R.layout.item_pager_practice_record_audio
                )
            )

            TYPE_WRITE_IMAGE -> ViewHolder(
                getViewInflater(
                    parent,
                    R.layout.item_pager_practice_write_image
                )
            )

            else -> {
                // This covers TYPE_IMAGE_CHOSEN and any unlisted view type.
                ViewHolder(getViewInflater(parent, R.layout.item_pager_practice_chosen_image))
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every page layout needs a view with id practiceView, and its class must match a branch
         * in bindView.
         */
        val practiceView = itemView.findViewById<BasePracticeView>(R.id.practiceView)

        /** The question this page is filled with; null while it is being filled. */
        var question: PracticeQuestion? = null
    }

    /** The page last set up as the current one: a listening page reads its word once each time the pager comes to it. */
    private var shownPosition = -1

    override fun getItemViewType(position: Int): Int {
        // Question types not mapped below are shown as the image-choice page.
        return when ((dataList!![position] as PracticeQuestion).type) {
            PracticeQuestion.PracticeType.TYPE_CHOSE_LISTEN -> TYPE_LISTENING_CHOSEN
            PracticeQuestion.PracticeType.TYPE_SORT_TEXT -> TYPE_SORT_TEXT
            PracticeQuestion.PracticeType.TYPE_SORT_LISTEN -> TYPE_SORT_LISTENING
            PracticeQuestion.PracticeType.TYPE_WRITE_IMAGE -> TYPE_WRITE_IMAGE
            PracticeQuestion.PracticeType.TYPE_RECORD_AUDIO -> TYPE_RECORD_AUDIO
            else -> TYPE_IMAGE_CHOSEN
        }
    }

    override fun ViewHolder.bindView(
        data: PracticeQuestion,
        position: Int,
        holder: ViewHolder?
    ) {
        // The answers are built from the dictionary database before any text is converted or
        // bound. If coroutineHelper is null, the page is never filled and onLoadedPage never
        // fires. A holder rebound meanwhile is left to its later question.
        question = null
        itemView.tag = data
        coroutineHelper?.execute({
            data.createAnswer(dictionarySQLiteDatabase)
        }, {
            if (itemView.tag !== data) return@execute
            // Every text the page shows goes through the same conversion so they match. For
            // holders that exist, a null field becomes an empty string.
            data.entry?.word = convertToChineseTradOrSimp(data.entry?.word)
            data.entry?.mean = convertToChineseTradOrSimp(data.entry?.mean)
            for (i in data.answers.indices) {
                data.answers[i].content = convertToChineseTradOrSimp(data.answers[i].content)
            }

            for (i in data.itemSorts.indices) {
                data.itemSorts[i].content = convertToChineseTradOrSimp(data.itemSorts[i].content)
            }
            data.getCorrectAnswer()?.content =
                convertToChineseTradOrSimp(data.getCorrectAnswer()?.content)
            data.textQuestion?.content = convertToChineseTradOrSimp(data.textQuestion?.content)
            data.userAnswer = convertToChineseTradOrSimp(data.userAnswer)

            question = data
            when (val practiceV = practiceView) {
                is TypeRecordAudio -> {
                    // The record-audio view is only set up here for the page currently shown (a page
                    // built off screen is set up by setUpPage once shown). Leaving this returns
                    // from the whole block, so onLoadedPage is not called for that page either.
                    if (position != vpPractice.currentItem) return@execute
                    practiceV.applyProps(
                        coroutineHelper,
                        data,
                        speakTextHelper,
                        speechRecognizer,
                        customRecognitionListener,
                        onAnswered
                    )
                }

                is TypeSortListeningView -> {
                    practiceV.applyProps(data, speakTextHelper,
                        {
                            // The callback gets the position captured when this page was bound.
                            onPlayAudioCallback.invoke(data, position)
                        },
                        onAnswered
                    )
                }

                is TypeSortTextView -> {
                    practiceV.applyProps(
                        coroutineHelper,
                        data,
                        speakTextHelper,
                        onAnswered
                    )
                }

                is TypeChoseListeningView -> {
                    practiceV.applyProps(data, speakTextHelper, {
                        onPlayAudioCallback.invoke(data, position)
                    }, onAnswered)
                }

                else -> {
                    practiceV.applyProps(
                        data,
                        speakTextHelper,
                        onAnswered
                    )
                }
            }
            if (position == vpPractice.currentItem) readPage(position, this)
            // This is called only after the practice view has received its data.
            onLoadedPage.invoke(position)
        })


    }

    /** Sets up the page at [position], if attached, once it is the current one (bindView sets up only a page current when built): a record-audio page's views, a listening page's word read. */
    fun setUpPage(position: Int) {
        val page = (vpPractice.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position) as? ViewHolder
        (page?.practiceView as? TypeRecordAudio)?.applyProps(coroutineHelper, dataList[position], speakTextHelper, speechRecognizer, customRecognitionListener, onAnswered)
        readPage(position, page)
    }

    /** Reads the listening page at [position] ([page], if attached) aloud if it is filled and not yet read since the pager came to it. */
    private fun readPage(position: Int, page: ViewHolder?) {
        if (page?.question !== dataList[position] || position == shownPosition) return
        shownPosition = position
        if (page.practiceView is TypeChoseListeningView || page.practiceView is TypeSortListeningView) onPlayAudioCallback.invoke(dataList[position], position)
    }

    /**
     * Text without Chinese characters is returned unchanged, and null comes back as "".
     */
    fun convertToChineseTradOrSimp(str: String?): String {
        return if (StringHelper.containChinese(str.orEmpty())) StringHelper.convertChineseSimple(
            context,
            str.orEmpty()
        ) else str.orEmpty()
    }
}
