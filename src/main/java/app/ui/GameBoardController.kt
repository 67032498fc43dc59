/*
 * Drives a leaderboard panel for one game. show makes the root visible and starts a fetch through
 * the score submitter on the given coroutine scope, and the loaded board is cached in result.
 * Switching mode re-renders from that cache, while switching period fetches again. Rendering picks
 * the words or score rows by mode, fills up to three podium slots and the list, then shows at most
 * one footer: a status text, the personal summary row or a rank hint. The toggle swaps the same
 * list to the locally stored round history and back, and layout and inset listeners cap the body
 * width and pad the root for system bars.
 */
package app.ui

import com.belmevex.zendevo.R
import databinding.BoardPanelBinding
import databinding.PodiumBinding
import databinding.SummaryRowBinding
import ambient.ZoneBannerDrawable
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.RowUtils
import app.game.catalog.BoardRange
import app.game.catalog.BoardRow
import app.game.catalog.DartTier
import app.game.catalog.GameBoard
import app.game.catalog.GameMode
import app.game.catalog.GameType
import app.game.catalog.Standing
import app.galvenia.RoundStore
import app.galvenia.ScoreSubmitterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * game is fixed for the controller's lifetime and selects both the remote board that is fetched
 * and the local rounds shown in the history.
 */
internal class GameBoardController(
    private val binding: BoardPanelBinding,
    private val scope: CoroutineScope,
    private val game: GameType = GameType.FALLING_WORDS
) {
    /**
     * Lazy, so the RoundStore is only built the first time the history view is opened.
     */
    private val repository by lazy { createRepository() }
    private val adapter = RowAdapter()
    private val roundAdapter = RoundAdapter()
    /**
     * May be null; fetchRanking then shows board_unavailable without launching a coroutine.
     */
    private val submitter = ScoreSubmitterFactory.create()

    /**
     * mode only picks which rows of the cached board are shown; range picks which board is
     * fetched; isExpanded means the history list is showing and the filter row is hidden.
     */
    private var mode = GameMode.JOURNEY
    private var range = BoardRange.WEEK
    private var isExpanded = false

    /**
     * Slot index 0..2 matches the first three rows passed to bindPodium; a slot with no row is
     * hidden.
     */
    private val podiumBindings = listOf(
        PodiumBinding.bind(binding.podiumRank1.root),
        PodiumBinding.bind(binding.podiumRank2.root),
        PodiumBinding.bind(binding.podiumRank3.root)
    )
    private val summaryRowBinding = SummaryRowBinding.bind(binding.summaryContainer.root)

    /**
     * Kept so a newer fetch or hideBoard can cancel the load still in flight.
     */
    private var loadJob: Job? = null
    /**
     * Null while loading or after a failed load, which turns refreshList into a no-op.
     */
    private var result: GameBoard? = null
    /**
     * Called with true from show and with false from hideBoard.
     */
    var onVisibilityChanged: ((Boolean) -> Unit)? = null

    val isVisible: Boolean
        get() = binding.root.visibility == View.VISIBLE

    init {
        val density = binding.root.resources.displayMetrics.density
        // The drawable's sizes are converted from dp to pixels by multiplying with the screen
        // density.
        binding.boardBackground.background = ZoneBannerDrawable(4f * density, 12f * density, density)
        setupLayoutListener()
        setupInsets()
        val layoutManager = LinearLayoutManager(binding.root.context)
        binding.boardList.layoutManager = layoutManager
        binding.boardList.adapter = adapter
        binding.boardList.addItemDecoration(ItemSpacingDecoration(binding.root.context))

        binding.closeButton.setOnClickListener { hideBoard() }
        binding.toggleButton.setOnClickListener { toggleExpanded() }
        // The tab handlers go through setMode and setPeriod, which ignore a tap on the value
        // already selected.
        binding.tabBoardJourney.setOnClickListener { setMode(GameMode.JOURNEY) }
        binding.tabBoardTime.setOnClickListener { setMode(GameMode.TIME_ATTACK) }
        binding.tabBoardWeek.setOnClickListener { setPeriod(BoardRange.WEEK) }
        binding.tabBoardAll.setOnClickListener { setPeriod(BoardRange.ALL) }
    }

    /**
     * Always collapses back to the ranking view and fetches again, even if the period is
     * unchanged.
     */
    fun show(selectedMode: GameMode) {
        mode = selectedMode
        isExpanded = false
        binding.root.visibility = View.VISIBLE
        onVisibilityChanged?.invoke(true)
        updateTabs()
        fetchRanking()
    }

    /**
     * Re-renders from the cached board without a network call, since both modes come from the same
     * board.
     */
    fun setMode(selectedMode: GameMode) {
        if (mode == selectedMode) return
        mode = selectedMode
        updateTabs()
        refreshList()
    }

    /**
     * A different period needs a different board, so this fetches instead of re-rendering.
     */
    fun setPeriod(selectedRange: BoardRange) {
        if (range == selectedRange) return
        range = selectedRange
        updateTabs()
        fetchRanking()
    }

    private fun fetchRanking() {
        // Cancelling first stops an older, slower response from overwriting the newer one;
        // clearing result keeps setMode from rendering stale rows meanwhile.
        loadJob?.cancel()
        result = null
        showStatusMessage(R.string.board_loading)
        val submitter = submitter
        if (submitter == null) {
            showStatusMessage(R.string.board_unavailable)
            return
        }

        loadJob = scope.launch {
            // A null board from load is stored as well, so later mode switches render nothing
            // until the next successful fetch.
            val board = submitter.load(game, range)
            result = board
            if (board == null) showStatusMessage(R.string.board_unavailable) else refreshList()
        }
    }

    private fun refreshList() {
        val board = result ?: return
        val timeAttack = mode == GameMode.TIME_ATTACK
        // For example, in TIME_ATTACK the words list is used and the player's standing is looked
        // up under the TIME_ATTACK key of me.
        val boardRows = if (timeAttack) board.words else board.score
        val userStanding = board.me?.get(mode)
        // The trimmed rows drive the empty marker and the podium, while the full list goes through
        // adapterRows into the RecyclerView.
        val rowsToShow = RowUtils.topRows(boardRows)

        binding.listEmpty.visibility = if (rowsToShow.isEmpty()) View.VISIBLE else View.GONE
        bindPodium(rowsToShow, timeAttack)
        binding.boardList.visibility = View.VISIBLE
        // Reassigned because the history view may have put roundAdapter on the same RecyclerView.
        binding.boardList.adapter = adapter
        adapter.submitRows(RowUtils.adapterRows(boardRows), timeAttack)
        renderResult(
            rows = boardRows,
            userStanding = userStanding,
            timeAttack = timeAttack,
            meMissing = board.me == null
        )
    }

    /**
     * Hides all three footer views first; the first matching branch then shows one of them, or
     * none if showUserRank gets no hint.
     */
    private fun renderResult(
        rows: List<BoardRow>,
        userStanding: Standing?,
        timeAttack: Boolean,
        meMissing: Boolean
    ) {
        binding.statusText.visibility = View.GONE
        binding.summaryContainer.root.visibility = View.GONE
        binding.rankMessage.visibility = View.GONE

        when {
            rows.isEmpty() -> setStatusText(R.string.board_empty)
            RowUtils.isUnavailable(rows) -> setStatusText(R.string.board_rows_unavailable)
            // A missing me block and a null rank both read as not ranked; past this branch
            // userStanding is non-null, which lets it be passed to showSummary.
            meMissing || userStanding?.rank == null -> setStatusText(R.string.board_not_ranked)
            RowUtils.hasRank(userStanding) -> showSummary(userStanding, timeAttack)
            else -> showUserRank(userStanding, rows)
        }
    }

    /**
     * Hides every ranking view, the filter row included, then either shows history_empty or binds
     * the rounds into roundAdapter.
     */
    private fun showHistory() {
        val rounds = repository.roundsForGame(game)
        binding.listEmpty.visibility = View.GONE
        binding.summaryContainer.root.visibility = View.GONE
        binding.rankMessage.visibility = View.GONE
        binding.filterRow.visibility = View.GONE

        if (rounds.isEmpty()) {
            binding.boardList.visibility = View.GONE
            binding.statusText.setText(R.string.history_empty)
            binding.statusText.visibility = View.VISIBLE
            return
        }

        binding.statusText.visibility = View.GONE
        binding.boardList.visibility = View.VISIBLE
        binding.boardList.adapter = roundAdapter
        roundAdapter.setRounds(rounds)
    }

    /**
     * Unlike setStatusText, this also hides the list and every footer; it is used while loading
     * and when no board is available.
     */
    private fun showStatusMessage(messageRes: Int) {
        binding.listEmpty.visibility = View.GONE
        binding.boardList.visibility = View.GONE
        binding.summaryContainer.root.visibility = View.GONE
        binding.rankMessage.visibility = View.GONE
        binding.statusText.setText(messageRes)
        binding.statusText.visibility = View.VISIBLE
    }

    /**
     * Only shows the text; renderResult has already hidden the other footer views before calling
     * it.
     */
    private fun setStatusText(messageRes: Int) {
        binding.statusText.setText(messageRes)
        binding.statusText.visibility = View.VISIBLE
    }

    private fun showUserRank(userStanding: Standing?, rows: List<BoardRow>) {
        val context = binding.root.context
        // With no hint from rankHint the method returns and rankMessage stays hidden.
        val hint = RowUtils.rankHint(userStanding, rows) ?: return
        binding.rankMessage.text = when (hint) {
            is RowUtils.RankHint.Ranked -> {
                val target = hint.target
                when (target.kind) {
                    // TOP_10 formats both the target rank and the total; NEXT formats only the
                    // rank.
                    RowUtils.TargetKind.TOP_10 -> context.getString(R.string.rank_top_ten, target.rank, target.total)
                    RowUtils.TargetKind.NEXT -> context.getString(R.string.rank_next, target.rank)
                }
            }

            RowUtils.RankHint.Unranked -> context.getString(R.string.rank_unranked)
        }
        binding.rankMessage.visibility = View.VISIBLE
    }

    private fun showSummary(userStanding: Standing, timeAttack: Boolean) {
        val context = binding.root.context
        summaryRowBinding.root.setBackgroundResource(R.drawable.bg_board_row_mine)

        // A capped standing shows the rank_capped text in place of the rank number.
        summaryRowBinding.primaryText.text = if (userStanding.capped) {
            context.getString(R.string.rank_capped)
        } else {
            userStanding.rank.toString()
        }
        summaryRowBinding.primaryText.setTextColor(COLOR_ACCENT)

        summaryRowBinding.secondaryText.text = context.getString(R.string.rank_label)
        summaryRowBinding.secondaryText.setTextColor(COLOR_ACCENT)

        // The standing's value is shown in the words column of the summary row.
        summaryRowBinding.wordsText.text = userStanding.value.toString()
        summaryRowBinding.wordsText.setTextColor(COLOR_ACCENT)

        val hint = RowUtils.summaryFor(userStanding)
        // With no hint the date column is emptied and hidden.
        summaryRowBinding.dateText.text = when (hint?.kind) {
            RowUtils.TargetKind.TOP_10 -> context.getString(R.string.rank_top_ten, hint.rank, hint.total)
            RowUtils.TargetKind.NEXT -> context.getString(R.string.rank_next, hint.rank)
            null -> ""
        }
        summaryRowBinding.dateText.visibility = if (hint == null) View.GONE else View.VISIBLE
        binding.summaryContainer.root.visibility = View.VISIBLE
    }

    /**
     * Each slot takes the row at the same index, but the styling depends on row.rank, so only a
     * row whose rank is 1 gets the larger first-place look.
     */
    private fun bindPodium(rows: List<BoardRow>, timeAttack: Boolean) {
        val rowScorer = RowUtils
        podiumBindings.forEachIndexed { index, podium ->
            val row = rows.getOrNull(index)
            if (row == null) {
                podium.root.visibility = View.GONE
                return@forEachIndexed
            }

            podium.root.visibility = View.VISIBLE
            val tierRank = row.rank
            // The tier colour is the base for the blade, the blended score label and the border
            // stroke.
            val color = ColorUtils.parseTierColor(rowScorer.tierFor(tierRank))
            podium.dartView.setBladeColor(color)
            podium.dartView.setFirst(tierRank == 1)
            // Blank usernames fall back to the anonymous_player text.
            podium.nameText.text = row.username.ifBlank {
                podium.root.context.getString(R.string.anonymous_player)
            }
            podium.scoreText.text = rowScorer.scoreLabel(row, timeAttack).toString()

            // The label is a lighter shade of the tier colour: at 0.82, a channel of 100 becomes
            // 100*0.82 + 255*0.18 = 127.9, which is truncated to 127.
            val labelAlpha = if (tierRank == 1) 0.82f else 0.72f
            podium.scoreText.setTextColor(ColorUtils.blendTowardWhite(color, labelAlpha))
            podium.scoreText.textSize = if (tierRank == 1) 25f else 19f
            applyPodiumMetrics(podium, tierRank == 1)
            styleBlade(podium, color, selected = tierRank == 1)
        }
    }

    /**
     * At density 2, first place gets 26 px top padding and a 26 by 88 px dart; the other slots get
     * 18 px and 22 by 72 px.
     */
    private fun applyPodiumMetrics(podium: PodiumBinding, first: Boolean) {
        val density = podium.root.resources.displayMetrics.density
        podium.root.setPadding(
            5f.px(density),
            if (first) 13f.px(density) else 9f.px(density),
            5f.px(density),
            if (first) 12f.px(density) else 8f.px(density)
        )

        podium.dartView.layoutParams.also {
            it.width = if (first) 13f.px(density) else 11f.px(density)
            it.height = if (first) 44f.px(density) else 36f.px(density)
        }.let { podium.dartView.layoutParams = it }
    }

    private fun styleBlade(podium: PodiumBinding, color: Int, selected: Boolean) {
        // mutate gives this slot its own drawable state, so the stroke does not leak into other
        // views that share the background resource. Backgrounds that are not a GradientDrawable
        // are left as they are.
        val background = podium.root.background?.mutate() as? GradientDrawable ?: return
        val strokeAlpha = if (selected) 0.72f else 0.42f
        // A 3 px stroke; the alpha byte is 183 when selected and 107 otherwise.
        background.setStroke(3, ColorUtils.withAlpha(color, strokeAlpha))
        podium.root.background = background
    }

    /**
     * Mirrors isExpanded, mode and range in the toggle and tab styles, and hides the filter row
     * while the history is showing.
     */
    private fun updateTabs() {
        binding.toggleLabel.setText(if (isExpanded) R.string.toggle_expanded else R.string.toggle_collapsed)
        binding.toggleButton.setBackgroundResource(if (isExpanded) R.drawable.bg_board_toggle_collapse else R.drawable.bg_board_toggle)
        binding.toggleButton.imageTintList = ColorStateList.valueOf(if (isExpanded) COLOR_SELECTED else COLOR_UNSELECTED)
        binding.filterRow.visibility = if (isExpanded) View.GONE else View.VISIBLE

        val timeAttack = mode == GameMode.TIME_ATTACK
        styleTabPanel(binding.tabBoardJourney, binding.txtBoardJourney, selected = !timeAttack)
        binding.journeyIcon.alpha = if (timeAttack) 0.6f else 1f
        styleTabPanel(binding.tabBoardTime, binding.txtBoardTime, selected = timeAttack)
        binding.timeIcon.alpha = if (timeAttack) 1f else 0.6f
        styleTab(binding.tabBoardWeek, selected = range == BoardRange.WEEK)
        styleTab(binding.tabBoardAll, selected = range == BoardRange.ALL)
    }

    private fun styleTab(view: TextView, selected: Boolean) {
        // Resource id 0 removes the background.
        view.setBackgroundResource(if (selected) R.drawable.bg_mode_selected else 0)
        view.setTextColor(if (selected) COLOR_SELECTED else COLOR_UNSELECTED)
    }

    private fun styleTabPanel(view: View, textView: TextView, selected: Boolean) {
        view.setBackgroundResource(if (selected) R.drawable.bg_mode_selected else 0)
        textView.setTextColor(if (selected) COLOR_SELECTED else COLOR_UNSELECTED)
    }

    private fun toggleExpanded() {
        isExpanded = !isExpanded
        updateTabs()
        // Collapsing re-renders the cached board, which restores the ranking adapter on the list.
        if (isExpanded) showHistory() else refreshList()
    }

    private fun hideBoard() {
        // The cached result is kept; show fetches again anyway.
        loadJob?.cancel()
        loadJob = null
        binding.root.visibility = View.GONE
        onVisibilityChanged?.invoke(false)
    }

    private fun createRepository(): RoundStore {
        val context = binding.root.context
        return RoundStore(context)
    }

    /**
     * Truncates toward zero: 13 dp at density 1.5 is 19.5, which becomes 19 px.
     */
    private fun Float.px(density: Float): Int = (this * density).toInt()

    private fun setupLayoutListener() {
        binding.boardBody.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChange(binding.boardBody, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    // The board body follows the available width but never grows past BOARD_MAX_WIDTH_DP.
    private fun onLayoutChange(
        boardBody: LinearLayout,
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // At density 2 the cap is 1520 px, so an 1800 px wide area sets 1520 while a 1000 px area
        // gives 1000.
        val density = boardBody.resources.displayMetrics.density
        val maxWidthPx = (BOARD_MAX_WIDTH_DP * density).toInt()
        val availableWidth = right - left
        val targetWidth = minOf(availableWidth, maxWidthPx)
        val lp = boardBody.layoutParams

        // Only writes the params when the width differs, since each assignment requests another
        // layout and would otherwise repeat on every pass.
        if (lp.width != targetWidth) {
            lp.width = targetWidth
            boardBody.layoutParams = lp
        }
    }

    private fun setupInsets() {
        val root = binding.root
        // The padding is captured once, so each inset pass adds to the original values instead of
        // stacking on padding from an earlier pass.
        val initialPaddingLeft = root.paddingLeft
        val initialPaddingTop = root.paddingTop
        val initialPaddingRight = root.paddingRight
        val initialPaddingBottom = root.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            applyInsets(initialPaddingLeft, initialPaddingTop, initialPaddingRight, initialPaddingBottom, v, insets)
        }
    }

    // Adds the system bar insets on top of the view's original padding.
    private fun applyInsets(
        initialPaddingLeft: Int,
        initialPaddingTop: Int,
        initialPaddingRight: Int,
        initialPaddingBottom: Int,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        v.setPadding(
            initialPaddingLeft + systemBars.left,
            initialPaddingTop + systemBars.top,
            initialPaddingRight + systemBars.right,
            initialPaddingBottom + systemBars.bottom
        )
        // Insets are returned unconsumed, so child views still receive them.
        return insets
    }

    companion object {
        /**
         * The width cap in dp, converted to pixels per density in onLayoutChange.
         */
        private const val BOARD_MAX_WIDTH_DP = 760f
        private val COLOR_SELECTED = 0xFFFDF3DD.toInt()
        private val COLOR_UNSELECTED = 0x99F7E6C8.toInt()
        private val COLOR_ACCENT = 0xFFF7EDEB.toInt()
    }

    private object ColorUtils {
        /**
         * Color.parseColor throws IllegalArgumentException if the tier's colour string cannot be
         * parsed.
         */
        fun parseTierColor(tier: DartTier): Int = Color.parseColor(tier.color)

        fun blendTowardWhite(color: Int, alpha: Float): Int {
            // Clamped so that out-of-range factors cannot push channels outside 0..255.
            val a = alpha.coerceIn(0f, 1f)
            return Color.rgb(
                blendChannel(a, Color.red(color)),
                blendChannel(a, Color.green(color)),
                blendChannel(a, Color.blue(color))
            )
        }

        // Mixes a colour channel toward white; alpha 1 keeps the channel unchanged.
        private fun blendChannel(alpha: Float, channel: Int): Int =
            (channel * alpha + 255f * (1f - alpha)).toInt().coerceIn(0, 255)

        /**
         * The RGB is kept and only the alpha byte is replaced; for example 0.5 gives 127.
         */
        fun withAlpha(color: Int, alpha: Float): Int = Color.argb(
            (alpha * 255f).toInt().coerceIn(0, 255),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }
}
