/*
 * Keeps pools of short-lived visual effects (dart trails, exploding text glyphs, tier ripples,
 * score popups and pinyin labels) and draws them against a caller-supplied clock. Each add method
 * fills the first inactive slot in its pool, or appends a new one, and stamps it with a start
 * time. Each frame the caller invokes the draw methods with the current time; each computes an
 * effect's age or deadline, retires expired slots and draws the rest. Pools only grow, and retired
 * slots are reused, so storage tracks the peak number of effects alive at once. Glyph slots own
 * bitmaps, which are recycled when they expire, are reused or are reset.
 */
package com.zendevo.feature.phi_dao.render

import app.game.catalog.DartTier
import catalog.Decoration
import app.game.catalog.GameWord
import app.game.catalog.WeaponTierCatalog
import ambient.ColorUtils
import ambient.LabelRenderer
import ambient.PaintFactory
import ambient.TierColors
import ambient.TierRenderer
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

class EffectRenderer {
    /**
     * A dart flying from start to end; drawTrails moves it along that line once its delay has
     * passed.
     */
    class Trail {
        var active = false
        var startX = 0f
        var startY = 0f
        var endX = 0f
        var endY = 0f
        var startTime = 0f
        var tier: DartTier = WeaponTierCatalog.tiers.first()
    }

    /**
     * bitmap is the whole text; bitmaps and offsets hold one piece per code point and that piece's
     * horizontal centre relative to x; frames holds the particle state that drives each piece once
     * the glyph bursts.
     */
    class Glyph {
        var active = false
        var x = 0f
        var y = 0f
        var startTime = 0f
        var bitmap: Bitmap? = null
        val bitmaps = ArrayList<Bitmap>(4)
        val offsets = ArrayList<Float>(4)
        val frames = ArrayList<ParticleMath.Particle>(4)
    }

    /**
     * finished is set once this ripple's result has been returned from drawRipples. The slot is
     * not retired before that, even after its animation has ended.
     */
    class Ripple {
        var active = false
        var x = 0f
        var y = 0f
        var startTime = 0f
        var radius = 0f
        var result: GameWord? = null
        var finished = false
        var tier: DartTier = WeaponTierCatalog.tiers.first()
    }

    class Popup {
        var active = false
        var x = 0f
        var y = 0f
        var startTime = 0f
        var text = ""
        var subtitle = ""
        var gain = ""
        var visible = false
        var pickupText = ""
        var count = 0
    }

    /**
     * size holds the time given to addPinyinLabel, and the label is dropped once the draw clock
     * reaches it.
     */
    class PinyinLabel {
        var active = false
        var x = 0f
        var y = 0f
        var size = 0f
        var pinyin = ""
    }

    /**
     * Slot pools, read by the draw methods and filled by the add methods. An entry is live only
     * while its active flag is set.
     */
    val trails = ArrayList<Trail>(8)
    val glyphs = ArrayList<Glyph>(4)
    val ripples = ArrayList<Ripple>(4)
    val popups = ArrayList<Popup>(4)
    val pinyinLabels = ArrayList<PinyinLabel>(4)

