/*
 * Paints layered night landscapes onto an Android Canvas. drawScene lays down the sky gradient and
 * stars, then the one zone's scenery picked by zone id, then the moon. drawZone adds the backdrop
 * hills and mounds at the zone's horizon, while drawFerry, drawIceFloe and innCandlePositions
 * serve animated pieces and light positions for callers. Each scenery routine builds a Viewport
 * that turns fixed design units into pixels around a baseline and draws its shapes back to front.
 * Paints, gradients, a rect and a shared path come from the PaintFactory passed in, and that path
 * is rewound before each new shape. Jitter in positions and sizes comes from a seeded sine hash,
 * so the same pane size redraws identically.
 */
package ambient

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Shader
import app.game.catalog.Zone
import app.game.catalog.ZoneId
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Draws the zone landscapes: the sky (gradient, stars, moon), the backdrop
 * hills and mounds, and the scenery of each of the six zones. Deterministic
 * hash noise keeps every frame reproducible.
 */
object LandscapeRenderer {

    // Scratch lists reused by drawWaves.
    private val peakXs = ArrayList<Float>(8)
    /**
     * With peakXs these hold one drift layer's apex points, and leftSpans/rightSpans its flank
     * widths; all four are cleared at the start of each layer and read by both the fill pass and
     * the cap pass.
     */
    private val peakYs = ArrayList<Float>(8)
    private val leftSpans = ArrayList<Float>(8)
    private val rightSpans = ArrayList<Float>(8)

    private val STAR_COLOR = ColorUtils.parseHex("#eef4fa")
    private val SAIL_INK = ColorUtils.parseHex("#3b2a22")
    private val RIPPLE_FILL = ColorUtils.colorWithAlpha(143, 166, 189, 0.85f)
    private val RIPPLE_LINE = ColorUtils.colorWithAlpha(226, 236, 246, 0.34f)
    private val ACCENT_RED = ColorUtils.parseHex("#c9313e")
    private val SNOW_LIGHT = ColorUtils.parseHex("#eef4fa")
    private val MOON_COLOR = ColorUtils.parseHex("#c8d6e6")
    private val MOON_GLOW = ColorUtils.colorWithAlpha(160, 178, 198, 0.55f)
    private val SNOW_FIELD = ColorUtils.parseHex("#f6fafd")
    private val WHITE = ColorUtils.parseHex("#ffffff")
    private val PEAK_FACE = ColorUtils.parseHex("#0d1c26")
    private val PEAK_LIT = ColorUtils.parseHex("#2c5a63")
    private val PEAK_SHADOW = ColorUtils.parseHex("#15303c")
    private val SNOW_CAP_FAR = ColorUtils.colorWithAlpha(226, 240, 246, 0.75f)
    private val SNOW_CAP = ColorUtils.colorWithAlpha(238, 246, 250, 0.95f)
    private val REED_GLOW = ColorUtils.colorWithAlpha(155, 232, 208, 0.28f)
    private val MIST_TOP = ColorUtils.colorWithAlpha(207, 238, 226, 0.9f)
    private val MIST_BOTTOM = ColorUtils.colorWithAlpha(207, 238, 226, 0.25f)
    private val JADE_LIGHT = ColorUtils.parseHex("#9be8d0")
    private val JADE_DARK = ColorUtils.parseHex("#1a3a3a")

    // Crater x, y and radius, relative to the moon radius.
    private val GLOW_SPOTS = floatArrayOf(-0.3f, -0.25f, 0.16f, 0.22f, 0.1f, 0.2f, -0.05f, 0.35f, 0.12f)

    // Per peak: x ratio, rise, half width, far flag (> 0 means far).
    private val PEAK_DATA = floatArrayOf(
        0.12f, 44f, 30f, 1f, 0.78f, 40f, 28f, 1f, 0.3f, 74f, 46f, 0f,
        0.62f, 58f, 38f, 0f, 0.46f, 34f, 26f, 0f,
    )
    /**
     * Fractions of a near peak's half width for its two ridge lines; each fraction also sets how
     * far below the apex its ridge starts (fraction × 0.7 of the peak height).
     */
    private val REED_STEMS = floatArrayOf(0.34f, 0.6f)
    private val WOOD_DARK = ColorUtils.parseHex("#4a3a34")
    private val BLOSSOM = ColorUtils.parseHex("#f2a6b8")
    /**
     * Per blossom: x, y and radius in the 70-unit branch space of drawReedStalk, multiplied by its
     * k; negative y lies above the branch foot.
     */
    private val BLOSSOM_SPOTS = floatArrayOf(18f, -46f, 4f, 28f, -40f, 3.2f, 10f, -56f, 3f, 4f, -44f, 2.6f)
    private val TRUNK = ColorUtils.parseHex("#7a4a2a")
    private val RED_ACCENT = ColorUtils.parseHex("#c9313e")
    private val GOLD = ColorUtils.parseHex("#e8b756")

    // Per halo: radius factor, strength.
    private val LANTERN_HALOS = floatArrayOf(3.4f, 0.16f, 1.7f, 0.26f)

    // Per layer: height ratio, alpha, count, drop ratio, capped flag.
    private val WAVE_LAYERS = floatArrayOf(
        1f, 0.2f, 3f, 0f, 1f, 0.68f, 0.3f, 4f, 0.16f, 1f, 0.4f, 0.42f, 6f,
        0.3f, 0f,
    )
    private val DRIFT_HIGHLIGHT = ColorUtils.colorWithAlpha(238, 244, 250, 0.75f)
    private val BLACK_INK = ColorUtils.parseHex("#150e14")
    private val SOFT_LINE = ColorUtils.colorWithAlpha(238, 244, 250, 0.5f)
    private val LANTERN_GOLD = ColorUtils.parseHex("#e8b756")
    /**
     * Alpha fraction per inn window, indexed by window number 0 to 2.
     */
    private val WINDOW_ALPHAS = floatArrayOf(0.9f, 0.7f, 0.85f)

    // Per lantern on the line: x offset, size.
    private val TREE_DATA = floatArrayOf(8f, 19f, 35f, 17f, 62f, 19f)
    private val RIVER_DEEP = ColorUtils.parseHex("#1b2f3f")
    private val RIVER_MIST = ColorUtils.colorWithAlpha(174, 188, 205, 0.3f)
    private val BRIDGE_WOOD = ColorUtils.parseHex("#5c4632")
    /**
     * Per spike: x as a fraction of the width, then its height in design units above river design
     * y 54.
     */
    private val WATER_SPIKES = floatArrayOf(0.11f, 12f, 0.18f, 16f, 0.26f, 10f, 0.78f, 14f, 0.86f, 11f)
    /**
     * Per mist squiggle: x as a fraction of the width, then its design y.
     */
    private val WAVE_DATA = floatArrayOf(0.14f, 90f, 0.5f, 94f, 0.72f, 88f)
    private val ROOF_DARK = ColorUtils.parseHex("#2f3a48")
    private val GATE_DOOR = ColorUtils.parseHex("#151b24")
    /**
     * x fractions of the six blocks that stand on top of the Snow Pass wall, three near each edge.
     */
    private val WALL_NOTCHES = floatArrayOf(0.03f, 0.14f, 0.25f, 0.69f, 0.8f, 0.91f)
    /**
     * Per orb: x fraction of the width, design y, and radius in design units, floored at 1 px when
     * drawn.
     */
    private val ORB_DATA = floatArrayOf(0.16f, 66f, 2.6f, 0.84f, 66f, 2.6f, 0.5f, 50f, 3.4f)
    private val GOLD_BRIGHT = ColorUtils.parseHex("#e8b756")
    private val BRONZE = ColorUtils.parseHex("#c98f4a")
    private val PALE_TRIM = ColorUtils.colorWithAlpha(238, 244, 250, 0.85f)
    private val ROOF_TRIM = ColorUtils.colorWithAlpha(238, 244, 250, 0.8f)
    private val WALL_RED = ColorUtils.parseHex("#8f2525")
    private val WALL_ACCENT = ColorUtils.parseHex("#c9313e")
    private val DARK_GATE = ColorUtils.parseHex("#2a1118")

