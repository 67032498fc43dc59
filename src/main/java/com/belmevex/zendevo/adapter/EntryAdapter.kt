/*
 * Binds saved notebook entries into RecyclerView rows, coloured by one-letter type, with word,
 * pinyin, meaning and note shown according to the user's display preferences. Edit mode, toggled
 * by changeMode, reveals delete, move and edit buttons; their taps pass the entry and its position
 * to the matching constructor callback. Select mode is active whenever selected is non-null and
 * turns row taps into ticking. Favourite and note changes are written straight to the history
 * database, and the row is refreshed in place. All rows speak through one SpeakTextHelper, which
 * shutDownSpeak stops.
 */
package com.belmevex.zendevo.adapter

import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.base.NewBaseAdapter
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.SimpleEditTextDF
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.GlobalHelper

class EntryAdapter(
    context: AppCompatActivity,
    private val historyDatabase: HistorySQLiteDatabase,
    private val onDeleteEntry: ((Entry, Int) -> Unit)? = null,
    private val onMoveEntry: ((Entry, Int) -> Unit)? = null,
    private val onEditEntry: ((Entry, Int) -> Unit)? = null,
    private val writingPracticeCallback: ((Entry) -> Unit)? = null,
    private val onAddNote: (() -> Unit)? = null
) : NewBaseAdapter<EntryAdapter.ViewHolder, Entry>(context) {
    /**
     * When true, rows show the delete, move and edit cards and cut the meaning to one line;
     * changeMode flips it and rebinds every row.
     */
    var isEditing = false
    /** The entries ticked in select mode (a tap ticks or unticks a row); null outside it. */
    var selected: MutableSet<Entry>? = null
    /**
     * Shared by every row's speak button and the voice picker, so one call to shutDownSpeak stops
     * any playback this adapter started.
     */
    private val speakTextHelper = SpeakTextHelper.newInstance(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_entry))

    }

    /**
     * Gives the voice picker both the text to synthesize and the recorded-audio path, which may be
     * null when no recording path applies to the entry.
     */
    fun showSelectVoiceDialog(e: Entry) {
        val entryTTS = getEntryTTS(e)
        val audioPath = getAudioPath(e)
        BottomSheetHelper.showSelectVoice(context, entryTTS, audioPath, pref, speakTextHelper)
    }

    /**
     * Grammar entries ("g") yield empty text. A word containing Chinese is spoken itself;
     * otherwise the meaning is spoken, so an entry whose word has no Chinese reads its mean field
     * aloud.
     */
    private fun getEntryTTS(e: Entry): String {
        return when {
            e.type == "g" -> ""
            StringHelper.containChinese(e.word) -> e.word
            else -> e.mean
        }
    }

    /**
     * Returns null when the database language is "en" or the entry type is "e" or "g". Otherwise
     * the entry type picks a path segment for GlobalHelper.AUDIO_URL: "k" gives "svg", and other
     * types give "cnvi" or "vicn" depending on whether the word contains Chinese.
     */
    private fun getAudioPath(e: Entry, talkID: Int? = null): String? {
        if (pref.dbLanguage == "en") {
            return null
        }
        val type: String = when {
            e.type == "e" || e.type == "g" -> return null
            e.type == "k" -> "svg"
            StringHelper.containChinese(e.word) -> "cnvi"
            else -> "vicn"
        }
        // An explicit talkID overrides the saved preference. For example, type "k" with talk id
        // 205 formats AUDIO_URL with ("svg", 1, e.id), while any other id formats it with 0 in the
        // middle slot.
        val male = (talkID ?: pref.talkId) == 205
        return String.format(GlobalHelper.AUDIO_URL, type, if (male) 1 else 0, e.id)
    }

    fun changeMode() {
        isEditing = !isEditing
        notifyDataSetChanged()
    }


    fun replaceEntry(dataList: List<Entry>, isSearch: Boolean = false) {
        super.replaceData(dataList, isSearch)
    }

    fun shutDownSpeak() {
        speakTextHelper.stop()
    }

    override fun ViewHolder.bindView(data: Entry, position: Int, holder: ViewHolder?) {
        val viewHolder = this
        // Returns before touching the views if the position is out of range for the current list.
        if (position !in dataList.indices){
            return
        }
        val entry = dataList[position]
        // Both branches set visibility because holders are recycled, so a row leaving edit mode
        // must hide cards that an earlier bind made visible.
        if (isEditing) {
            viewHolder.cardDelete.visibility = View.VISIBLE
            viewHolder.cardDelete.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                   onDeleteEntry?.invoke(entry, position)

                }, 0.96f)
            }

            viewHolder.cardMove.visibility = View.VISIBLE
            viewHolder.cardMove.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    onMoveEntry?.invoke(entry, position)
                }, 0.96f)
            }

            viewHolder.cardEdit.visibility = View.VISIBLE
            viewHolder.cardEdit.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    onEditEntry?.invoke(entry, position)
                }, 0.96f)
            }
        } else {
            viewHolder.cardDelete.visibility = View.GONE
            viewHolder.cardMove.visibility = View.GONE
            viewHolder.cardEdit.visibility = View.GONE
        }

        // One colour drives the type label, the vertical bar and the word span. Unknown types fall
        // back to gray.
        val colorType: Int = when (entry.type) {
            "w" -> ContextCompat.getColor(context, R.color.colorTypeWord)
            "g" -> ContextCompat.getColor(context, R.color.colorTypeGrammar)
            "k" -> ContextCompat.getColor(context, R.color.colorTypeHanTu)
            "e" -> ContextCompat.getColor(context, R.color.colorTypeExample)
            else -> ContextCompat.getColor(context, R.color.colorTextGray)
        }

        viewHolder.tvPosition.text = (position + 1).toString()
        viewHolder.tvType.text = entry.type
        viewHolder.tvType.setTextColor(colorType)
        viewHolder.vertLine.setBackgroundColor(colorType)

        // With the word preference off, text is empty, so the colour and size spans below cover
        // zero characters.
        val boldText: String =
            StringHelper.convertTraditionalAndSimplified(entry.word, pref, false, true)
        val text: String =
            if (pref.isShowWordNotebook) boldText else ""

        // Pinyin is shown in brackets only when the preference is on and the trimmed value is not
        // blank. For example, word 你好 with pinyin " nǐ hǎo " produces "你好  [nǐ hǎo]", where
        // characters 0–2 get the type colour at 1.3× size and the bracketed part is highlighted
        // gray.
        val normalText: String =
            if (pref.isShowPinyinNotebook && entry.pinyin.trim().isNotEmpty()) {
                "[" + entry.pinyin.trim() + "]"
            } else
                ""

        val str = "$text  $normalText"
        val spannable = StringHelper.highlight(context, str, normalText, Color.GRAY)
        spannable.setSpan(
            ForegroundColorSpan(colorType),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(RelativeSizeSpan(1.3f), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        viewHolder.tvWord.text = spannable

        viewHolder.tvMean.text = entry.mean
        viewHolder.tvMean.maxLines = if (isEditing) 1 else 3
        viewHolder.tvMean.visibility = if (pref.isShowMeanNotebook) View.VISIBLE else View.GONE
        viewHolder.tvNoteLabel.text = StringHelper.underline(context.getString(R.string.note_2))
        // The text is cleared as well as hidden so a recycled holder never keeps an earlier
        // entry's note.
        if (entry.note.isEmpty()) {
            viewHolder.tvNote.visibility = View.GONE
            viewHolder.tvNote.text = ""
        } else {
            viewHolder.tvNote.visibility = View.VISIBLE
            viewHolder.tvNote.text = entry.note
        }
        if (entry.favorite == 1) {
            viewHolder.ivFavorite.setImageResource(R.drawable.ic_heart_filled)
        } else {
            viewHolder.ivFavorite.setImageResource(R.drawable.ic_heart)
        }

        viewHolder.tvNoteLabel.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                addNoteEntry(entry, position)
            }, 0.96f)
        }

        viewHolder.tvWritingPractice.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                writingPracticeCallback?.invoke(entry)
            }, 0.96f)
        }

        // The background is always reset; 0 clears a tint left on a recycled row that is no longer
        // ticked.
        viewHolder.itemView.setBackgroundColor(if (selected?.contains(entry) == true) 0x401E88E5 else 0)
        // In select mode a tap removes the entry if present or adds it otherwise. The tap then
        // returns after refreshing only this row, so the detail screen never opens while
        // selecting.
        viewHolder.itemView.setOnClickListener {
            selected?.let { ticked ->
                if (!ticked.remove(entry)) ticked.add(entry)
                return@setOnClickListener notifyItemChanged(position)
            }
            AnimationHelper.scaleAnimation(it, {
                detailWord(data)
            }, 0.96f)
        }

        // Flips favorite between 1 and 0 and swaps the icon directly instead of rebinding, then
        // saves the entry.
        viewHolder.ivFavorite.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                data.favorite = if (data.favorite == 1) 0 else 1
                if (data.favorite == 1) {
                    viewHolder.ivFavorite.setImageResource(R.drawable.ic_heart_filled)
                } else {
                    viewHolder.ivFavorite.setImageResource(R.drawable.ic_heart)
                }
                historyDatabase.handleEntry.updateEntry(data, 3)
            }, 0.96f)
        }

        viewHolder.ivSpeak.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                // A negative talk id opens the voice picker instead of speaking. A long press
                // always opens the picker and returns true to consume the event.
                if (pref.talkId < 0) {
                    showSelectVoiceDialog(entry)
                } else {
                    val text: String = getEntryTTS(entry)
                    speakTextHelper.speakText(text, null, viewHolder.ivSpeak, null, entry.pinyin)
                }
            }, 0.96f)
        }

        viewHolder.ivSpeak.setOnLongClickListener {
            showSelectVoiceDialog(entry)
            return@setOnLongClickListener true
        }

        // The position badge colour reflects the entry's remember value 1, 2 or 3. Any other value
        // gets a transparent badge with black text, which also resets recycled rows.
        when (entry.remember) {
            1 -> {
                viewHolder.tvPosition.setBackgroundColor(getColor(R.color.colorTypeWord))
                viewHolder.tvPosition.setTextColor(getColor(R.color.colorTextWhite))
            }
            2 -> {
                viewHolder.tvPosition.setBackgroundColor(getColor(R.color.colorTypeHanTu))
                viewHolder.tvPosition.setTextColor(getColor(R.color.colorPrimary))
            }
            3 -> {
                viewHolder.tvPosition.setBackgroundColor(getColor(R.color.colorTypeGrammar))
                viewHolder.tvPosition.setTextColor(getColor(R.color.colorTextWhite))
            }
            else -> {
                viewHolder.tvPosition.setBackgroundColor(getColor(R.color.mColorTransparent))
                viewHolder.tvPosition.setTextColor(getColor(R.color.colorTextBlack))
            }
        }

        // Grammar rows hide the speak button by collapsing it to 0×0. Other rows restore the size
        // captured when the holder was created, since a recycled holder may have been zeroed
        // earlier.
        if (entry.type == "g") {
            viewHolder.ivSpeak.layoutParams = viewHolder.ivSpeak.layoutParams.apply {
                width = 0
                height = 0
            }
        } else {
            viewHolder.ivSpeak.layoutParams = viewHolder.ivSpeak.layoutParams.apply {
                width = viewHolder.speakWidth
                height = viewHolder.speakHeight
            }
        }
    }

    /**
     * Opens the detail screen with the word as "QUERY" and the entry's type display as "PAGE".
     */
    private fun detailWord(entryItem: Entry) {
        val intent = Intent(
            context, DetailSearchActivity::class.java
        )
        intent.putExtra("QUERY", entryItem.word)
        intent.putExtra("PAGE", entryItem.getTypeDisplay())
        context.startActivity(intent)
    }

    /**
     * Empty text is allowed so the user can clear a note, and an existing note is prefilled. On
     * done, the trimmed text is saved, this row is refreshed and onAddNote is notified.
     */
    private fun addNoteEntry(entryItem: Entry, position: Int) {
        val df = SimpleEditTextDF.newInstance(context)
        df.setDialogTitle(StringHelper.formatSpanned(getString(R.string.add_note_2)))
        df.setEdtHint(getString(R.string.enter_note))
        df.allowEmptyText = true
        if (entryItem.note.isNotEmpty()) {
            df.setEditText(entryItem.note)
        }
        df.setDoneClickListener(listener = {
            entryItem.note = it.trim()
            historyDatabase.handleEntry.updateEntry(entryItem, 1)
            notifyItemChanged(position)
            onAddNote?.invoke()
            true
        })
        df.show()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvType: TextView = itemView.findViewById(R.id.tv_type)
        val tvPosition: TextView = itemView.findViewById(R.id.tv_position)
        val vertLine: View = itemView.findViewById(R.id.view_ver)
        val tvMean: TextView = itemView.findViewById(R.id.tv_mean)
        val tvWord: TextView = itemView.findViewById(R.id.tv_word)
        val tvNoteLabel: TextView = itemView.findViewById(R.id.note_label)
        val tvWritingPractice: TextView = itemView.findViewById(R.id.tv_writing_practice)
        val tvNote: TextView = itemView.findViewById(R.id.tv_note)
        val ivSpeak: ImageView = itemView.findViewById(R.id.iv_speak)
        /**
         * Captured from the inflated layout before any bind, so these are the XML sizes that
         * bindView restores after collapsing the button for grammar rows.
         */
        val speakWidth: Int = ivSpeak.layoutParams.width
        val speakHeight: Int = ivSpeak.layoutParams.height
        val ivFavorite: ImageView = itemView.findViewById(R.id.iv_favorite)
        val cardDelete: CardView = itemView.findViewById(R.id.card_delete)
        var cardMove: CardView = itemView.findViewById(R.id.card_move)
        val cardEdit: CardView = itemView.findViewById(R.id.card_edit)
    }
}
