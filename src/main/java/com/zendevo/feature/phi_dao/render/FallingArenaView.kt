/*
 * Renders a falling-word game arena and animates a blade figure that reacts to a word-game engine.
 * A Choreographer frame callback drives each frame. It advances the engine clock, updates blade,
 * phase and flash state in ensureFrame, steps the ambient scene, and requests a redraw. onDraw
 * stacks several layers in dp units: a cached background bitmap, zone scenery, the engine's
 * falling notes, transient effects, a cached overlay bitmap, the blade, labels and a vignette.
 * Engine events arrive through a subscription and become trails, glyphs, ripples, popups and
 * timestamps that later frames compare against elapsedTime. Setters that change layout clear
 * lastZoneKey, so applyZone rebuilds the caches on the next draw.
 */
package com.zendevo.feature.phi_dao.render

import ambient.AmbientScene
import ambient.ColorUtils
import ambient.GlowMode
import ambient.GlowSettings
import ambient.LandscapeRenderer
import ambient.PaintFactory
import ambient.TierColors
import ambient.ZoneColors
import app.game.catalog.ActiveWord
import app.game.catalog.DartTier
import app.game.catalog.GameState
import app.game.catalog.GameWord
import catalog.PickupType
import app.game.catalog.PromptMode
import app.game.catalog.WeaponTierCatalog
import app.game.catalog.Zone
import app.game.catalog.ZoneCatalog
import app.game.catalog.ZoneId
import com.zendevo.feature.phi_dao.engine.GameEvent
import app.core.Scoring
import app.core.WordGame
import app.core.WordNormalizer
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sin

/**
 * JvmOverloads generates the Java constructor overloads, including the (Context, AttributeSet)
 * form that layout inflation calls.
 */
class FallingArenaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {
    // --- public configuration ---
    var zone: Zone = ZoneCatalog.zones.first()
        set(value) {
            // Zones are compared by id, so assigning a different Zone object with the same id
            // keeps the current colors and cached bitmaps.
            if (field.id == value.id) return
            field = value
            zoneColors = ZoneColors(value)
            // An empty key fails the cache check in applyZone, so both bitmaps and the ambient
            // scene are rebuilt on the next onDraw.
            lastZoneKey = ""
            invalidate()
        }
    private var zoneColors = ZoneColors(zone)
    var promptMode: PromptMode = PromptMode.HANZI_PINYIN
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }
    var tier: DartTier = WeaponTierCatalog.tiers.first()
        set(value) {
            // Only the derived colors are refreshed and no redraw is requested, so the new tier
            // shows on the next drawn frame.
            if (field.id == value.id) return
            field = value
            tierColors = TierColors(value)
        }
    private var tierColors = TierColors(tier)
    var engine: WordGame? = null
        set(value) {
            if (field === value) return
            // The previous engine's disposer runs before switching, so its events stop reaching
            // onGameEvent.
            engineSubscription?.invoke()
            engineSubscription = null
            field = value
            // A null engine leaves no subscription; onAttachedToWindow subscribes again whenever
            // this is null.
            engineSubscription = value?.events?.subscribe(::onGameEvent)
        }
    var bladeGlowMode: GlowMode
        get() = GlowSettings.mode
        set(value) {
            // The mode lives in the shared GlowSettings object, so this setter changes it for
            // every reader of that setting.
            GlowSettings.mode = value
            invalidate()
        }
    var bottomInset: Float = 0f
        set(value) {
            if (field == value) return
            field = value
            // The bottom inset changes bladeLength and therefore the landscape geometry, which is
            // why the cache is invalidated.
            lastZoneKey = ""
            invalidate()
        }
    var topInset: Float = 0f
        set(value) {
            if (field == value) return
            field = value
            // The top inset is passed to LandscapeRenderer.drawScene, so the background bitmap
            // must be redrawn.
            lastZoneKey = ""
            invalidate()
        }
    var reducedMotion: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            // reducedMotion is passed to AmbientScene when it is built, so the scene has to be
            // recreated.
            lastZoneKey = ""
            invalidate()
        }
    /**
     * Receives the frame rate that reportFps averages over roughly half-second windows.
     */
    var onFps: ((Float) -> Unit)? = null

    // --- engine hookup ---
    var onSpeakWord: ((GameWord) -> Unit)? = null
    /**
     * Disposer returned by events.subscribe; null whenever no subscription is active.
     */
    private var engineSubscription: (() -> Unit)? = null

    // --- rendering state ---
    private val paint = PaintFactory()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // This paint is used only by textWidth, which measures hit text to size ripples.
        typeface = android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.NORMAL)
    }
    /**
     * Holds transient trails, glyphs, ripples, pinyin labels and popups, each timed against
     * elapsedTime.
     */
    private val effectRenderer = EffectRenderer()
    /**
     * One TextParams object reused for every note; drawNoteTypes and drawNotes overwrite its
     * fields before each TextRendering.draw call.
     */
    private val label = TextRendering.TextParams()

    // --- animation storage ---
    private var lastZoneKey = ""
    /**
     * Background landscape bitmap, drawn under every other layer.
     */
    private var bitmap: Bitmap? = null
    /**
     * Zone overlay bitmap, drawn above notes and effects but below the blade.
     */
    private var bitmap2: Bitmap? = null
    private var canvas: Canvas? = null
    private var canvas2: Canvas? = null
    private var effects: AmbientScene? = null
    private var lastWidth = 0
    private var lastHeight = 0
    /**
     * Together with lastWidth, lastHeight and lastZoneKey, this forms the cache key that applyZone
     * checks.
     */
    private var lastInset = -1f

    /**
     * Milliseconds accumulated from clamped frame deltas; every timer compares against it, so
     * timers pause while the loop is stopped.
     */
    private var elapsedTime = 0f
    /**
     * A value of -1 marks a timestamp as unset in this group of fields.
     */
    private var lastTapTime = -1f
    private var hitFlashTime = -1f
    private var comboFlashTime = -1f
    private var fadeStartTime = -1f
    private var lastCombo = 0

    private var currentPhase: CardLayoutRenderer.Phase? = null
    private var phaseStartTime = 0f

    /**
     * The first SIP/GLANCE idle phase cannot begin until elapsedTime reaches 6400 ms.
     */
    private var nextPhaseTime = 6400f

    // --- blade animation ---
    private val bladeState = CardLayoutRenderer.Config()
    /**
     * Counts taps; onTouchEvent takes it modulo the tier count to cycle tiers.
     */
    private var tierIndex = 0

    // --- frame clock ---
    private var lastFrameTime = 0L
    /**
     * Checked in doFrame, so a callback already queued when stopGame runs returns without
     * re-posting.
     */
    private var running = false

    private val frameCallback = object : android.view.Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!running) return
            val t = frameTimeNanos
            // The first frame after start uses a nominal 16 ms; otherwise nanoseconds become
            // milliseconds, e.g. a 33,000,000 ns gap gives 33 ms.
            val delta = if (lastFrameTime == 0L) 16f else ((t - lastFrameTime) / 1000000f)
            lastFrameTime = t
            // A long stall of, say, 400 ms advances the game by only 50 ms, while reportFps still
            // receives the raw delta.
            val dt = minOf(delta, 50f)
            engine?.updateTime(dt)
            ensureFrame(dt)
            effects?.update(dt)
            reportFps(delta)
            invalidate()
            // Re-posting each frame keeps the loop running until stopGame clears running and
            // removes the callback.
            android.view.Choreographer.getInstance().postFrameCallback(this)
        }
    }

    private val displayDensity get() = resources.displayMetrics.density

    /**
     * Mutates textPaint's text size, so each measurement must set its own size first.
     */
    private fun textWidth(text: String, size: Float): Float {
        textPaint.textSize = size
        return textPaint.measureText(text)
    }

    /**
     * Notes reach this y (in dp) when fallDuration is 1. It is the blade's top, but never above
     * 30% of view height, e.g. 240 dp on an 800 dp view.
     */
    private fun judgeLineY(): Float {
        val bladeTop = playHeight() + 18f - LandscapeRenderer.clampScale(bladeLength()) + fontSize() * 0.05f
        return max(bladeTop, height / displayDensity * 0.3f)
    }

    fun startGame() {
        // Without this guard a second callback would be posted, running two update loops per
        // vsync.
        if (running) return
        running = true
        // Clearing the timestamp makes the first frame use 16 ms instead of the whole time since
        // the last stop.
        lastFrameTime = 0L
        android.view.Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    fun stopGame() {
        running = false
        lastFrameTime = 0L
        android.view.Choreographer.getInstance().removeFrameCallback(frameCallback)
    }

    fun applyZone() {
        // Raw pixel size and bottom inset are compared here; topInset, reducedMotion and zone
        // changes invalidate by clearing lastZoneKey instead.
        if (lastZoneKey == zone.id && lastWidth == width && lastHeight == height && lastInset == bottomInset && bitmap != null) return

        val w = viewWidthDp()
        val h = viewHeightDp()
        // Cache resolution is capped at 2x. At density 3, a 360x640 dp view gets 720x1280 px
        // bitmaps stretched onto a 1080x1920 px canvas.
        val dpr = min(displayDensity, 2f)
        // At least 2 px per side keeps createBitmap from receiving a zero size.
        val pixelW = max(Math.round(w * dpr), 2)
        val pixelH = max(Math.round(h * dpr), 2)

        // Bitmaps are reallocated only on a size change; the old pair is recycled first through
        // disposeOffscreenCanvases.
        if (bitmap == null || bitmap!!.width != pixelW || bitmap == null || bitmap!!.height != pixelH) {
            disposeOffscreenCanvases()
            val bmp = Bitmap.createBitmap(pixelW, pixelH, Bitmap.Config.ARGB_8888)
            val overlay = Bitmap.createBitmap(pixelW, pixelH, Bitmap.Config.ARGB_8888)
            bitmap = bmp
            bitmap2 = overlay
            canvas = Canvas(bmp)
            canvas2 = Canvas(overlay)
        }
        // Filtering is enabled only when the cached bitmaps are upscaled, i.e. when density
        // exceeds 2.
        paint.bitmapPaint().isFilterBitmap = displayDensity > dpr

        val bladeLength = bladeLength()
        val bgCanvas = canvas
        if (bgCanvas != null) {
            // Bitmaps are reused across zones, so they are cleared to transparent before
            // redrawing.
            bgCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            val saved = bgCanvas.save()
            // Scaling by dpr lets the renderers draw in dp coordinates.
            bgCanvas.scale(dpr, dpr)
            LandscapeRenderer.drawScene(bgCanvas, paint, zone, zoneColors, w, h, bladeLength, topInset)
            bgCanvas.restoreToCount(saved)
        }
        val overlayCanvas = canvas2
        if (overlayCanvas != null) {
            overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            val saved = overlayCanvas.save()
            overlayCanvas.scale(dpr, dpr)
            LandscapeRenderer.drawZone(overlayCanvas, paint, zone, zoneColors, w, h, bladeLength)
            overlayCanvas.restoreToCount(saved)
        }
        // Replacing the scene restarts its animation state and gust strength.
        effects = AmbientScene(zone, w, h, bladeLength, reducedMotion)
        lastZoneKey = zone.id
        // Stores pixel dimensions, matching the width and height compared at the top of this
        // method.
        lastWidth = width
        lastHeight = height
        lastInset = bottomInset
    }

    override fun onDetachedFromWindow() {
        stopGame()
        // The subscription is dropped on detach; onAttachedToWindow restores it.
        engineSubscription?.invoke()
        engineSubscription = null
        effectRenderer.reset()
        // Besides recycling, this clears lastZoneKey, so the first draw after reattaching rebuilds
        // the caches.
        disposeOffscreenCanvases()
        super.onDetachedFromWindow()
    }

    private fun disposeOffscreenCanvases() {
        // Nulling the canvases first means applyZone's null checks skip drawing until new bitmaps
        // exist.
        canvas = null
        canvas2 = null
        bitmap?.recycle()
        bitmap2?.recycle()
        bitmap = null
        bitmap2 = null
        lastZoneKey = ""
    }

    override fun onDraw(canvas: Canvas) {
        val w = width
        val h = height
        if (w < 2 || h < 2) return  // nothing to draw until the view has a usable size
        // Runs during draw on the UI thread; the work is skipped unless a cache key changed.
        applyZone()
        val save = canvas.save()
        // Every layer drawn after this point uses dp coordinates.
        canvas.scale(displayDensity, displayDensity)
        val viewWidth = viewWidthDp()
        val viewHeight = viewHeightDp()

        // The rect covers the whole view in dp; both lower-resolution bitmaps are stretched into
        // it.
        paint.rect().set(0F, 0F, viewWidth, viewHeight)
        bitmap?.let { canvas.drawBitmap(it, null, paint.rect(), paint.bitmapPaint()) }

        drawZoneBackground(canvas, viewWidth)

        effects?.draw(canvas, paint, zoneColors)

        drawNotes(canvas, viewWidth)

        effectRenderer.drawTrails(canvas, paint, elapsedTime)
        effectRenderer.drawGlyphs(canvas, elapsedTime, displayDensity)

        // drawRipples may return a word; hit ripples carry one and tap ripples carry null, so only
        // hits trigger onSpeakWord.
        effectRenderer.drawRipples(canvas, elapsedTime)?.let { onSpeakWord?.invoke(it) }

        // The overlay is drawn after notes and effects but before the blade, so zone foreground
        // covers falling words.
        bitmap2?.let { canvas.drawBitmap(it, null, paint.rect(), paint.bitmapPaint()) }

        drawBlade(canvas)

        effects?.drawForeground(canvas, paint, zoneColors)

        effectRenderer.drawPinyinLabels(canvas, elapsedTime, fontSize(), viewWidth, displayDensity)
        effectRenderer.drawPopups(canvas, elapsedTime, viewWidth, reducedMotion, bladeLength())

        // Drawn last, so it tints every earlier layer.
        drawDangerVignette(canvas, viewWidth, viewHeight)

        canvas.restoreToCount(save)
    }

    private fun drawDangerVignette(canvas: Canvas, width: Float, height: Float) {
        val gustStrength = effects?.gustStrength ?: 0f
        if (gustStrength <= 0f) return
        val fade = paint.colorPaint(VIGNETTE_COLOR)
        // At gust strength 1 the alpha is 0.12 * 255, which truncates to 30.
        fade.alpha = (gustStrength * 0.12f * 255f).toInt()
        canvas.drawRect(0f, 0f, width, height, fade)
    }

    private fun drawZoneBackground(canvas: Canvas, width: Float) {
        // Animated scenery is skipped entirely under reduced motion.
        if (reducedMotion) return
        val zoneLength = bladeLength()
        val zoneLevel = playHeight()
        val time = elapsedTime

        when (zone.scenery) {
            ZoneId.ICE_RIVER -> {
                // 6.2831855 is 2π, so the sway completes one cycle every 3400 ms; at 850 ms the
                // phase is π/2 and sway is 1.
                val phase = time / 3400f * 6.2831855f
                val sway = sin(phase)
                val drift = time / 2600f * 6.2831855f
                LandscapeRenderer.drawFerry(canvas, paint, width, zoneLevel, zoneLength, sway, drift)
            }

            // The floe's angle argument completes a full cycle every 1200 ms.
            ZoneId.SNOW_PASS -> LandscapeRenderer.drawIceFloe(canvas, paint, width, zoneLevel, zoneLength, time / 1200f * 6.2831855f)
            else -> {}
        }
    }

    /**
     * Ground level in dp, as a fraction of bladeLength; e.g. length 600 with a ratio of 0.8 gives
     * 480.
     */
    fun playHeight() = bladeLength() * zone.snowLineRatio.toFloat()

    /**
     * Usable height above the bottom inset, never below 160 dp: 700 dp with an 80 inset gives 620,
     * while 200 with 80 gives 160.
     */
    fun bladeLength() = max(viewHeightDp() - bottomInset, 160f)

    private fun drawBlade(canvas: Canvas) {
        // Uses the smoothed bladeX, or the view center before updateBladeY has run.
        bladeState.bladeX = bladeCX()
        // The 18 dp offset below play height matches the one used in judgeLineY.
        bladeState.groundY = playHeight() + 18f
        bladeState.scale = LandscapeRenderer.clampScale(bladeLength())

        CardLayoutRenderer.draw(
            canvas, paint,
            bladeState,
            tier, tierColors,
        )
    }


    private fun drawNotes(canvas: Canvas, width: Float) {
        // Without an engine there are no notes to draw.
        val eng = engine ?: return
        // Reads the revision on every draw.
        eng.revision.value

        // Computed once per draw and shared by all notes.
        val size = labelSize()
        eng.activeWords.forEach { note ->
            drawNoteTypes(note)
            label.text = primaryText(note.word)
            // note.x is a fraction of width; noteY maps fallDuration from the lane top (0) to the
            // judge line (1).
            label.x = note.x.toFloat() * width
            label.y = noteY(note.fallDuration.toFloat())
            label.size = size
            label.style = noteStyle(note)
            // The label's scale receives the view width in dp.
            label.scale = width
            label.item = note.item
            TextRendering.draw(canvas, label, displayDensity)

        }
    }


    /**
     * Pinyin mode shows the pronunciation as the main text; all other modes show the display word.
     */
    private fun primaryText(word: GameWord): String = when (promptMode) {
        PromptMode.PINYIN -> word.pronounce
        else -> word.displayWord
    }

    private fun noteStyle(note: ActiveWord) = when {
        // Order matters: a note at or past 82% of its fall is DANGER even when partly typed, e.g.
        // fallDuration 0.9 with typedLength 2.
        note.fallDuration >= 0.82f -> TextRendering.Tone.DANGER
        // In pinyin mode, typing progress does not change the tone.
        promptMode == PromptMode.PINYIN -> TextRendering.Tone.IDLE
        note.typedLength > 0 -> TextRendering.Tone.LOCKED
        else -> TextRendering.Tone.IDLE
    }

    // --- input ---
    private var touchX = -1f
    private var bladeX = -1f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is handled; every other action falls through to View's default
        // handling.
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return super.onTouchEvent(event)

        val state = engine?.state?.value
        // Taps act only without an engine or while it is IDLE; returning false leaves touches
        // during play unconsumed.
        if (state != null && state != GameState.IDLE) return false

        val viewWidth = viewWidthDp()
        if (viewWidth <= 0f) return false

        val localX = event.x / displayDensity
        // The tap y is clamped to 12 dp above play height, so trails never end below the ground.
        val localY = min(event.y / displayDensity, playHeight() - 12f)
        touchX = localX
        lastTapTime = elapsedTime

        // Each tap takes the next tier in catalog order and wraps; with 3 tiers, taps use 0, 1, 2,
        // 0. Setting tier refreshes tierColors.
        val cycledTier = WeaponTierCatalog.tiers[tierIndex % WeaponTierCatalog.tiers.size]
        tierIndex++
        tier = cycledTier
        val scale = LandscapeRenderer.clampScale(bladeLength())
        // The trail starts near the blade tip, shifted by tilt in proportion to blade scale, and
        // ends at the tap.
        effectRenderer.addTrail(bladeCX() - bladeState.tilt * (scale / 100f) * 15f, playHeight() - scale * 0.4f, localX, localY, elapsedTime, cycledTier)
        // Resolves 350 ms later, the same delay onHit uses; the null word keeps tap ripples
        // silent.
        effectRenderer.addRipple(localX, localY, elapsedTime + 90 + 260, 34f, cycledTier, null)
        return true
    }

    private fun updateBladeY(dt: Float) {
        val width = viewWidthDp()
        if (width <= 0f) return
        // On the first update the blade starts at the center.
        if (bladeX < 0f) bladeX = width * 0.5f
        val center = width * 0.5f
        var target = center
        // This picks the note with the largest fallDuration value, which is the one furthest down. On a
        // tie the first note wins because the test is strict. Its x value becomes the
        // horizontal target.
        engine?.activeWords?.fold(-1.0) { best, note ->
            if (note.fallDuration > best) {
                target = note.x.toFloat() * width
            }
            if (note.fallDuration > best) note.fallDuration else best
        }
        // With no notes, the blade follows the last tap; restart resets touchX so the blade
        // returns to center.
        if (engine?.activeWords.isNullOrEmpty() && touchX >= 0f) target = touchX
        // Half-width margin the blade keeps from each edge, from the clamped scale: scale/100 * 36
        // + 6 dp.
        val bladeLen = LandscapeRenderer.clampScale(bladeLength()) / 100f * 36f + 6f
        val clamped =
            target.coerceIn(min(bladeLen, center), max(width - bladeLen, center))
        val diff = clamped - bladeX
        // Within 2 dp the blade stops, so it does not jitter; its direction is left unchanged.
        if (abs(diff) < 2) return
        // Moves at 260 dp/s without overshooting, e.g. a 16 ms frame steps 4.16 dp.
        bladeX += sign(diff) * min(dt / 1000 * 260, abs(diff))
        bladeState.direction = if (diff > 0) 1f else -1f
    }

    /** Reports rolling FPS roughly twice per second, when a listener is installed. */
    private var fpsFrameCount = 0
    private var fpsElapsed = 0f
    private fun reportFps(frameTime: Float) {
        // With no listener, nothing is counted.
        val listener = onFps ?: return
        fpsFrameCount++
        fpsElapsed += frameTime
        // Frames are averaged over at least 500 ms: 30 frames in 510 ms reports about 58.8 FPS,
        // then the counters reset.
        if (fpsElapsed < 500) return
        listener.invoke(fpsFrameCount * 1000f / fpsElapsed)
        fpsFrameCount = 0
        fpsElapsed = 0f
    }

    // ===== lifecycle =====

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the subscription that onDetachedFromWindow dropped, then resumes the frame
        // loop.
        if (engineSubscription == null) engineSubscription = engine?.events?.subscribe(::onGameEvent)
        startGame()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Forces applyZone to rebuild even when the pixel size alone would not differ from the
        // cached values.
        lastZoneKey = ""
    }

    private fun drawNoteTypes(
        note: ActiveWord,
    ) {
        val word = note.word
        // Splits the pronunciation by typedLength and the word's source indexes; only the typed
        // part is used below.
        val split = WordNormalizer.splitTyped(word.pronounce, word.sourceIndexes, note.typedLength)

        when (promptMode) {
            PromptMode.PINYIN -> {
                // In pinyin mode, only the typed part is shown, centred.
                label.upperText = ""
                label.lowerText=  ""
                label.centerText = split.typed
            }

            PromptMode.HANZI, PromptMode.AUDIO -> {
                label.centerText=  ""
                // Hanzi and audio modes show the typed part both above and below.
                label.upperText=  split.typed
                label.lowerText=  split.typed
            }

            else -> {                label.centerText=  ""
                // Every other mode, HANZI_PINYIN among them, shows the full pronunciation above
                // and the typed part below.
                label.upperText = word.pronounce
                label.lowerText  = split.typed }
        }
    }

    private fun noteY(lane: Float): Float {
        val size = fontSize()
        // The lane top sits below topInset by the text ascent plus 0.6 of the descent, so text at
        // lane 0 stays under the inset.
        val top = topInset + TextRendering.ascentFor(size) + TextRendering.descentFor(size) * 0.6f
        return top + lane * (judgeLineY() - top)
    }

    private fun updateGlow() {
        if (fadeStartTime < 0) {
            bladeState.gameOver = false; return
        }
        bladeState.gameOver = true
        // Game-over progress rises from 0 to 1 over 520 ms, e.g. 0.5 at 260 ms after the fade
        // starts.
        bladeState.gameOverProgress = ((elapsedTime - fadeStartTime) / 520f).coerceIn(0f, 1f)
    }

    private fun resolveThreatState(engine: WordGame): CardLayoutRenderer.ThreatState {
        val combo = engine.combo.value
        // A combo of 5 or more switches the blade to FIRED.
        return if (combo >= 5) CardLayoutRenderer.ThreatState.FIRED else CardLayoutRenderer.ThreatState.CALM
    }


    private fun labelSize(): Float {
        val size = fontSize()
        // Pinyin labels are 62% of the font size, rounded: 42 gives 26.
        return if (promptMode == PromptMode.PINYIN) (size * 0.62f).roundToInt().toFloat() else size
    }

    /**
     * A tenth of the width in dp, rounded and clamped to 26..42: 360 dp gives 36, and 200 dp gives
     * 26.
     */
    fun fontSize(): Float = (viewWidthDp() / 10f).roundToInt().toFloat().coerceIn(26f, 42f)

    private fun updateBladeAim(targetX: Float, targetY: Float) {
        val len = LandscapeRenderer.clampScale(bladeLength())
        // Uses the same trail origin as a tap, but with the current tier instead of a cycled one.
        effectRenderer.addTrail(bladeCX() - bladeState.tilt * (len / 100f) * 15f, playHeight() - len * 0.4f, targetX, targetY, elapsedTime, tier)
    }

    /**
     * Before updateBladeY first runs, bladeX is -1, so the center is used.
     */
    private fun bladeCX() = if (bladeX < 0f) viewWidthDp() * 0.5f else bladeX

    /**
     * Clears flash, fade and tap state and the effects; elapsedTime, blade position, tier and idle
     * phase timing carry over.
     */
    fun restart() {
        hitFlashTime = -1f
        comboFlashTime = -1f
        fadeStartTime = -1f
        lastTapTime = -1f
        lastCombo = 0

        bladeState.hitFlash = 0f
        bladeState.comboFlash = 0f
        bladeState.gameOver = false
        touchX = -1f
        effectRenderer.reset()
        invalidate()
    }

    private fun findTargetNote(): ActiveWord? {
        val eng = engine ?: return null
        val notes = eng.activeWords ?: return null
        // Prefers the first note already being typed; otherwise takes the last note in the list.
        return notes.firstOrNull { it.typedLength > 0 } ?: notes.lastOrNull()
    }

    private fun onGameEvent(event: GameEvent) {
        // Events other than these four are ignored.
        when (event) {
            is GameEvent.RoundStarted -> onRoundStart()
            is GameEvent.Hit -> onHit(event)
            is GameEvent.Miss -> onDanger(event)
            is GameEvent.RoundFinished -> onRoundEnded(event)
            else -> {}
        }
    }

    private fun onRoundStart() {
        // A round start counts as a tap, so the blade leaves its idle pose.
        lastTapTime = elapsedTime
        val target = findTargetNote() ?: return
        val x = target.x.toFloat() * viewWidthDp()
        val y = noteY(target.fallDuration.toFloat())
        updateBladeAim(x, y)
    }

    private fun onHit(event: GameEvent.Hit) {
        val vw = viewWidthDp()
        val targetX = event.at.x.toFloat() * vw
        val targetY = noteY(event.at.y.toFloat())
        // Hit effects resolve 350 ms from now; glyph, ripple and popup share this time, and the
        // pinyin label follows 120 ms later.
        val resolveAt = elapsedTime + 90 + 260
        lastTapTime = elapsedTime
        updateBladeAim(targetX, targetY)

        val size = labelSize()
        val text = primaryText(event.word)
        val glyphStyle = if (promptMode == PromptMode.PINYIN) {
            TextRendering.Tone.IDLE
        } else {
            TextRendering.Tone.LOCKED
        }
        effectRenderer.addGlyph(
            targetX,
            targetY,
            resolveAt,
            text,
            size,
            glyphStyle,
            promptMode == PromptMode.PINYIN,
            vw,
            displayDensity,
            0f,
            -1f,
        )
        // In pinyin mode the main text is already the pronunciation, so no extra label is added.
        if (promptMode != PromptMode.PINYIN) {
            effectRenderer.addPinyinLabel(targetX, targetY, event.word.pronounce, resolveAt + 120)
        }
        // Ripple width comes from the measured text; it carries the word so drawRipples can return
        // it for speech.
        effectRenderer.addRipple(targetX, targetY, resolveAt, textWidth(text, size), tier, event.word)

        // NONE maps to an empty hint.
        val hint = hint(event.pickup)
        effectRenderer.addPopup(
            targetX,
            targetY,
            resolveAt,
            primaryLabel(event.word),
            secondaryLabel(event.word),
            formatReward(event.breakdown),
            false,
            hint,
            TextRendering.colorFor(event.pickup),
        )
    }

    private fun onDanger(event: GameEvent.Miss) {
        val vw = viewWidthDp()
        val x = event.at.x.toFloat() * vw
        val y = noteY(event.at.y.toFloat())
        val size = labelSize()
        val text = primaryText(event.word)

        // The miss glyph starts immediately with the DANGER tone, unlike hit effects, which are
        // delayed.
        effectRenderer.addGlyph(
            x,
            y,
            elapsedTime,
            text,
            size,
            TextRendering.Tone.DANGER,
            false,
            vw,
            displayDensity,
            0f,
            1f,
        )
        // The popup gets an empty reward string and the true flag, with no hint or color.
        effectRenderer.addPopup(
            x,
            y,
            elapsedTime,
            primaryLabel(event.word),
            secondaryLabel(event.word),
            "",
            true,
        )

        val eng = engine
        // Once lives reach 0 no hit flash starts; without an engine, the flash still starts.
        if (eng != null && eng.lives.value <= 0) return
        hitFlashTime = elapsedTime
    }

    private fun onRoundEnded(event: GameEvent.RoundFinished) {
        if (event.status == GameState.GAME_OVER) {
            // Cancels both flashes, so only the game-over fade animates from here on.
            fadeStartTime = elapsedTime; hitFlashTime = -1f; comboFlashTime = -1f
        }
    }

    private fun ensureFrame(dt: Float) {
        // Time advances first, so every update below sees this frame's elapsedTime.
        elapsedTime += dt
        updateBladeY(dt)
        // Cycles from 0 to 1 every 2600 ms; at 3900 ms it is 0.5.
        bladeState.idlePhase = elapsedTime % 2600 / 2600
        // With no tap yet, the time since tap is treated as infinitely long.
        val sinceTap = if (lastTapTime < 0) Float.MAX_VALUE else elapsedTime - lastTapTime
        bladeState.sway = CardLayoutRenderer.sway(sinceTap)
        bladeState.idle = sinceTap >= 270 || !CardLayoutRenderer.isCalm(sinceTap)
        ensureSipPhase()
        ensureHitFlash()
        ensureComboFlash()
        updateGlow()
        // Without an engine, the threat state keeps its previous value.
        engine?.let { bladeState.threat = resolveThreatState(it) }
    }

    /**
     * The when is exhaustive over PickupType, so a new pickup type must be added here.
     */
    private fun hint(item: PickupType): String = when (item) {
        PickupType.HEART -> "+1 mạng"
        PickupType.SLOW_MO -> "Chậm lại"
        PickupType.GOLDEN -> "Từ vàng"
        PickupType.TIME -> "+5 giây"
        PickupType.NONE -> ""
    }

    /**
     * The popup headline is the display word in pinyin mode and the meaning otherwise.
     */
    private fun primaryLabel(candidate: GameWord) = when (promptMode) {
        PromptMode.PINYIN -> candidate.displayWord; else -> candidate.mean
    }

    private fun secondaryLabel(candidate: GameWord) = when (promptMode) {
        PromptMode.PINYIN -> candidate.mean; else -> ""
    }

    private fun formatReward(breakdown: Scoring.Breakdown): String {
        // Whole multipliers drop the decimal: 2.0 prints "2", and 1.5 stays "1.5".
        val roundedCombo =
            if (breakdown.comboMultiplier % 1.0 == 0.0) breakdown.comboMultiplier.toInt()
                .toString() else breakdown.comboMultiplier.toString()
        // Multipliers at or below 1 are omitted: total 40 at 1.0 gives "+40", and at 2.0 gives
        // "+40 ×2".
        return if (breakdown.comboMultiplier <= 1.0) "+${breakdown.total}" else "+${breakdown.total} ×$roundedCombo"
    }

    /**
     * Converts the view's pixel width to dp.
     */
    private fun viewWidthDp() = width / displayDensity

    private fun viewHeightDp() = height / displayDensity

    /**
     * A running phase lasts 1500 ms for SIP or 1000 ms for GLANCE; the next one is scheduled 6400
     * ms after it ends.
     */
    private fun ensureSipPhase() {
        val phase = currentPhase
        if (phase != null) {
            val duration = if (phase == CardLayoutRenderer.Phase.SIP) 1500f else 1000f
            val progress = (elapsedTime - phaseStartTime) / duration
            if (progress >= 1) {
                currentPhase = null
                bladeState.phase = null
                bladeState.phaseProgress = 0f
                nextPhaseTime = elapsedTime + 6400f
                return
            }
            bladeState.phase = phase
            bladeState.phaseProgress = progress
            return
        }

        if (elapsedTime < nextPhaseTime) return
        // The phase is chosen by the parity of elapsedTime / 6400. At 6400 it is GLANCE; that ends
        // at 7400, and the next starts at 13800 as SIP. bladeState receives it on the following
        // frame.
        currentPhase = if ((elapsedTime / 6400f).toInt() % 2 == 0) CardLayoutRenderer.Phase.SIP else CardLayoutRenderer.Phase.GLANCE
        phaseStartTime = elapsedTime
    }

    private fun ensureHitFlash() {
        if (hitFlashTime < 0) {
            bladeState.hitFlash = 0f; return
        }
        // The hit flash fades linearly from 1 to 0 over 700 ms.
        val progress = (elapsedTime - hitFlashTime) / 700
        if (progress >= 1) {
            hitFlashTime = -1f; bladeState.hitFlash = 0f; return
        }
        bladeState.hitFlash = 1f - progress
    }

    private fun ensureComboFlash() {
        val combo = engine?.let { it.combo.value } ?: 0
        // Triggers on each new multiple of 5; lastCombo stops a combo that stays at 10 from
        // retriggering. Intensity is 2 from 20 upward.
        if (combo > 0 && combo % 5 == 0 && combo != lastCombo) {
            lastCombo = combo; comboFlashTime = elapsedTime; bladeState.comboIntensity =
                (if (combo >= 20) 2 else 1).toFloat()
        }
        // Resetting when the combo breaks lets a later 5 trigger the flash again.
        if (combo == 0) lastCombo = 0
        if (comboFlashTime < 0) {
            bladeState.comboFlash = 0f; return
        }
        val progress = (elapsedTime - comboFlashTime) / 520
        if (progress >= 1) {
            comboFlashTime = -1f; bladeState.comboFlash = 0f; return
        }
        // Unlike the hit flash, this value rises from 0 to 1 over 520 ms.
        bladeState.comboFlash = progress
    }

    companion object {
        private val VIGNETTE_COLOR = ColorUtils.parseHex("#0b1420")
    }
}
