/*
 * Lists history entries and fills in each entry's meaning through a translation handler thread.
 * Every bind queues a request that carries the holder and position. When a result comes back, it
 * is stored on the entry and written to that holder's meaning text. changeMode toggles edit mode,
 * which shows a delete icon on each row and slides it in on the redraw it triggers. Item clicks,
 * speak taps and delete taps go to callbacks set by the owner.
 */
package com.belmevex.zendevo.adapter.history

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.NewBaseAdapter
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.async.HandlerThreadHistoryTranslate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("NotifyDataSetChanged")
class HistoryMainAdapter(context: Context, audioHelper: SpeakTextHelper? = null) :
    NewBaseAdapter<HistoryMainAdapter.ViewHolder, History>(context,audioHelper) {

    /**
     * Created, given its listener and started in init; requests are queued in bindView and dropped
     * on detach.
     */
    private val handleThreadHistoryTranslate: HandlerThreadHistoryTranslate<ViewHolder>
    var isEditing = false
    private var deleteListener: ((History) -> Unit)? = null
    /**
     * changeMode sets this true and posts a reset to the main looper. Binds that run before that
     * posted task play the slide-in, and binds from later scrolling show the icon without it.
     */
    var isAnim = false

    internal var itemClickCallback: ((History) -> Unit)? = null

    init {
        handleThreadHistoryTranslate = HandlerThreadHistoryTranslate(context)
        // Drops any queued requests before the listener is set and the thread is started.
        handleThreadHistoryTranslate.clearQueue()
        handleThreadHistoryTranslate.setHandlerHistoryListener(object :
            HandlerThreadHistoryTranslate.HandleTranslateListener<ViewHolder> {
            override fun onLoaded(target: ViewHolder, pos: Int, result: String, pinyin: String) {
                // A result can come back after rows were removed or the holder was rebound.
                // Positions past the end, or no longer shown by the holder, are ignored.
                if (pos >= dataList.size || target.adapterPosition != pos) return
                // The result and pinyin are also stored on the entry, so a later rebind and the
                // speak button can use them.
                dataList[pos].mean = result
                dataList[pos].pinyin=pinyin
                target.tvMean.text = result
            }
        })
        handleThreadHistoryTranslate.start()
        handleThreadHistoryTranslate.looper
    }

    fun setOnItemClick(itemClickListener: (History) -> Unit) {
        itemClickCallback = itemClickListener
    }

    fun setDeleteCallback(itemClickListener: (History) -> Unit) {
        deleteListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_history_main, parent, false
            )
        )
    }

    /**
     * Flips edit mode and rebinds all rows, so each one shows or hides its delete icon.
     */
    fun changeMode() {
        isAnim = true
        isEditing = !isEditing
        notifyDataSetChanged()
        Handler(Looper.getMainLooper()).post { isAnim = false }
    }

    /**
     * Returns null for any position outside the list, such as -1 or dataList.size.
     */
    fun getData(position: Int): History? {
        return if (position in dataList.indices)
            dataList[position]
        else null
    }

    /**
     * Queued requests are dropped and the handler thread is stopped: each screen makes a new
     * adapter with its list, so a detached one is not attached again.
     */
    override fun onDetachedFromRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        handleThreadHistoryTranslate.clearQueue()
        handleThreadHistoryTranslate.quit()
    }

    override fun ViewHolder.bindView(data: History, position: Int, holder: ViewHolder?) {
        val sl: String
        val tl: String
        // When StringHelper.containVietnamese reports true, the word is translated from "vi" to
        // "zh"; otherwise it is translated from "zh" to "vi".
        if (StringHelper.containVietnamese(data.word)) {
            sl = "vi"
            tl = "zh"
        } else {
            sl = "zh"
            tl = "vi"
        }
        // A request is queued on every bind, even for rows whose meaning is already known. The
        // holder must be non-null here.
        handleThreadHistoryTranslate.queue(
            handleThreadHistoryTranslate.TranslateRequest(
                holder!!, position, sl, tl, data.word
            )
        )
        if (isEditing) {
            // Slides the icon in from 400 pixels to the left over 600 ms; fillAfter holds it at
            // its end position.
            val animate = TranslateAnimation(
                -400f,  // fromXDelta
                0f,  // toXDelta
                0f,  // fromYDelta
                0f
            ) // toYDelta
            animate.duration = 600
            animate.fillAfter = true
            ivDelete.visibility = View.VISIBLE
            if (isAnim) ivDelete.startAnimation(animate)
        } else ivDelete.visibility = View.GONE

        // Maps the one-letter type code to a tint; any code not listed here falls back to black.
        val colorTint = when (data.type) {
            "k" -> {
                ContextCompat.getColorStateList(context, R.color.colorTypeExample)
            }
            "e" -> {
                ContextCompat.getColorStateList(context, R.color.colorTypeHanTu)
            }
            "i" -> {
                ContextCompat.getColorStateList(context, R.color.colorTypeImage)
            }
            "g" -> {
                ContextCompat.getColorStateList(context, R.color.colorTypeGrammar)
            }
            "w" -> {
                ContextCompat.getColorStateList(context, R.color.colorTypeWord)
            }
            else -> {
                ContextCompat.getColorStateList(context, R.color.mColorBlack)
            }
        }
        ViewCompat.setBackgroundTintList(tvTypeShort, colorTint)
        tvTypeShort.text = data.type.uppercase(Locale.getDefault())
        tvWord.text = data.word
        tvMean.text = data.mean
        // data.date is read as milliseconds since the epoch. It is shown as a two-digit day, a
        // two-digit month and a four-digit year, in the default time zone.
        val netDate = Date(data.date)
        val date = SimpleDateFormat("dd.MM.yyyy").format(netDate)
        tvDate.text = date

        // Listeners are set again on each bind, so they act on the entry now bound rather than on
        // one from an earlier bind.
        cardContent.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    itemClickCallback?.invoke(data)
                }
            }, 0.96f)
        }
        tvHisSpeak.setOnClickListener {
            // Uses the same language test as the translation request, plus the entry's pinyin,
            // which onLoaded fills in once a result arrives.
            val sl: String?=if (StringHelper.containVietnamese(data.word)) "vi" else "zh"
            audioHelper?.speakText(data.word, null, null, sl,data.pinyin)
        }
        ivDelete.setOnClickListener { deleteListener?.invoke(data) }
    }

    /**
     * Looks up each row view once, when the holder is made. The class is not inner, so it holds no
     * reference to the adapter.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val ivDelete: ImageView
        val cardContent: CardView
        val tvTypeShort: TextView
        val tvWord: TextView
        val tvDate: TextView
        val tvMean: TextView
        val tvHisSpeak: AppCompatImageView

        init {
            cardContent = itemView.findViewById(R.id.card_content)
            ivDelete = itemView.findViewById(R.id.iv_delete)
            tvTypeShort = itemView.findViewById(R.id.tv_hist_type_short)
            tvWord = itemView.findViewById(R.id.tv_hist_word)
            tvDate = itemView.findViewById(R.id.tv_hist_date)
            tvMean = itemView.findViewById(R.id.tv_hist_mean)
            tvHisSpeak = itemView.findViewById(R.id.iv_hist_speak)
        }
    }
}