    // ---------------------------------------------------------------------
    // Stars.
    // ---------------------------------------------------------------------
    private fun drawStarField(canvas: Canvas, pool: PaintFactory, width: Float, height: Float) {
        // One star per 34 px of width: 1080 px gives round(31.76) = 32 stars.
        val count = Math.round(width / 34f)
        val stroke = pool.fill(STAR_COLOR)
        for (i in 0 until count) {
            // Each coordinate uses its own seed multiplier, so x, y, radius and alpha of one star
            // draw on different hash values; y stays in the top 55% of the height.
            val x = hash(i * 3 + 1) * width
            val y = hash(i * 7 + 3) * height * 0.55f
            val r = 0.7f + hash(i * 11 + 5) * 1.1f
            // Alpha runs from 0.25 to 0.6 of full, about 63 to 153 out of 255, so stars differ in
            // brightness.
            stroke.alpha = ((0.25f + hash(i * 13 + 7) * 0.35f) * 255).toInt()
            canvas.drawCircle(x, y, r, stroke)
        }
        // Puts the paint back to full alpha once the per-star alpha changes are done.
        stroke.alpha = 255
    }

    // ---------------------------------------------------------------------
    // Sky pieces.
    // ---------------------------------------------------------------------
    private fun drawSkyGradient(canvas: Canvas, pool: PaintFactory, palette: ZoneColors, width: Float, height: Float) {
        val g = pool.gradient()
        // Three stops: palePaper at the top, lightInk at 60% of the height, inkForeground at the
        // bottom; CLAMP holds the end colors outside that range.
        g.shader = LinearGradient(
            0f, 0f, 0f, height,
            intArrayOf(palette.palePaper, palette.lightInk, palette.inkForeground),
            floatArrayOf(0f, 0.6f, 1f),
            Shader.TileMode.CLAMP,
        )
        canvas.drawRect(0f, 0f, width, height, g)
        // Clears the shader once drawn, so the gradient paint handed back by the pool does not
        // carry it.
        g.shader = null
    }

    // ---------------------------------------------------------------------
    // Hills + mounds.
    // ---------------------------------------------------------------------
    /** A full-width hill band: one cubic crest line filled down to the bottom of the pane. */
    private fun drawHill(
        canvas: Canvas,
        pool: PaintFactory,
        color: Int,
        width: Float,
        height: Float,
        baseline: Float,
        amplitude: Float,
    ) {
        val path = pool.path().apply {
            rewind()
            moveTo(0f, baseline)
            // The curve starts at the baseline, pulls up near a quarter width and down near 0.55
            // width, and ends 0.6 × amplitude above the baseline. A negative amplitude flips it:
            // with -12 the right end sits 7.2 px below the baseline.
            cubicTo(width * 0.25f, baseline - amplitude, width * 0.55f, baseline + amplitude, width, baseline - amplitude * 0.6f)
            lineTo(width, height)
            lineTo(0f, height)
            close()
        }
        canvas.drawPath(path, pool.fill(color))
    }

    /** White half-ellipse mounds along the bottom edge. */
    private fun drawClouds(canvas: Canvas, pool: PaintFactory, width: Float, height: Float) {
        val paint = pool.fill(WHITE)
        // 140 of 255 makes the mounds about 55% opaque.
        paint.alpha = 140
        val path = pool.path()
        for (i in 0 until 5) {
            // Centers step by 0.21 of the width from 0.08, each pushed right by up to 0.06 width;
            // the fifth starts at 0.92 width.
            val cx = width * (0.08f + i * 0.21f) + hash(i * 7) * width * 0.06f
            val rx = width * (0.09f + hash(i * 3) * 0.05f)
            val ry = 7f + hash(i * 11) * 5f
            // Each mound sits 10 to 18 px above the bottom edge.
            val cy = height - 10f - hash(i * 5) * 8f
            path.rewind()
            // Sweeping from π to 2π takes only one half of the ellipse; close() then joins its
            // ends with a flat base.
            ArcPaths.addEllipseArc(path, cx, cy, rx, ry, 3.1415927f, 6.2831855f)
            path.close()
            canvas.drawPath(path, paint)
        }
        paint.alpha = 255
    }

    // ---------------------------------------------------------------------
    // Drifts.
    // ---------------------------------------------------------------------
    /** Three layers of jagged drifts, some with lit caps, plus a faint haze at the baseline. */
    private fun drawWaves(canvas: Canvas, pool: PaintFactory, palette: ZoneColors, width: Float, baseline: Float) {
        // Drift size unit: 8.5% of the width, but never under 56 px; 1080 px gives 91.8, while 400
        // px gives 34 and so uses 56.
        val unit = max(0.085f * width, 56f)
        for (layer in 0 until 3) {
            // WAVE_LAYERS holds five floats per layer, so layer n starts at n × 5.
            val base = layer * 5
            val heightRatio = WAVE_LAYERS[base]
            val layerAlpha = WAVE_LAYERS[base + 1]
            val count = WAVE_LAYERS[base + 2].toInt()
            val drop = WAVE_LAYERS[base + 3] * unit
            val capped = WAVE_LAYERS[base + 4] > 0f
            // Each later layer sits lower: layer 0 on the baseline, layer 1 at 0.16 unit below,
            // layer 2 at 0.3 unit below.
            val groundY = baseline + drop
            peakXs.clear()
            peakYs.clear()
            leftSpans.clear()
            rightSpans.clear()
            for (i in 0 until count) {
                // Peaks sit at the centers of equal slots, moved by up to ±7% of the width; with 3
                // peaks the slots are 1/6, 1/2 and 5/6.
                val slot = (i + 0.5f) / count + (hash(layer * 31 + i) - 0.5f) * 0.14f
                // Rise is 0.62 to 1.24 times unit × heightRatio, so on layer 0 with unit 91.8 it
                // lies between about 57 and 114 px.
                val rise = unit * heightRatio * (hash(layer * 17 + i * 7) * 0.62f + 0.62f)
                val span = width / count * (hash(base + i) * 0.4f + 0.62f)
                peakXs.add(slot * width)
                peakYs.add(groundY - rise)
                // Flank widths are 0.7 to 1.4 times the span, chosen apart for each side, so a
                // peak leans one way or the other.
                leftSpans.add((hash(layer * 9 + i) * 0.7f + 0.7f) * span)
                rightSpans.add(span * (hash(layer * 13 + i) * 0.7f + 0.7f))
            }
            // The nearest layer uses deepInk, the two behind it lightInk; the alpha grows from 0.2
            // to 0.42 toward the front.
            val paint = pool.fill(if (layer == 2) palette.deepInk else palette.lightInk)
            paint.alpha = (layerAlpha * 255f).toInt()
            val path = pool.path()
            path.rewind()
            // Starting at -width and ending at 2 × width lets jittered peaks and wide flanks run
            // past both edges without the fill leaving a gap.
            path.moveTo(-width, groundY)
            for (i in 0 until count) {
                path.lineTo(peakXs[i] - leftSpans[i], groundY)
                path.lineTo(peakXs[i], peakYs[i])
                path.lineTo(peakXs[i] + rightSpans[i], groundY)
            }
            path.lineTo(width * 2f, groundY)
            // The fill runs 2 units below the layer's ground line, so the next layer down never
            // shows a gap above it.
            val bottom = 2f * unit + groundY
            path.lineTo(width * 2f, bottom)
            path.lineTo(-width, bottom)
            path.close()
            canvas.drawPath(path, paint)
            // Only layers 0 and 1 have caps; layer 2's flag is 0.
            if (capped) {
                val capPaint = pool.fill(DRIFT_HIGHLIGHT)
                // Cap alpha is the layer alpha × 0.55 × 0.75: layer 0 gives 21 of 255, layer 1
                // gives 31.
                capPaint.alpha = (layerAlpha * 0.55f * 0.75f * 255f).toInt()
                for (i in 0 until count) {
                    val rise = groundY - peakYs[i]
                    if (rise <= 0f) continue
                    // capY lies 26% of the way down from the apex, so t is always 0.26 and the
                    // cap's outer corners land on the flank lines at that depth.
                    val capY = peakYs[i] + 0.26f * rise
                    val t = (capY - peakYs[i]) / rise
                    path.rewind()
                    path.moveTo(peakXs[i], peakYs[i])
                    path.lineTo(peakXs[i] + rightSpans[i] * t, capY)
                    // These two inner points rise above capY, giving the cap's lower edge a small
                    // notch.
                    path.lineTo(peakXs[i] + rightSpans[i] * 0.06f, capY - 0.07f * rise)
                    path.lineTo(peakXs[i] - leftSpans[i] * 0.1f, capY - rise * 0.03f)
                    path.lineTo(peakXs[i] - leftSpans[i] * t, capY)
                    path.close()
                    canvas.drawPath(path, capPaint)
                }
            }
        }
        val haze = pool.gradient()
        // The haze fades from transparent at the baseline to 12% alpha 0.9 unit below it,
        // softening where the drifts meet the ground.
        val hazeBottom = baseline + unit * 0.9f
        haze.shader = LinearGradient(
            0f, baseline, 0f, hazeBottom,
            ColorUtils.colorWithAlpha(226, 235, 245, 0f),
            ColorUtils.colorWithAlpha(226, 235, 245, 0.12f),
            Shader.TileMode.CLAMP,
        )
        canvas.drawRect(0f, baseline, width, hazeBottom, haze)
        haze.shader = null
    }

