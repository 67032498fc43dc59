/*
 * A lock-screen word card. The host first calls setHandleThreadExample to create the detail
 * adapter, then setEntry for each word; setEntry fills the adapter, sets the cover and shows the
 * entry's saved mark. A tapped mark updates the entry in memory, the icons and the listener, and
 * saving it is left to the listener.
 */
package com.belmevex.zendevo.lockscreen.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetSVGHelper
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databinding.LayoutWordViewBinding
import com.belmevex.zendevo.lockscreen.adapter.DetailQuizViewAdapter
import com.belmevex.zendevo.lockscreen.util.LockScreenHelper
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.async.HandlerThreadExamples
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The lock screen's word card: the entry with its meaning and characters (DetailQuizViewAdapter),
 * and the know / not-sure / don't-know marks. In hide mode a cover keeps the details back until
 * it is tapped.
 */
class WordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val binding = LayoutWordViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * The speech helper is created only when speakWord first runs, so a card that is never spoken
     * creates none.
     */
    private val speakTextHelper by lazy { SpeakTextHelper.newInstance(context) }
    private var entry: Entry? = null
    private var onRememberTypeChange: ((Int) -> Unit)? = null

    var detailQuizViewAdapter: DetailQuizViewAdapter? = null
        private set
    var getSvgHelper: GetSVGHelper? = null
        private set

    init {
        orientation = VERTICAL
        binding.rvWordData.layoutManager = WrapLinearLayoutManager(context)
        // The tapped cover stays hidden until activeSheetKanji or setEntry shows it again.
        binding.lnHide.setOnClickListener { it.visibility = View.GONE }
        binding.imgKnowWordView.setOnClickListener { setRemember(LockScreenHelper.KNOW) }
        binding.imgNotSureWordView.setOnClickListener { setRemember(LockScreenHelper.NOT_SURE) }
        binding.imgDontKnowWordView.setOnClickListener { setRemember(LockScreenHelper.UNKNOW) }
    }

    fun setHandleThreadExample(
        handlerThreadExamples: HandlerThreadExamples<HanTuAdapter.DetailViewHolder>,
        dictionaryDatabase: DictionaryDatabase
    ) {
        // Until this runs, the adapter is null and setEntry adds none of the entry's details to
        // the list.
        getSvgHelper = dictionaryDatabase.getSvgHelper
        detailQuizViewAdapter = DetailQuizViewAdapter(context, handlerThreadExamples, dictionaryDatabase, scope)
        binding.rvWordData.adapter = detailQuizViewAdapter
    }

    fun getEntry(): Entry? = entry

    fun setEntry(entry: Entry, word: Word, isHideMode: Boolean) {
        this.entry = entry
        // The word is set on the adapter before its list is built from the entry. The adapter is
        // then set on the list again so the rows bind afresh.
        detailQuizViewAdapter?.word = word
        getSvgHelper?.let { detailQuizViewAdapter?.setDataListForWordView(entry, it) }
        binding.rvWordData.adapter = detailQuizViewAdapter
        activeSheetKanji(isHideMode)
        // The marks follow the entry's stored level, so a new card shows its own saved mark rather
        // than the last one tapped.
        setRememberType(entry.remember)
    }

    fun activeSheetKanji(isHideMode: Boolean) {
        binding.lnHide.visibility = if (isHideMode) View.VISIBLE else View.GONE
    }

    /** A mark chosen on the card: shown, kept on the entry and passed to the listener. */
    fun setRemember(remember: Int) {
        // Only the in-memory entry changes here. Before setEntry, entry is null, so the mark is
        // shown and reported but not kept.
        entry?.remember = remember
        setRememberType(remember)
        onRememberTypeChange?.invoke(remember)
    }

    fun setRememberType(remember: Int) {
        // At most one icon is coloured, and a value outside the three levels greys all three.
        binding.imgKnowWordView.setImageResource(if (remember == LockScreenHelper.KNOW) R.drawable.ic_tick_ls else R.drawable.ic_tick_ls_gray)
        binding.imgNotSureWordView.setImageResource(if (remember == LockScreenHelper.NOT_SURE) R.drawable.ic_not_sure_ls else R.drawable.ic_not_sure_ls_gray)
        binding.imgDontKnowWordView.setImageResource(if (remember == LockScreenHelper.UNKNOW) R.drawable.ic_question_ls else R.drawable.ic_question_ls_gray)
    }

    /** Without symbol classification only the "know" mark stays. */
    fun setRememberVisible(isVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the hidden marks' space, so the know mark does not
        // move.
        val visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        binding.imgNotSureWordView.visibility = visibility
        binding.imgDontKnowWordView.visibility = visibility
    }

    fun setOnRememberTypeChangeListener(listener: (Int) -> Unit) {
        onRememberTypeChange = listener
    }

    fun speakWord() {
        // With no entry, the word passed is null. The language is fixed to Chinese.
        speakTextHelper.speakText(entry?.word, null, null, "zh")
    }
}
