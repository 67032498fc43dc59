package com.belmevex.zendevo.adapter.flashcard

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.utils_helper.app.AppHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.card_stackview.CardStackLayoutManager
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.wajahatkarim3.easyflipview.EasyFlipView

/**
 * The flash cards' stack: the word with its pinyin on the front, its meaning on the back. A tap
 * turns the card, the speaker reads its side, the heart marks it a favourite (kept in the notebook
 * database). The stack goes round: position p shows card p modulo the number of cards.
 */
class CardStackAdapter(
    private val activity: Activity,
    private var cards: ArrayList<FlashCard>,
    private val pref: AppPreferences,
    private val historyDB: HistoryDb,
    private val topTrendDB: TopTrendOfflineDatabase,
    private val appHelper: AppHelper,
    private val searchViewModel: SearchViewModel,
    private val manager: CardStackLayoutManager
) : RecyclerView.Adapter<CardStackAdapter.CardViewHolder>() {

    /** Each card's orientation flag, by card id. */
    val landscapeStates = HashMap<Int, Boolean>()

    /** The first position of each card id in the deck. */
    private val childPositions = HashMap<Int, Int>()
    private var onAction: ((String) -> Unit)? = null
    private var interactive = true
    private var recyclerMode = false
    private var onHold: ((FlashCard) -> Unit)? = null
    private var onSpeakError: ((FlashCard) -> Unit)? = null
    private var backgroundAlpha = 1f

    fun getCards(): List<FlashCard> = cards

    /** A card held down. */
    fun setOnHoldListener(listener: (FlashCard) -> Unit) {
        onHold = listener
    }

    /** A card's speaker tapped, and its text could not be read. */
    fun setOnSpeakErrorListener(listener: (FlashCard) -> Unit) {
        onSpeakError = listener
    }

    /** The cards' background opacity (1 or 0.2). */
    fun setBackgroundAlpha(alpha: Float) {
        backgroundAlpha = alpha
        notifyDataSetChanged()
    }

    fun setOnActionListener(listener: (String) -> Unit) {
        onAction = listener
    }

    fun mapChildPosition() {
        childPositions.clear()
        cards.forEachIndexed { index, card -> childPositions.putIfAbsent(card.id, index) }
    }

    fun setData(list: ArrayList<FlashCard>) {
        if (list !== cards) cards = list
        notifyDataSetChanged()
    }

    /** Turns every shown card back to its front; the next card can be tapped again. */
    fun resetFlip() {
        interactive = true
        val (start, end) = manager.getVisibleRange()
        for (position in start..end) {
            val flip = manager.findViewByPosition(position)?.findViewById<EasyFlipView>(R.id.ef_word) ?: continue
            if (flip.isBackSide) flip.flipTheView()
        }
    }

    fun setInteractive(enabled: Boolean) {
        interactive = enabled
    }

    fun setRecyclerMode(enabled: Boolean) {
        recyclerMode = enabled
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (cards.isEmpty()) 0 else Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_card_stack, parent, false))

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bindCard(cards[position % cards.size].id)
    }

    inner class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val flipView: EasyFlipView = view.findViewById(R.id.ef_word)
        private val front: View = view.findViewById(R.id.idle_view)
        private val back: View = view.findViewById(R.id.flip_view)
        private val favorite: ImageView = view.findViewById(R.id.ivFavorite)
        private var card: FlashCard? = null
        var isLandscape = false

        init {
            flipView.setOnClickListener {
                if (!interactive) return@setOnClickListener
                flipView.flipTheView()
                onAction?.invoke("FLIP")
            }
            flipView.setOnLongClickListener {
                card?.let { onHold?.invoke(it) }
                card != null
            }
            front.findViewById<ImageView>(R.id.iv_flag_idle).setOnClickListener { speak(false) }
            back.findViewById<ImageView>(R.id.iv_flag_flip).setOnClickListener { speak(true) }
            favorite.setOnClickListener {
                val card = card ?: return@setOnClickListener
                card.favorite = if (card.favorite != 0) 0 else 1
                historyDB.notebookDao().updateEntry(card, 3)
                refreshState()
                onAction?.invoke("FAVORITE")
            }
        }

        private fun speak(meaning: Boolean) {
            val card = card ?: return
            appHelper.setOnSpeakErrorListener { onSpeakError?.invoke(card) }
            val icon = (if (meaning) back.findViewById(R.id.iv_flag_flip) else front.findViewById<ImageView>(R.id.iv_flag_idle))
            if (meaning) appHelper.speak(card.mean, null, icon, pref.language ?: "en")
            else appHelper.speak(card.word, null, icon, "zh")
            onAction?.invoke("PRONOUNCE")
        }

        /** Shows the card of this id on its front. */
        fun bindCard(id: Int) {
            val card = cards[childPositions[id] ?: cards.indexOfFirst { it.id == id }.coerceAtLeast(0)]
            this.card = card
            if (flipView.isBackSide) flipView.flipTheView()
            front.findViewById<TextView>(R.id.tv_kr_mean).text = card.word
            front.findViewById<TextView>(R.id.tvPinyin).text = card.pinyin
            back.findViewById<TextView>(R.id.tv_kr_mean).text = card.mean
            applyOrientation(landscapeStates[card.id] ?: false)
            // A faint background stays opaque (white over it), so the card behind does not show through.
            val fade = if (backgroundAlpha < 1f) PorterDuffColorFilter(Color.argb(((1 - backgroundAlpha) * 255).toInt(), 255, 255, 255), PorterDuff.Mode.SRC_ATOP) else null
            listOf(front, back).forEach { it.background?.mutate()?.colorFilter = fade }
            refreshState()
        }

        /** The favourite heart of the card as stored. */
        fun refreshState() {
            favorite.setImageResource(
                if ((card?.favorite ?: 0) != 0) R.drawable.ic_baseline_favorite_24_red
                else R.drawable.ic_baseline_favorite_border_24_gray
            )
        }

        /** Wider text in landscape, where the card is wider than high. */
        fun applyOrientation(landscape: Boolean) {
            isLandscape = landscape
            front.findViewById<TextView>(R.id.tv_kr_mean).textSize = if (landscape) 36f else 48f
        }
    }
}