    // ---------------------------------------------------------------------
    // Plum branches (Plum Forest).
    // ---------------------------------------------------------------------
    private fun drawReedStalk(canvas: Canvas, pool: PaintFactory, x: Float, y: Float, size: Float, flip: Boolean) {
        // The branch is drawn in a 70-unit design space; k turns it to the requested size, so size
        // 35 gives k = 0.5.
        val k = size / 70f
        val save = canvas.save()
        canvas.translate(x, y)
        // A scale of -1 on x mirrors the branch about its foot, so flipped branches lean the other
        // way.
        canvas.scale(if (flip) -1f else 1f, 1f)
        val paint = pool.stroke(WOOD_DARK, max(5f * k, 1.6f))
        val path = pool.path()
        path.rewind()
        path.moveTo(0f, 0f)
        // Main stem from the foot up to (8, -58), bent by the cubic controls; stroke width is 5 ×
        // k but not under 1.6 px.
        path.cubicTo(-5f * k, -26f * k, -2f * k, -44f * k, 8f * k, -58f * k)
        canvas.drawPath(path, paint)

        path.rewind()
        // A closed leaf shape made of two cubics between (7, -44) and (31, -42), filled with the
        // wood color.
        path.moveTo(7f * k, -44f * k)
        path.cubicTo(18f * k, -51f * k, 25f * k, -50f * k, 31f * k, -42f * k)
        path.cubicTo(22f * k, -36f * k, 14f * k, -36f * k, 7f * k, -44f * k)
        path.close()
        canvas.drawPath(path, pool.fill(WOOD_DARK))

        val blossomPaint = pool.fill(BLOSSOM)
        var i = 0
        // Reads BLOSSOM_SPOTS three floats at a time; each radius is floored at 1 px, so blossoms
        // stay visible when the branch is small.
        while (i < BLOSSOM_SPOTS.size) {
            canvas.drawCircle(
                BLOSSOM_SPOTS[i] * k,
                BLOSSOM_SPOTS[i + 1] * k,
                max(BLOSSOM_SPOTS[i + 2] * k, 1f),
                blossomPaint,
            )
            i += 3
        }
        // Restores to the saved count, undoing both the translate and the mirror before the next
        // branch.
        canvas.restoreToCount(save)
    }

    /** Between two and five blossom branches spread across the width. */
    private fun drawReeds(canvas: Canvas, pool: PaintFactory, width: Float, baseline: Float, height: Float) {
        // One branch per 150 px of width, kept between 2 and 5: 1080 px gives round(7.2) = 7,
        // clamped to 5.
        val count = Math.round(width / 150f).coerceIn(2, 5)
        val v = Viewport(width, baseline, 102f, height)
        for (i in 0 until count) {
            val slot = (i + 0.5f) / count
            // Slots left of center are pulled toward the left edge and slots right of it toward
            // the right: with 5 branches, 0.1, 0.3, 0.5, 0.7, 0.9 become 0.068, 0.204, 0.66,
            // 0.796, 0.932.
            val thinSlot = if (slot < 0.5f) slot * 0.68f else 1f - (1f - slot) * 0.68f
            val jitter = (hash(i) - 0.5f) * 28f
            val x = thinSlot * width + jitter
            val scale = 0.82f + hash(i * 5) * 0.36f
            // Size works out to v.s × 30.25 × scale, with scale 0.82 to 1.18; even-numbered
            // branches are mirrored. The foot sits 12 px below the baseline.
            drawReedStalk(canvas, pool, x, baseline + 12f, regionScale(v.s, 70f, 0.55f) * 70f * scale, i % 2 == 0)
        }
    }

    // ---------------------------------------------------------------------
    // Moon.
    // ---------------------------------------------------------------------
    private fun drawMoon(canvas: Canvas, pool: PaintFactory, width: Float, height: Float, topInset: Float) {
        // Radius is 6.6% of the smaller side: 1080 × 600 gives 39.6 px.
        val radius = min(width, height) * 0.066f
        val cx = width * 0.85f
        // cy is the largest of 18% of the height, 2.2 radii, and the top inset plus a radius plus
        // 10 px, which keeps the disc clear of the inset; with radius 39.6 and inset 0 the last is
        // 49.6.
        val cy = max(
            max(height * 0.18f, 2.2f * radius),
            topInset + radius + 10f,
        )
        // A halo three radii wide is painted first, so the disc and its spots are drawn over it.
        ShadowHelper.drawHaloCircle(canvas, pool.haloPaint(), cx, cy, 3f * radius, SNOW_LIGHT, 0.16f, 0.2f)
        canvas.drawCircle(cx, cy, radius, pool.fill(MOON_COLOR))
        val craterPaint = pool.fill(MOON_GLOW)
        var i = 0
        // Reads GLOW_SPOTS three at a time; offsets and radius are all scaled by the moon radius,
        // so the spots grow with the moon.
        while (i < GLOW_SPOTS.size) {
            canvas.drawCircle(
                cx + GLOW_SPOTS[i] * radius,
                cy + GLOW_SPOTS[i + 1] * radius,
                radius * GLOW_SPOTS[i + 2],
                craterPaint,
            )
            i += 3
        }
    }