    /**
     * Shared paints and scratch objects are mutated on every draw, so one renderer must not draw
     * from two threads at once.
     */
    private val bitmapPaint = Paint().apply { isFilterBitmap = true }
    private val glyphPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val motion = ParticleMath.ParticleFrame()
    private val pathState = DartRenderer.DartPlacement()
    private val textParams = TextRendering.TextParams()
    /**
     * Built once from the tier catalog. If two tiers share an id, the last one wins.
     */
    private val tierImages = WeaponTierCatalog.tiers.associate { it.id.id to TierColors(it) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val drawRect = RectF()

    /**
     * getValue throws if the tier's id was not in the catalog when this renderer was built.
     */
    fun imageFor(tier: DartTier): TierColors = tierImages.getValue(tier.id.id)

    /**
     * Draws the bitmap scaled into a width×height box centred on (x, y). The shared paint's alpha
     * is overwritten on each call.
     */
    fun drawBitmap(canvas: Canvas, bitmap: Bitmap, x: Float, y: Float, width: Float, height: Float, alpha: Int) {
        bitmapPaint.alpha = alpha
        drawRect.set(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f)
        canvas.drawBitmap(bitmap, null, drawRect, bitmapPaint)
    }

    fun drawTrails(
        canvas: Canvas,
        pool: PaintFactory,
        time: Float,
    ) {
        for (trail in trails) {
            if (!trail.active) continue
            val age = time - trail.startTime
            // Progress runs from 0 to 1 over TRAIL_DURATION after TRAIL_DELAY. At age 220,
            // progress is (220−90)/260 = 0.5 and the dart sits midway. At age 350 it reaches 1 and
            // the slot is retired.
            if (!Timing.Window.isWithinWindow(age)) continue
            val progress = (age - TRAIL_DELAY) / TRAIL_DURATION
            if (progress >= 1f) {
                trail.active = false
                continue
            }
            pathState.x = trail.startX + (trail.endX - trail.startX) * progress
            pathState.y = trail.startY + (trail.endY - trail.startY) * progress
            // The heading always points from start to end, whatever the current progress.
            pathState.angle = atan2(trail.endY - trail.startY, trail.endX - trail.startX)
            pathState.startX = trail.startX
            pathState.startY = trail.startY
            pathState.fade = progress
            DartRenderer.drawDart(canvas, pool, trail.tier, imageFor(trail.tier), pathState)
        }
    }

    fun drawPinyinLabels(
        canvas: Canvas,
        time: Float,
        scale: Float,
        boost: Float,
        spread: Float,
    ) {
        for (label in pinyinLabels) {
            if (!label.active) continue
            // The stored deadline is compared directly with the clock; no age is computed.
            if (time >= label.size) {
                label.active = false
                continue
            }
            // The pinyin string is passed as both text arguments.
            TextRendering.TextDrawer.drawPinyin(canvas, label.pinyin, label.pinyin, label.x, label.y, scale, boost, spread)
        }
    }

    fun drawRipples(
        canvas: Canvas,
        time: Float,
    ): GameWord? {
        var collected: GameWord? = null
        for (ripple in ripples) {
            if (!ripple.active) continue
            val age = time - ripple.startTime
            // Ripples whose start lies in the future are skipped entirely and cannot yet hand out
            // a result.
            if (age < 0f) continue
            // Each ripple hands its result out once, on the first call after it has started in
            // which no earlier ripple has handed one out. A call returns at most one word, the
            // first in list order.
            if (!ripple.finished && collected == null) {
                ripple.finished = true
                collected = ripple.result
            }
            val progress = age / RIPPLE_DURATION
            if (progress >= 1f) {
                // An expired ripple whose result was blocked by an earlier ripple stays active, so
                // a later call can still return its result before the slot is retired.
                if (!ripple.finished) continue
                ripple.active = false
                // The result is cleared so a retired slot holds no word.
                ripple.result = null
                continue
            }
            TierRenderer.drawTier(canvas, ripple.tier, imageFor(ripple.tier), ripple.x, ripple.y, progress, ripple.radius)
        }
        return collected
    }

    fun drawPopups(
        canvas: Canvas,
        time: Float,
        scale: Float,
        pulse: Boolean,
        spread: Float,
    ) {
        for (popup in popups) {
            if (!popup.active) continue
            val age = time - popup.startTime
            if (age < 0f) continue
            // The test is strict, so at exactly POPUP_DURATION the popup is still drawn, with
            // progress 1 and alpha 0.
            if (age > POPUP_DURATION) {
                popup.active = false
                continue
            }
            val progress = age / POPUP_DURATION
            // The popup fades in over the first 12% and fades out over the last 30%. At progress
            // 0.06 this gives 0.5, at 0.5 it gives 1, and at 0.85 it gives 0.15/0.30 = 0.5.
            val fadeIn = if (progress < 0.12f) progress / 0.12f else min((1f - progress) / 0.30f, 1f)
            val alpha = when {
                !pulse -> fadeIn
                // With pulse set, the popup stays fully opaque and fades only over the last 15%.
                // At progress 0.925, alpha is 1 − 0.075/0.15 = 0.5.
                progress > 0.85f -> 1f - (progress - 0.85f) / 0.15f
                else -> 1f
            }
            LabelRenderer.drawLabel(
                canvas,
                popup.text,
                popup.subtitle,
                popup.gain,
                popup.x,
                popup.y - progress * 26f,
                alpha,
                scale,
                popup.visible,
                popup.pickupText,
                popup.count,
                spread,
            )
        }
    }

    fun drawGlyphs(
        canvas: Canvas,
        time: Float,
        scale: Float,
    ) {
        for (glyph in glyphs) {
            if (!glyph.active) continue
            val age = time - glyph.startTime
            if (age > GLYPH_DURATION) {
                // Bitmaps are recycled before the slot is retired, so an expired glyph holds no
                // pixel memory.
                recycleGlyph(glyph)
                glyph.active = false
                continue
            }
            val bitmap = glyph.bitmap ?: continue
            // Bitmaps are rendered at scale times the layout size, so dividing by scale gives the
            // size in layout units.
            val width = bitmap.width / scale
            val height = bitmap.height / scale
            when {
                // Before its start time, the glyph is drawn still and fully opaque.
                age < 0f -> drawBitmap(canvas, bitmap, glyph.x, glyph.y, width, height, 255)
                age < GLYPH_SHAKE -> {
                    drawBitmap(canvas, bitmap, glyph.x + ParticleMath.wobble(age), glyph.y, width, height, 255)
                }
                else -> {
                    // The burst clock starts after the shake phase.
                    val burstAge = age - GLYPH_SHAKE
                    val flashActive = burstAge < GLYPH_FLASH
                    if (flashActive) {
                        // Over GLYPH_FLASH the flash radius grows from 0.32 to 0.82 of the glyph
                        // width while its alpha falls as (1 − intensity)^1.4. At burstAge 55,
                        // intensity is 0.5, the radius is 0.57 of the width and the alpha is about
                        // 0.38.
                        val intensity = burstAge / GLYPH_FLASH
                        val flashRadius = width * (0.32f + 0.5f * intensity)
                        val flashAlpha = (1f - intensity).toDouble().pow(1.4).toFloat()
                        glyphPaint.reset()
                        glyphPaint.isAntiAlias = true
                        glyphPaint.shader = RadialGradient(
                            glyph.x,
                            glyph.y,
                            flashRadius,
                            intArrayOf(
                                ColorUtils.colorWithAlpha(0xFF, 0xF9, 0xE7, 0.9f * flashAlpha),
                                ColorUtils.colorWithAlpha(0xFF, 0xE9, 0xB8, 0.45f * flashAlpha),
                                ColorUtils.colorWithAlpha(0xFF, 0xE9, 0xB8, 0f),
                            ),
                            floatArrayOf(0f, 0.45f, 1f),
                            Shader.TileMode.CLAMP,
                        )
                        canvas.drawCircle(glyph.x, glyph.y, flashRadius, glyphPaint)
                        // The shader is detached so the gradient does not carry over to later uses
                        // of the shared paint.
                        glyphPaint.shader = null
                    }
                    // Only pieces that have both a bitmap and a particle frame are drawn.
                    val active = min(glyph.bitmaps.size, glyph.frames.size)
                    for (i in 0 until active) {
                        ParticleMath.updateParticle(glyph.frames[i], burstAge, motion)
                        // Fully faded pieces are skipped.
                        if (motion.alpha <= 0f) continue
                        val glyphBitmap = glyph.bitmaps[i]
                        val save = canvas.save()
                        canvas.translate(glyph.x + glyph.offsets[i] + motion.x, glyph.y + motion.y)
                        // The piece is rotated by motion.size, converted from radians to degrees,
                        // then scaled uniformly by motion.rotation, about its own centre.
                        canvas.rotate((motion.size * 180.0 / PI).toFloat())
                        canvas.scale(motion.rotation, motion.rotation)
                        drawBitmap(
                            canvas,
                            glyphBitmap,
                            0f,
                            0f,
                            glyphBitmap.width / scale,
                            glyphBitmap.height / scale,
                            (motion.alpha.coerceIn(0f, 1f) * 255f).toInt(),
                        )
                        // Restoring to the saved count keeps one piece's transform from leaking
                        // into the next piece or later draws.
                        canvas.restoreToCount(save)
                    }
                }
            }
        }
    }

    /**
     * The same shared paint is returned each time, so any earlier caller's size is overwritten. A
     * typeface is created on every call.
     */
    private fun configureTextPaint(size: Float): Paint =
        textPaint.apply {
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            textSize = size
        }

    fun resetAll() {
        // Glyph bitmaps are freed; other slots are only deactivated and stay in their pools for
        // reuse.
        for (glyph in glyphs) {
            recycleGlyph(glyph)
            glyph.active = false
        }
        for (trail in trails) trail.active = false
        for (ripple in ripples) ripple.active = false
        for (popup in popups) popup.active = false
        for (label in pinyinLabels) label.active = false
    }

    private fun recycleGlyph(glyph: Glyph) {
        // Fields are nulled and lists cleared after recycling, so drawGlyphs never reaches a
        // recycled bitmap: a null bitmap is skipped, and empty lists draw no pieces.
        glyph.bitmap?.recycle()
        glyph.bitmap = null
        for (bitmap in glyph.bitmaps) bitmap.recycle()
        glyph.bitmaps.clear()
        glyph.offsets.clear()
    }

    private fun renderTextBitmap(
        text: String,
        fontSize: Float,
        tone: TextRendering.Tone,
        showText: Boolean,
        spacing: Float,
        scale: Float,
    ): Bitmap {
        val glyphWidth = configureTextPaint(fontSize).measureText(text)
        // Padding of twice the font size around the measured text.
        val padding = 1f * fontSize * 2f
        val width = glyphWidth + padding
        val height = padding + fontSize
        // Each side is clamped to at least one pixel, so empty text or a tiny scale still produces
        // a valid bitmap.
        val bitmap = Bitmap.createBitmap(max((width * scale).toInt(), 1), max((height * scale).toInt(), 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Drawing is done in layout units; the canvas scale maps it onto the larger bitmap.
        canvas.scale(scale, scale)
        // textParams is shared scratch state and is fully rewritten for each bitmap.
        textParams.text = text
        textParams.centerX = width / 2f
        textParams.centerY = height / 2f
        textParams.fontSize = fontSize
        textParams.tone = tone
        textParams.prefix = ""
        textParams.suffix = ""
        // The label is filled only when showText is set.
        textParams.label = if (showText) text else ""
        textParams.width = width
        textParams.decoration = Decoration.NONE
        TextRendering.TextDrawer.drawText(canvas, textParams, scale)
        return bitmap
    }

    fun addTrail(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        time: Float,
        tier: DartTier,
    ) {
        // The first inactive slot is reused in list order; a new slot is appended only when all
        // are busy.
        val slot = trails.firstOrNull { !it.active } ?: Trail().also { trails.add(it) }
        slot.apply {
            active = true
            this.startX = startX
            this.startY = startY
            this.endX = endX
            this.endY = endY
            startTime = time
            this.tier = tier
        }
    }

    fun addPinyinLabel(
        x: Float,
        y: Float,
        pinyin: String,
        time: Float,
    ) {
        // Empty pinyin is ignored and takes no slot.
        if (pinyin.isEmpty()) return
        val slot = pinyinLabels.firstOrNull { !it.active } ?: PinyinLabel().also { pinyinLabels.add(it) }
        slot.apply {
            active = true
            this.x = x
            this.y = y
            this.pinyin = pinyin
            // The incoming time is stored as the label's expiry, not as a start time.
            size = time
        }
    }

    fun addRipple(
        x: Float,
        y: Float,
        time: Float,
        radius: Float,
        tier: DartTier,
        result: GameWord?,
    ) {
        val slot = ripples.firstOrNull { !it.active } ?: Ripple().also { ripples.add(it) }
        slot.apply {
            active = true
            this.x = x
            this.y = y
            startTime = time
            this.radius = radius
            this.tier = tier
            this.result = result
            // Clearing finished lets this slot's new result be handed out by drawRipples.
            finished = false
        }
    }

    fun addPopup(
        x: Float,
        y: Float,
        time: Float,
        text: String,
        subtitle: String,
        gain: String,
        visible: Boolean,
        pickupText: String = "",
        count: Int = 0,
    ) {
        val slot = popups.firstOrNull { !it.active } ?: Popup().also { popups.add(it) }
        slot.apply {
            active = true
            this.x = x
            this.y = y
            startTime = time
            this.text = text
            this.subtitle = subtitle
            this.gain = gain
            this.visible = visible
            this.pickupText = pickupText
            this.count = count
        }
    }

    fun addGlyph(
        x: Float,
        y: Float,
        time: Float,
        text: String,
        fontSize: Float,
        tone: TextRendering.Tone,
        showText: Boolean,
        spacing: Float,
        scale: Float,
        spreadX: Float,
        spreadY: Float,
    ) {
        val slot = glyphs.firstOrNull { !it.active } ?: Glyph().also { glyphs.add(it) }
        // A reused slot may still hold bitmaps from its previous glyph, so they are freed before
        // new ones are made.
        recycleGlyph(slot)
        slot.active = true
        slot.x = x
        slot.y = y
        slot.startTime = time
        slot.bitmap = renderTextBitmap(text, fontSize, tone, showText, spacing, scale)
        val characters = splitCharacters(text)
        val widths = FloatArray(characters.size)
        val paint = configureTextPaint(fontSize)
        var total = 0f
        for (i in characters.indices) {
            widths[i] = paint.measureText(characters[i])
            total += widths[i]
        }
        // Pieces are laid out side by side and centred on x. With widths 10, 20 and 30, the total
        // is 60, the cursor starts at −30, and the offsets are −25, −5 and 25.
        var cursor = -total / 2f
        for (i in characters.indices) {
            val popupWidth = widths[i]
            slot.bitmaps.add(renderTextBitmap(characters[i], fontSize, tone, showText, spacing, scale))
            slot.offsets.add(cursor + popupWidth / 2f)
            cursor += popupWidth
        }
        // One particle frame is laid out per code point, which drawGlyphs pairs with the piece at
        // the same index.
        ParticleMath.layoutParticles(characters.size, spreadX, spreadY, slot.frames)
    }

    /**
     * The text is split by code point, so a surrogate pair stays in one piece. Empty text yields
     * an empty list and therefore no pieces.
     */
    private fun splitCharacters(text: String): List<String> {
        val result = ArrayList<String>(text.length)
        var index = 0
        while (index < text.length) {
            val codePoint = text.codePointAt(index)
            val nextIndex = index + Character.charCount(codePoint)
            result += text.substring(index, nextIndex)
            index = nextIndex
        }
        return result
    }

    companion object {
        // Effect timings, in the same units as the time passed to the draw calls.
        private const val TRAIL_DELAY = 90f
        /**
         * A trail is drawn from age 90 to age 350.
         */
        private const val TRAIL_DURATION = 260f
        private const val RIPPLE_DURATION = 300f
        private const val POPUP_DURATION = 1200f
        private const val GLYPH_DURATION = 420f
        /**
         * A glyph shakes from age 0 to 80, flashes until age 190 and lets its pieces fly until it
         * is retired after age 420.
         */
        private const val GLYPH_SHAKE = 80f
        private const val GLYPH_FLASH = 110f
    }
}
