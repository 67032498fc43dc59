/*
 * Shows history entries as rows with a type badge, the word, its date and a meaning that a
 * background HandlerThreadHistoryTranslate fills in. Every bind queues a translation for its row.
 * The listener writes each result into both the History in dataList and the row's meaning view,
 * and drops results whose row has since moved. changeMode flips an edit mode that shows delete
 * icons, and they slide in only during the rebind it triggers.
 */
package com.belmevex.zendevo.adapter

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
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.AudioHelper
import com.belmevex.zendevo.utils.async.HandlerThreadHistoryTranslate

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryMainAdapter(context: Context, audioHelper: AudioHelper? = null) :
    NewBaseAdapter<HistoryMainAdapter.ViewHolder, History>(context, audioHelper) {

    private var itemClickCallback:((history : History)->Unit)? = null
    private var deleteListener:((history : History)->Unit)? = null
    private val handleThreadHistoryTranslate =

            HandlerThreadHistoryTranslate<ViewHolder>(context).apply {
                // The queue is emptied and the thread started here, when the adapter is built, so
                // rows can queue requests from the first bind on.
                clearQueue()
                setHandlerHistoryListener(object : HandlerThreadHistoryTranslate.HandleTranslateListener<ViewHolder>{
                    override fun onLoaded(
                        target: ViewHolder,
                        pos: Int,
                        result: String,
                        pinyin: String
                    ) {
                        // A result is dropped when its position is past the list or the holder now
                        // shows another row. A holder queued for position 3 and rebound to 10 has
                        // adapterPosition 10, so row 3's meaning never lands in row 10.
                        if (pos >= dataList.size || target.adapterPosition != pos) return
                        StringHelper.upperFirstCase(result).apply {
                            // Storing mean and pinyin on the History lets later binds show the
                            // meaning before a new result arrives.
                            dataList[pos].mean = this
                            dataList[pos].pinyin = pinyin
                            target.tvMean.text = this
                        }
                    }
                })
                start()
                looper
            }

    fun setOnItemClick(itemClickListener: (history : History) -> Unit){
        itemClickCallback = itemClickListener
    }
    fun setDeleteCallback(itemClickListener: (history : History) -> Unit){
        deleteListener = itemClickListener
    }
    var isEditing = false
    var isAnim = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_history_main, parent, false)
        return ViewHolder(view)
    }

    /**
     * Rebinds every row with isAnim set, so the delete icons slide in. A message posted to the
     * main looper clears isAnim, so only binds that run before it animate, and later scrolling
     * shows the icons without motion.
     */
    fun changeMode(){
        isAnim = true
        isEditing = !isEditing
        notifyDataSetChanged()
        Handler(Looper.getMainLooper()).post { isAnim = false }
    }

    /**
     * Returns null instead of throwing for any position outside 0 until size, such as -1 or
     * dataList.size.
     */
    fun getData(position: Int): History? {
        return if (dataList.size > position && position >= 0) dataList[position] else null
    }

    /**
     * Drops queued translations so no results are delivered for rows of a list that is no longer
     * attached, and stops the thread: the screen makes a new adapter with its list, so a detached
     * one is not attached again.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        handleThreadHistoryTranslate.clearQueue()
        handleThreadHistoryTranslate.quit()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)
        val cardContent: CardView = itemView.findViewById(R.id.card_content)
        val tvTypeShort: TextView = itemView.findViewById(R.id.tv_hist_type_short)
        val tvWord: TextView = itemView.findViewById(R.id.tv_hist_word)
        val tvDate: TextView = itemView.findViewById(R.id.tv_hist_date)
        val tvMean: TextView = itemView.findViewById(R.id.tv_hist_mean)
        val tvHisSpeak: AppCompatImageView = itemView.findViewById(R.id.iv_hist_speak)
    }

    override fun ViewHolder.bindView(
        data: History,
        position: Int,
        holder: ViewHolder?
    ) {
        // A word with Vietnamese text is translated vi to zh, and anything else zh to vi. The
        // speak button below uses the same test to pick its voice.
        val (fromLang, toLang) = if(StringHelper.containVietnamese(data.word)) Pair("vi","zh") else Pair("zh","vi")
        // the meaning is translated in the background and delivered to onLoaded
        handleThreadHistoryTranslate.queue(
            handleThreadHistoryTranslate.TranslateRequest(holder!!,position,fromLang,toLang,data.word)
        )

        // In edit mode the icon slides in from 400 pixels left of its place over 600 ms, and
        // fillAfter keeps it at the end point. It animates only while isAnim is set, and leaving
        // edit mode just hides it.
        if (isEditing){
            val transform = TranslateAnimation(-400F,0F,0F,0F)
            transform.duration = 600
            transform.fillAfter = true
            ivDelete.visibility  = View.VISIBLE
            if (isAnim) ivDelete.startAnimation(transform)
        } else {
            ivDelete.visibility  = View.GONE
        }

        // Five known type codes get their own badge tint and any other code falls back to black.
        // The badge text is the code in upper case, such as W for w.
        ViewCompat.setBackgroundTintList(
            tvTypeShort, when(data.type){
                "g" -> {
                    ContextCompat.getColorStateList(context, R.color.colorTypeGrammar)
                }
                "e" -> {
                    ContextCompat.getColorStateList(context, R.color.colorTypeHanTu)
                }
                "w" -> {
                    ContextCompat.getColorStateList(context, R.color.colorTypeWord)
                }
                "k" -> {
                    ContextCompat.getColorStateList(context, R.color.colorTypeExample)
                }
                "i" -> {
                    ContextCompat.getColorStateList(context, R.color.colorTypeImage)
                }
                else -> {
                    ContextCompat.getColorStateList(context, R.color.mColorBlack)
                }
            }
        )
        tvTypeShort.text = data.type.uppercase(Locale.getDefault())

        tvWord.text = StringHelper.upperFirstCase(data.word)
        tvMean.text = data.mean
        // data.date is read as epoch milliseconds and shown as day.month.year, with two-digit day
        // and month.
        val date = Date(data.date)
        val formatter = SimpleDateFormat("dd.MM.yyyy")
        tvDate.text = formatter.format(date)

        // The click goes through the scale animation helper with a 0.96 factor rather than calling
        // the callback directly, and it passes the bound History.
        cardContent.setOnClickListener {
            AnimationHelper.scaleAnimation(it,object : VoidCallback{
                override fun execute() {
                    itemClickCallback?.invoke(data)
                }

            },0.96f)
        }
        tvHisSpeak.setOnClickListener {
            audioHelper?.readText(data.word, if (StringHelper.containVietnamese(data.word)) "vi" else "zh")
        }

        // Delete only hands the History to the screen; the adapter does not remove it from
        // dataList itself.
        ivDelete.setOnClickListener {
            deleteListener?.invoke(data)
        }

    }

}