    // ---------------------------------------------------------------------
    // Zone sceneries.
    // ---------------------------------------------------------------------
    private fun drawLanternInn(canvas: Canvas, pool: PaintFactory, palette: ZoneColors, width: Float, baseline: Float, height: Float) {
        // Reference y 102 puts design y 102 on the baseline; k is v.s × 55 / 60.
        val v = Viewport(width, baseline, 102f, height)
        val k = regionScale(v.s, 60f)
        val ground = baseline + 2f * v.s
        drawWaves(canvas, pool, palette, width, ground - 44f * v.s)
        val cx = width * 0.22f
        // The warm glow is drawn before the building, so only the part outside the walls shows.
        drawGlow(canvas, pool, cx, ground - 20f * k, 62f * k, 34f * k, 0.34f)

        val ink = BLACK_INK
        val roofWidth = 40f * k
        val palaceHeight = 46f * k
        val roofHeight = 14f * k
        val top = ground - palaceHeight
        // Inn body: 80k wide and 46k tall, standing on the ground line.
        canvas.drawRect(cx - roofWidth, top, cx + roofWidth, top + palaceHeight, pool.fill(ink))

        val path = pool.path()
        buildPagodaPath(path, cx, k, top, roofHeight)
        canvas.drawPath(path, pool.fill(ink))

        // A 112k wide bar just under the eaves, drawn between the roof fill and its outline so the
        // outline stays on top.
        canvas.drawRect(cx - 56f * k, top + 2f * k, cx + 56f * k, top + 7f * k, pool.fill(ink))
        buildPagodaPath(path, cx, k, top, roofHeight)
        canvas.drawPath(path, pool.stroke(SOFT_LINE, max(2.4f * k, 1f)))

        for (i in 0 until 3) {
            val windowPaint = pool.fill(LANTERN_GOLD).apply { alpha = (WINDOW_ALPHAS[i] * 255).toInt() }
            val windowX = cx - 36f * k + i * 22f * k
            // Windows are 14k wide (roofHeight is reused as the width) and 12k tall, at cx - 36k,
            // cx - 14k and cx + 8k; the rounded rect lands in the pool's shared path, which the
            // next line draws.
            setRoundRect(pool, windowX, top + 12f * k, roofHeight, 12f * k, 2f * k)
            canvas.drawPath(pool.path(), windowPaint)
        }
        // Door 18k wide and 16k tall, centered 1k right of cx.
        canvas.drawRect(cx - 8f * k, ground - 16f * k, cx + 10f * k, ground, pool.fill(palette.lightInk))

        val lampX = width - 70f * v.s
        // With reference 102, design y 20 lies 82 units above the baseline: at v.s = 2 the line is
        // 164 px up.
        val lampY = v.mapY(20f)
        // The lantern line runs from 70 design units left of the right edge to the edge itself.
        canvas.drawLine(lampX, lampY, width, lampY, pool.stroke(TRUNK, max(1.6f * v.s, 1f)))
        var i = 0
        while (i < TREE_DATA.size) {
            // Reads TREE_DATA in pairs: lanterns hang at offsets 8, 35 and 62 with sizes 19, 17
            // and 19, all scaled by v.s.
            drawLantern(canvas, pool, lampX + TREE_DATA[i] * v.s, lampY, TREE_DATA[i + 1] * v.s)
            i += 2
        }
    }

    /** Trapezoid roof outline of the inn. */
    private fun buildPagodaPath(path: Path, cx: Float, k: Float, top: Float, roofHeight: Float) {
        // Eaves span 96k at the bottom and the ridge 72k at the top, roofHeight above them.
        path.rewind()
        val eave = 48f * k
        path.moveTo(cx - eave, top)
        path.lineTo(eave + cx, top)
        val ridge = k * 36f
        val ridgeY = top - roofHeight
        path.lineTo(cx + ridge, ridgeY)
        path.lineTo(cx - ridge, ridgeY)
        path.close()
    }

    /** Light source positions of the inn lanterns and windows, in screen space. */
    fun innCandlePositions(width: Float, baseline: Float, height: Float): List<Spot> {
        // Repeats drawLanternInn's geometry (same reference 102, k, cx, top and lamp line), so
        // changes to either method must be made in both for the lights to stay on the drawn
        // lanterns and windows.
        val v = Viewport(width, baseline, 102f, height)
        val k = regionScale(v.s, 60f)
        val cx = width * 0.22f
        val top = baseline + 2f * v.s - 46f * k
        val lampX = width - 70f * v.s
        val lampY = v.mapY(20f)
        val out = ArrayList<Spot>(6)
        var i = 0
        while (i < TREE_DATA.size) {
            val offset = TREE_DATA[i]
            val r = TREE_DATA[i + 1]
            // 0.54545456 equals 24/44, the body center offset of drawLantern for a lantern of this
            // size; the radius is 1.5 × the size, so size 19 at v.s = 2 gives y 20.7 px below the
            // line and radius 57.
            out.add(Spot(lampX + offset * v.s, lampY + 0.54545456f * r * v.s, r * v.s * 1.5f))
            i += 2
        }
        for (n in 0 until 3) {
            val wx = cx - 36f * k + n * 22f * k
            // wx + 7k and top + 18k are the center of a 14k by 12k window; three lantern spots
            // plus three window spots make six.
            out.add(Spot(wx + 7f * k, top + 18f * k, 20f * k))
        }
        return out
    }

    private fun drawForbiddenCity(canvas: Canvas, pool: PaintFactory, palette: ZoneColors, width: Float, baseline: Float, height: Float) {
        // Reference 94, then k = s × 55 / 59 for this palace.
        val k = regionScale(Viewport(width, baseline, 94f, height).s, 59f)
        val cx = width * 0.5f
        // Design y 94, the foot of the walls, sits 5k below the baseline.
        val base = baseline + 5f * k

        // Design space is centered on x 110 and y 94: X(110) is the pane center and Y(94) is base.
        fun X(xx: Float) = cx + (xx - 110f) * k
        fun Y(yy: Float) = base + (yy - 94f) * k

        val path = pool.path()
        val goldPaint = pool.fill(GOLD_BRIGHT)
        // Shapes are painted back to front: lower roof, bronze beam, curled eave tips, trim, upper
        // roof tiers, walls, gate, windows, lanterns and steps.
        canvas.drawPath(path.apply { rewind(); moveTo(X(52f), Y(56f)); lineTo(X(168f), Y(56f)); lineTo(X(152f), Y(44f)); lineTo(X(68f), Y(44f)); close() }, goldPaint)
        canvas.drawRect(X(46f), Y(56f), X(46f) + 128f * k, Y(56f) + 6f * k, pool.fill(BRONZE))
        val eavePaint = pool.fill(GOLD_BRIGHT)
        // side is -1 for the left eave and 1 for the right; it mirrors the curl's x offsets.
        for (side in intArrayOf(-1, 1)) {
            val baseX = if (side < 0) X(44f) else X(176f)
            canvas.drawPath(path.apply {
                rewind()
                moveTo(baseX, Y(56f))
                quadTo(baseX + 9f * side * k, Y(52f), baseX + 9f * side * k, Y(45f))
                quadTo(baseX + side * 3f * k, Y(50f), baseX, Y(56f))
                close()
            }, eavePaint)
        }
        canvas.drawPath(path.apply { rewind(); moveTo(X(52f), Y(56f)); lineTo(X(168f), Y(56f)); lineTo(X(164f), Y(52f)); lineTo(X(56f), Y(52f)); close() }, pool.fill(PALE_TRIM))
        canvas.drawPath(path.apply { rewind(); moveTo(X(68f), Y(44f)); lineTo(X(152f), Y(44f)); lineTo(X(144f), Y(36f)); lineTo(X(76f), Y(36f)); close() }, pool.fill(GOLD_BRIGHT))
        canvas.drawPath(path.apply { rewind(); moveTo(X(74f), Y(36f)); lineTo(X(146f), Y(36f)); lineTo(X(140f), Y(30f)); lineTo(X(80f), Y(30f)); close() }, pool.fill(ROOF_TRIM))
        // Wall 108k wide from design y 62 down to 94, with a 4k accent strip along its top next.
        canvas.drawRect(X(56f), Y(62f), X(56f) + 108f * k, Y(62f) + 32f * k, pool.fill(WALL_RED))
        canvas.drawRect(X(56f), Y(62f), X(56f) + 108f * k, Y(62f) + 4f * k, pool.fill(WALL_ACCENT))
        // Arched gate from x 96 to 124 and design y 94 up to 78, with a half circle of radius 14
        // on top centered on x 110.
        canvas.drawPath(path.apply {
            rewind()
            moveTo(X(96f), Y(94f)); lineTo(X(96f), Y(78f))
            ArcPaths.addCircleArc(this, X(110f), Y(78f), k * 14f, 3.1415927f, 0f)
            lineTo(X(124f), Y(94f)); close()
        }, pool.fill(DARK_GATE))
        canvas.drawCircle(X(110f), Y(82f), max(2.6f * k, 1f), pool.fill(LANTERN_GOLD))
        // Two square windows 12k wide at design x 70 and 138, at alpha 216 of 255.
        for (xx in floatArrayOf(70f, 138f)) {
            val windowPaint = pool.fill(LANTERN_GOLD).apply { alpha = 216 }
            val size = 12f * k
            setRoundRect(pool, X(xx), Y(72f), size, size, 2f * k)
            canvas.drawPath(pool.path(), windowPaint)
        }
        // Lanterns hang from design y 62 at x 38 and 174, outside the wall; each glow is drawn
        // first so the lantern covers its center.
        for (xx in floatArrayOf(38f, 174f)) {
            drawGlow(canvas, pool, X(xx), Y(76f), 46f * k, 26f * k, 0.26f)
            drawLantern(canvas, pool, X(xx), Y(62f), 21f * k)
        }
        // Trapezoid steps widening from 64 to 84 design units, running below the wall foot from y
        // 94 to 102.
        canvas.drawPath(path.apply { rewind(); moveTo(X(78f), Y(94f)); lineTo(X(142f), Y(94f)); lineTo(X(152f), Y(102f)); lineTo(X(68f), Y(102f)); close() }, pool.fill(palette.heavyInk))
    }

    /** Leaves a rounded rect in the pool's shared path. */
    private fun setRoundRect(pool: PaintFactory, left: Float, top: Float, width: Float, height: Float, radius: Float) {
        // The corner radius is capped at half the shorter side, so a 12 by 4 rect asked for radius
        // 3 gets 2.
        val r = min(radius, min(width / 2f, height / 2f))
        pool.rect().set(left, top, width + left, height + top)
        pool.path().rewind()
        // The rounded rect goes into the pool's shared path and is not drawn here; callers draw
        // pool.path() right after, before anything rewinds it.
        pool.path().addRoundRect(pool.rect(), r, r, Path.Direction.CW)
    }

    private fun drawSnowPass(canvas: Canvas, pool: PaintFactory, palette: ZoneColors, width: Float, baseline: Float, height: Float) {
        // Reference 96, so design y 96 sits on the baseline.
        val v = Viewport(width, baseline, 96f, height)
        val s = v.s
        drawWaves(canvas, pool, palette, width, v.mapY(58f))
        val wall = pool.fill(palette.sexyShadow)
        // Wall band from design y 72, 22 units tall, so it reaches y 94; the blocks at 62 to 73
        // overlap its top by one unit.
        canvas.drawRect(0f, v.mapY(72f), width, v.mapY(72f) + 22f * s, wall)
        for (ratio in WALL_NOTCHES) {
            val x = ratio * width
            canvas.drawRect(x, v.mapY(62f), x + 12f * s, v.mapY(62f) + 11f * s, wall)
        }
        val cx = width * 0.5f
        // k = s × 55 / 64; Y keeps design y 94 where the viewport puts it and scales offsets from
        // there by k instead of s.
        val k = regionScale(s, 64f)
        fun Y(yy: Float) = v.mapY(94f) + (yy - 94f) * k

        // Tower body from Y(40) to Y(74), 44k wide; the door below fills Y(74) to Y(94), down to
        // the ground line.
        canvas.drawRect(cx - 22f * k, Y(40f), cx + 22f * k, Y(40f) + 34f * k, pool.fill(ROOF_DARK))
        canvas.drawPath(pool.path().apply { rewind(); moveTo(cx - 26f * k, Y(40f)); lineTo(cx + 26f * k, Y(40f)); lineTo(cx + 16f * k, Y(30f)); lineTo(cx - 16f * k, Y(30f)); close() }, pool.fill(palette.deepInk))
        // The pole runs up to Y(16), where drawIceFloe attaches its banner.
        canvas.drawLine(cx, Y(30f), cx, Y(16f), pool.stroke(TRUNK, max(2f * k, 1f)))
        canvas.drawRect(cx - 10f * k, Y(74f), cx + 10f * k, Y(74f) + 20f * k, pool.fill(GATE_DOOR))
        val orbPaint = pool.fill(LANTERN_GOLD)
        var i = 0
        while (i < ORB_DATA.size) {
            // Orbs at 0.16 and 0.84 width on design y 66 and one larger at center on y 50.
            canvas.drawCircle(ORB_DATA[i] * width, v.mapY(ORB_DATA[i + 1]), max(ORB_DATA[i + 2] * s, 1f), orbPaint)
            i += 3
        }
    }

    private fun drawRiver(canvas: Canvas, pool: PaintFactory, palette: ZoneColors, width: Float, baseline: Float, height: Float) {
        // Reference 106, so design y 106 is the baseline; h is 14 design units in pixels and is
        // reused for the right bridge post.
        val v = Viewport(width, baseline, 106f, height)
        val mid = v.mapY(54f)
        val sy = v.mapY(54f)
        val h = v.s * 14f
        // A band from design y 54 down 14 units, beneath the spikes.
        canvas.drawRect(0f, mid, width, sy + h, pool.fill(palette.deepInk))

        val spikePaint = pool.stroke(palette.sexyShadow, max(2f * v.s, 1f))
        val path = pool.path()
        path.rewind()
        // All spikes are collected into one path and stroked in a single draw; each rises from
        // design y 54 by its stored height.
        for (i in WATER_SPIKES.indices step 2) {
            val x = WATER_SPIKES[i] * width
            val ht = WATER_SPIKES[i + 1]
            path.moveTo(x, v.mapY(54f))
            path.lineTo(x, v.mapY(54f - ht))
        }
        canvas.drawPath(path, spikePaint)

        path.rewind()
        // Water surface curve from design y 68 at the left edge to 72 at the right, then filled
        // down to y 112.
        path.moveTo(0f, v.mapY(68f))
        path.cubicTo(v.mapX(40f), v.mapY(60f), v.mapX(70f), v.mapY(74f), v.mapX(110f), v.mapY(66f))
        path.cubicTo(v.mapX(150f), v.mapY(60f), v.mapX(182f), v.mapY(64f), width, v.mapY(72f))
        path.lineTo(width, v.mapY(112f))
        path.lineTo(0f, v.mapY(112f))
        path.close()
        canvas.drawPath(path, pool.fill(RIVER_DEEP))

        val mistPaint = pool.stroke(RIVER_MIST, max(0.9f * v.s, 0.6f))
        path.rewind()
        // Each squiggle is a three-segment zigzag 3.5% of the width long, collected into one path
        // and stroked once.
        for (i in WAVE_DATA.indices step 2) {
            val x = WAVE_DATA[i] * width
            val y = WAVE_DATA[i + 1]
            val len = 0.035f * width
            path.moveTo(x, v.mapY(y))
            path.lineTo(x + 0.4f * len, v.mapY(y + 3f))
            path.lineTo(x + 0.7f * len, v.mapY(y - 1f))
            path.lineTo(x + len, v.mapY(y + 2f))
        }
        canvas.drawPath(path, mistPaint)

        val bridge = pool.fill(BRIDGE_WOOD)
        // Left post at 0.05 width runs 18 units from y 80; right post at 0.09 width runs h (14
        // units) from y 84, so both end at design y 98.
        val bx = 0.05f * width
        val rx = width * 0.09f
        val post = v.s * 3.4f
        canvas.drawRect(bx, v.mapY(80f), bx + post, v.mapY(80f) + 18f * v.s, bridge)
        // The deck spans from the left post to the right edge of the right post, 2.6 units thick
        // at y 80.
        val right = rx + post
        canvas.drawRect(rx, v.mapY(84f), right, v.mapY(84f) + h, bridge)
        canvas.drawRect(bx, v.mapY(80f), right, v.mapY(80f) + 2.6f * v.s, bridge)

        // A small unflipped blossom branch at 0.9 width, its foot 6 units below the baseline.
        drawReedStalk(canvas, pool, width * 0.9f, baseline + 6f * v.s, v.s * 34f, false)
    }

    /**
     * Small boat with a flat sail and mast, tilted by [tilt], with waterline
     * ripples animated by [phase].
     */
    fun drawFerry(canvas: Canvas, pool: PaintFactory, width: Float, baseline: Float, height: Float, tilt: Float, phase: Float) {
        // Reference 106 matches drawRiver.
        val v = Viewport(width, baseline, 106f, height)
        val s = v.s
        val cx = width * 0.4f
        val pivotY = v.mapY(92f)

        val save = canvas.save()
        // Moves the pivot to (cx, design y 92), drops it by 1.6 × tilt design units, rotates, and
        // moves back, so the boat turns about its pivot while bobbing.
        canvas.translate(cx, tilt * 1.6f * s + pivotY)
        // The angle is 0.04 × tilt radians turned to degrees for Canvas: tilt 1 gives about 2.29°.
        canvas.rotate(Math.toDegrees((0.04f * tilt).toDouble()).toFloat())
        canvas.translate(-cx, -pivotY)

        val path = pool.path()
        path.rewind()
        // Hull trapezoid 36 units wide at design y 88 and 24 units at y 97.
        path.moveTo(cx - 18f * s, v.mapY(88f))
        path.lineTo(cx + 18f * s, v.mapY(88f))
        path.lineTo(cx + 12f * s, v.mapY(97f))
        path.lineTo(cx - 12f * s, v.mapY(97f))
        path.close()
        canvas.drawPath(path, pool.fill(SAIL_INK))
        // Mast from the hull top at y 88 up to y 70.
        canvas.drawLine(cx, v.mapY(88f), cx, v.mapY(70f), pool.stroke(TRUNK, max(1.8f * s, 1f)))

        // Waterline ripples under the hull.
        val wy = 1.6f * s
        // Top edge of a strip starting 1 unit right of the mast and running 14 units out at design
        // y 72; ripple is 0 at t = 0, so the end at the mast stays put while the far end swings.
        path.rewind()
        for (i in 0..6) {
            val t = i / 6f
            val x = cx + (1f + 14f * t) * s
            val y = v.mapY(72f) + ripple(phase, wy, t, 1f)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        // The lower edge runs back from the far end, from design y 78 up to 81 at the mast, so the
        // strip narrows toward its free end.
        for (i in 6 downTo 0) {
            val t = i / 6f
            path.lineTo(cx + (1f + 14f * t) * s, v.mapY(81f - 3f * t) + ripple(phase, wy, t, 0.72f))
        }
        path.close()
        canvas.drawPath(path, pool.fill(RIPPLE_FILL))
        path.rewind()
        // A line through the middle of the strip at y 74.5, with a 0.9 factor on the wave.
        for (i in 0..6) {
            val t = i / 6f
            val x = cx + (1f + 14f * t) * s
            val y = v.mapY(74.5f) + ripple(phase, wy, t, 0.9f)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, pool.stroke(RIPPLE_LINE, max(1f * s, 0.8f)))

        canvas.restoreToCount(save)
    }

    /**
     * The first term is a wave that moves along t over time, damped by sin(πt) to zero at both
     * ends; the second swings the whole strip by t³, mostly at the free end. At t = 0 both are
     * zero; at t = 1 only the second is left, sin(1.4 × phase) × 0.9 × amplitude.
     */
    private fun ripple(phase: Float, amplitude: Float, t: Float, factor: Float): Float =
        (sin((phase - 2.2f * t).toDouble()) * amplitude * factor * sin(PI * t)).toFloat() +
            (sin((phase * 1.4f).toDouble()) * amplitude * 0.9f * t * t * t).toFloat()

    private fun drawSign(canvas: Canvas, pool: PaintFactory, v: Viewport, width: Float, s: Float) {
        // The band starts 30 units above design y 104 at 0.46 width and ends at design y 108, 2
        // units below the baseline for reference 106.
        val sx = 0.46f * width
        val sy = v.mapY(104f) - 30f * s
        val g = pool.gradient().apply {
            shader = LinearGradient(0f, sy, 0f, v.mapY(108f), MIST_TOP, MIST_BOTTOM, Shader.TileMode.CLAMP)
        }
        // The band is 6 units wide at the top and 12 at the bottom, with curved sides, filled with
        // a vertical fade from MIST_TOP to MIST_BOTTOM.
        val sign = pool.path().apply {
            rewind()
            moveTo(sx - 3f * s, sy)
            cubicTo(sx - 5f * s, sy + 14f * s, sx - 3f * s, v.mapY(102f), sx - 6f * s, v.mapY(108f))
            lineTo(sx + 6f * s, v.mapY(108f))
            cubicTo(sx + 3f * s, v.mapY(102f), sx + 5f * s, sy + 14f * s, sx + 3f * s, sy)
            close()
        }
        canvas.drawPath(sign, g)
        g.shader = null
    }

    private fun drawGate(canvas: Canvas, pool: PaintFactory, v: Viewport, width: Float, scale: Float) {
        // Passing v.s here gives s = v.s × 55 × 0.33 / 24, about 0.76 × v.s.
        val s = regionScale(scale, 24f, 0.33f)
        val gx = width * 0.08f
        val baseline = v.mapY(106f)
        val cap = JADE_LIGHT
        // A half-alpha (127) ellipse under the post works as its base shadow.
        val g = pool.fill(cap).apply { alpha = 127 }
        val path = pool.path()
        path.rewind()
        // Design y 106 equals the viewport reference, so this base ellipse is centered on the
        // baseline at 0.08 width.
        ArcPaths.addEllipseArc(path, gx, baseline, 16f * s, 4f * s, 0f, 6.2831855f)
        canvas.drawPath(path, g)
        // Post 10s wide and 14s tall, with a trapezoid cap 22s wide narrowing to 14s over 7s.
        canvas.drawRect(gx - 5f * s, baseline - 14f * s, gx + 5f * s, baseline, pool.fill(JADE_DARK))
        val capPaint = pool.fill(cap)
        path.rewind()
        path.moveTo(gx - 11f * s, baseline - 14f * s)
        path.lineTo(gx + 11f * s, baseline - 14f * s)
        path.lineTo(gx + 7f * s, baseline - 21f * s)
        path.lineTo(gx - 7f * s, baseline - 21f * s)
        path.close()
        canvas.drawPath(path, capPaint)
    }

    // ---------------------------------------------------------------------
    // Snow Pass banner.
    // ---------------------------------------------------------------------
    fun drawIceFloe(canvas: Canvas, pool: PaintFactory, width: Float, baseline: Float, height: Float, phase: Float) {
        // Uses the same viewport reference 96, k and Y mapping as drawSnowPass, so Y(16) lands on
        // the top of its tower pole.
        val v = Viewport(width, baseline, 96f, height)
        val k = regionScale(v.s, 64f)
        val cx = width * 0.5f
        fun Y(yy: Float) = v.mapY(94f) + (yy - 94f) * k
        val y0 = Y(16f)
        val drop = 6f * k
        val span = 16f * k
        val depth = 2.4f * k

        val path = pool.path()
        path.rewind()
        for (i in 0..8) {
            val t = i / 8f
            // Banner runs 16k out from 2k right of the pole.
            val x = 2f * k + cx + span * t
            val y = swell(phase, depth, t) + y0
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        for (i in 8 downTo 0) {
            val t = i / 8f
            // The lower edge is 6k below the top at the pole and 4.5k at the free end, so the
            // banner tapers while both edges follow the same swell.
            path.lineTo(2f * k + cx + span * t, y0 + (1f - 0.25f * t) * drop + swell(phase, depth, t))
        }
        path.close()
        canvas.drawPath(path, pool.fill(ACCENT_RED))
    }

    /**
     * Both terms scale with t², so the end at the pole stays fixed and the motion grows toward the
     * free end; the second term is a quarter as strong and moves faster with phase.
     */
    private fun swell(phase: Float, depth: Float, t: Float): Float =
        (sin((phase - 3.4f * t).toDouble()) * depth * t * t).toFloat() +
            (sin((phase * 1.7f - t * 5.1f).toDouble()) * depth * 0.25f * t * t).toFloat()

    // ---------------------------------------------------------------------
    // Zone dispatch + backdrop.
    // ---------------------------------------------------------------------
    private fun drawBackdrop(canvas: Canvas, pool: PaintFactory, palette: ZoneColors, width: Float, height: Float, baseline: Float) {
        // Two hill bands just below the horizon, 8 and 18 px down, the nearer drawn second so it
        // overlaps.
        drawHill(canvas, pool, palette.heavyInk, width, height, baseline + 8f, 14f)
        drawHill(canvas, pool, palette.contentGrey, width, height, baseline + 18f, 10f)
        // Negative amplitude turns the crest over, making a snow field that bulges the other way
        // 26 px above the bottom edge.
        drawHill(canvas, pool, SNOW_FIELD, width, height, height - 26f, -12f)
        // Mounds come last so they sit on top of the snow field.
        drawClouds(canvas, pool, width, height)
    }

    /** Paints the backdrop hills and mounds below the zone's horizon. */
    fun drawZone(canvas: Canvas, pool: PaintFactory, zone: Zone, palette: ZoneColors, width: Float, height: Float, sceneHeight: Float) {
        // The horizon is taken from sceneHeight × horizonRatio while the hills fill down to
        // height, so the two panes can differ in size.
        drawBackdrop(canvas, pool, palette, width, height, sceneHeight * zone.horizonRatio.toFloat())
    }

    /** Paints the sky, the stars, the zone's scenery and the moon. */
    fun drawScene(
        canvas: Canvas,
        pool: PaintFactory,
        zone: Zone,
        palette: ZoneColors,
        width: Float,
        skyHeight: Float,
        height: Float,
        topInset: Float,
    ) {
        // The gradient covers only skyHeight; the stars below use the full height.
        drawSkyGradient(canvas, pool, palette, width, skyHeight)
        drawStarField(canvas, pool, width, height)
        // The zone's horizonRatio places the scenery baseline, e.g. 0.6 on a 600 px pane gives 360
        // px.
        val baseline = zone.horizonRatio.toFloat() * height
        when (zone.id) {
            ZoneId.PLUM_FOREST -> drawReeds(canvas, pool, width, baseline, height)
            ZoneId.LANTERN_INN -> drawLanternInn(canvas, pool, palette, width, baseline, height)
            ZoneId.ICE_RIVER -> drawRiver(canvas, pool, palette, width, baseline, height)
            ZoneId.SNOW_PASS -> drawSnowPass(canvas, pool, palette, width, baseline, height)
            ZoneId.FORBIDDEN_CITY -> drawForbiddenCity(canvas, pool, palette, width, baseline, height)
            ZoneId.JADE_PEAK -> drawJadePeak(canvas, pool, width, baseline, height)
        }
        // The moon goes last, over the scenery.
        drawMoon(canvas, pool, width, height, topInset)
    }

    /** Jade Peak: layered peaks with snow caps, the mist fall and the small gate. */
    private fun drawJadePeak(canvas: Canvas, pool: PaintFactory, width: Float, baseline: Float, height: Float) {
        // Reference 106, so design y 106 is the baseline.
        val v = Viewport(width, baseline, 106f, height)
        val s = v.s
        val path = pool.path()
        // PEAK_DATA holds four floats per peak; 20 values give i = 0, 4, 8, 12, 16, so five peaks,
        // with the two far ones first so they are painted behind.
        for (i in 0..PEAK_DATA.size - 4 step 4) {
            val ratio = PEAK_DATA[i]
            val rise = PEAK_DATA[i + 1]
            val spread = PEAK_DATA[i + 2]
            val far = PEAK_DATA[i + 3] > 0f
            val cx = width * ratio
            // Far peaks stand on design y 98, 8 units above the baseline; near ones on 104.
            val foot = v.mapY(if (far) 98f else 104f)
            val peakHeight = rise * s
            val top = foot - peakHeight
            val body = spread * s
            // Far peaks draw at 107 of 255, about 42% alpha, to look hazy.
            val peakAlpha = if (far) 107 else 255

            val face = pool.fill(PEAK_FACE)
            face.alpha = peakAlpha
            // The right face reaches slightly past the apex line to the left (0.12 body), so it
            // meets the gradient face with no seam.
            val inner = cx - 0.12f * body
            path.rewind()
            path.moveTo(cx, top)
            path.lineTo(cx + body, foot)
            path.lineTo(inner, foot)
            path.close()
            canvas.drawPath(path, face)

            val g = pool.gradient()
            g.alpha = peakAlpha
            val left = cx - body
            // The left face shades from PEAK_LIT at the apex to PEAK_SHADOW at its outer foot,
            // keeping the same alpha as the right face.
            g.shader = LinearGradient(cx, top, left, foot, PEAK_LIT, PEAK_SHADOW, Shader.TileMode.CLAMP)
            path.rewind()
            path.moveTo(cx, top)
            path.lineTo(inner, foot)
            path.lineTo(left, foot)
            path.close()
            canvas.drawPath(path, g)
            g.shader = null

            // Cap depth is 34% of the peak height, so capHalf is 0.34 × body and the cap's outer
            // corners fall on the flanks; peak data (0.3, 74, 46) at s = 2 gives height 148, depth
            // 50.3, half width 31.3.
            val capDepth = peakHeight * 0.34f
            val capHalf = capDepth / peakHeight * body
            val snow = pool.fill(if (far) SNOW_CAP_FAR else SNOW_CAP)
            // The cap color's own alpha is scaled by the peak alpha, so far caps fade as much as
            // their peaks.
            snow.alpha = (peakAlpha * snow.alpha / 255f).toInt()
            path.rewind()
            path.moveTo(cx, top)
            path.lineTo(cx + capHalf, top + capDepth)
            path.lineTo(cx + capHalf * 0.34f, top + 0.62f * capDepth)
            path.lineTo(cx, top + 0.92f * capDepth)
            path.lineTo(cx - 0.42f * capHalf, top + 0.58f * capDepth)
            path.lineTo(cx - capHalf, top + capDepth)
            path.close()
            canvas.drawPath(path, snow)

            // Only near peaks get ridge lines, drawn together as one stroked path.
            if (!far) {
                val ridgePaint = pool.stroke(REED_GLOW, max(1.4f * s, 1f))
                path.rewind()
                for (ridge in REED_STEMS) {
                    val offset = body * ridge
                    // A ridge at fraction 0.34 starts 0.17 body left of the apex and 24% of the
                    // height down, then ends 0.34 body left at the foot.
                    path.moveTo(cx - 0.5f * offset, top + ridge * peakHeight * 0.7f)
                    path.lineTo(cx - offset, foot)
                }
                canvas.drawPath(path, ridgePaint)
            }
        }
        drawSign(canvas, pool, v, width, s)
        drawGate(canvas, pool, v, width, s)
    }

    // ---------------------------------------------------------------------
    // Lantern primitive.
    // ---------------------------------------------------------------------
    /** ox,oy = top of the hanging string, k = lantern size. */
    private fun drawLantern(canvas: Canvas, pool: PaintFactory, ox: Float, oy: Float, k: Float) {
        // The lantern is laid out in a 44-unit space; u turns it to size k, so k = 22 halves every
        // dimension.
        val u = k / 44f
        val rx = 12f * u
        val ry = 15f * u
        // The body ellipse (12u by 15u radii) is centered 24u below the string top.
        val cy = oy + 24f * u

        // Two halos: the wide faint one (3.4 body radii, strength 0.16) first, then the tighter
        // stronger one (1.7 radii, 0.26) over it.
        for (i in 0 until LANTERN_HALOS.size step 2) {
            val strength = LANTERN_HALOS[i + 1]
            val halo = pool.gradient()
            val radius = LANTERN_HALOS[i] * rx
            halo.shader = RadialGradient(ox, cy, radius, intArrayOf(
                ColorUtils.colorWithAlpha(255, 196, 106, strength),
                ColorUtils.colorWithAlpha(232, 140, 74, strength * 0.45f),
                ColorUtils.colorWithAlpha(232, 140, 74, 0f),
            ), floatArrayOf(0f, 0.55f, 1f), Shader.TileMode.CLAMP)
            canvas.drawCircle(ox, cy, radius, halo)
            halo.shader = null
        }

        // The string runs 9u down from the hanging point to the top of the body.
        canvas.drawLine(ox, oy, ox, oy + 9f * u, pool.stroke(TRUNK, max(2f * u, 1f)))

        val lantern = pool.path().apply {
            rewind()
            ArcPaths.addRotatedOval(this, ox, cy, rx, ry, 0f)
        }
        // The lantern path is the pool's shared path; it is rewound next for the inner beam.
        canvas.drawPath(lantern, pool.fill(RED_ACCENT))

        // A horizontal gradient clear at both sides and brightest in the middle, drawn over a
        // smaller oval, 62% as wide and 94% as tall, as the inner glow.
        val beam = pool.gradient().apply {
            shader = LinearGradient(ox - rx, cy, ox + rx, cy,
                intArrayOf(
                    ColorUtils.colorWithAlpha(224, 82, 92, 0f),
                    ColorUtils.colorWithAlpha(255, 186, 120, 0.72f),
                    ColorUtils.colorWithAlpha(224, 82, 92, 0f),
                ), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP)
        }
        canvas.drawPath(
            lantern.apply {
                rewind()
                ArcPaths.addRotatedOval(this, ox, cy, rx * 0.62f, ry * 0.94f, 0f)
            },
            beam,
        )
        beam.shader = null

        val band = pool.fill(GOLD)
        // Band thickness is 4u but not under 1.5 px; both bands are 18u wide, at 8u and 36u below
        // the string top.
        val lw = max(4f * u, 1.5f)
        val half = 18f * u / 2f
        canvas.drawRect(ox - half, oy + 8f * u, ox + half, oy + 8f * u + lw, band)
        canvas.drawRect(ox - half, oy + 36f * u, ox + half, oy + 36f * u + lw, band)
    }

    /** Elongated glow ellipse around a candle point - the ambient sources. */
    private fun drawGlow(canvas: Canvas, pool: PaintFactory, x: Float, y: Float, rx: Float, ry: Float, strength: Float) {
        // A zero or negative rx would make the y scale divide by zero and Android's RadialGradient
        // rejects a radius that is not above zero, so nothing is drawn.
        if (rx <= 0f) return
        val s = canvas.save()
        canvas.translate(x, y)
        // Scaling y by ry / rx squashes the circle into an ellipse of radii rx and ry: 62 by 34
        // gives a y scale of about 0.55.
        canvas.scale(1f, ry / rx)
        val g = pool.gradient().apply {
            shader = RadialGradient(0f, 0f, rx, intArrayOf(
                ColorUtils.colorWithAlpha(255, 208, 128, strength),
                ColorUtils.colorWithAlpha(240, 186, 96, strength * 0.5f),
                ColorUtils.colorWithAlpha(226, 160, 78, strength * 0.16f),
                ColorUtils.colorWithAlpha(226, 160, 78, 0f),
            ), floatArrayOf(0f, 0.3f, 0.62f, 1f), Shader.TileMode.CLAMP)
        }
        // The gradient fades over four stops from full strength at the center to clear at rx.
        canvas.drawCircle(0f, 0f, rx, g)
        g.shader = null
        // Restores the canvas so the translate and squash do not reach later shapes.
        canvas.restoreToCount(s)
    }

    // ---------------------------------------------------------------------
    // Scale + noise helpers.
    // ---------------------------------------------------------------------
    private fun regionScale(scale: Float, reference: Float, factor: Float = 1f): Float = scale * 55f * factor / reference

    /** Deterministic pseudo-random value in [0, 1) for a seed. */
    private fun hash(seed: Int): Float {
        // Takes the sine of the scaled seed, stretches it by a large factor and keeps only the
        // fractional part; d - floor(d) also lands in [0, 1) for negative d (d = -2.3 gives 0.7).
        // Seed 0 gives 0.
        val d = sin(seed * 12.9898) * 43758.5453
        return (d - floor(d)).toFloat()
    }

    /**
     * 20% of the height, kept between 72 and 130 px: height 300 gives 72, 600 gives 120, 1000
     * gives 130.
     */
    private fun sceneScale(height: Float): Float = max(72f, min(height * 0.2f, 130f))

    /** Maps scene design units onto the pane around a baseline. */
    class Viewport(private val width: Float, private val baseY: Float, private val refY: Float, height: Float) {
        // One design unit is s px, from 72 / 55 ≈ 1.31 up to 130 / 55 ≈ 2.36.
        val s: Float = LandscapeRenderer.sceneScale(height) / 55f
        // The design scene is 220 units wide; mapX stretches it to the full width independent of
        // s.
        fun mapX(xx: Float): Float = xx / 220f * width
        // Design y refY lands on baseY and smaller design y is higher on screen: reference 102 and
        // s = 2 put y 20 at baseY - 164.
        fun mapY(yy: Float): Float = baseY + (yy - refY) * s
    }

    /** A light source position with its glow radius, in screen space. */
    class Spot(val x: Float, val y: Float, val radius: Float)
}
