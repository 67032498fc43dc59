/*
 * Simulates and paints a zone's ambient weather and lighting from the zone's ambient effect list.
 * The constructor reads that list once: it sizes a capped particle pool split into snow, petal,
 * ember and sky-lantern slots, and builds one set of pulsing lights. `update` advances a shared
 * clock, the wind gust cycle and every particle's position. `draw` then paints sky bands, glows
 * and the background particles, and `drawForeground` paints the remaining particles over gameplay.
 * Both draw calls only read the state that `update` last wrote, so motion and pulsing stop if
 * `update` is not called.
 */
package ambient

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import app.game.catalog.AmbientEffect
import app.game.catalog.Zone
import kotlin.math.sin

/**
 * Config-driven ambient effects for a zone: a fixed pool of snow, petal, ember and
 * sky-lantern particles, pulsing lights, aurora or mist bands and wind gusts.
 *
 * Owns the effect-specific source of truth:
 *  - where lights/windows/lanterns sit ([buildLights]),
 *  - mist banding ([drawMistBand]),
 *  - wind gusts that tilt the particle drift ([updateWind]).
 */
class AmbientScene(
    private val zone: Zone,
    private val width: Float,
    private val height: Float,
    private val scale: Float,
    private val lowPower: Boolean
) {
    // ---- particles (struct-of-arrays, one fixed-size pool) -----------------------
    private val count: Int
    /**
     * Parallel arrays indexed by particle slot; every array has exactly `count` entries, and one
     * index describes one particle across all of them.
     */
    private val xs: FloatArray
    private val ys: FloatArray
    /**
     * Per-millisecond movement; negative `driftY` moves a particle up the screen.
     */
    private val driftX: FloatArray
    private val driftY: FloatArray
    private val radii: FloatArray
    private val alphas: FloatArray
    /**
     * Radians in 0..2π; feeds the horizontal sway and petal rotation and is kept across respawns.
     */
    private val phases: FloatArray
    private val types: IntArray      // 0 snow, 1 petal, 2 ember, 3 sky lantern
    /**
     * True sends the particle to `drawForeground`; false sends it to `draw`, so each particle is
     * painted by exactly one of the two.
     */
    private val isFront: BooleanArray

    // Gust strength 0..1: rises and falls again over the course of one gust.
    val gustStrength: Float
        get() {
            // Example: with 750 ms left the argument is 0.5π, giving strength 1; it is 0 at both
            // the start (1500 ms left) and the end of a gust.
            if (gustRemaining <= 0f) return 0f
            return sin((1f - gustRemaining / 1500f) * Math.PI.toFloat())
        }

    // ---- wind gust state ---------------------------------------------------------
    private var windAngle = 0.12f
    /**
     * Milliseconds left in the current gust; zero or less means no gust is active.
     */
    private var gustRemaining = 0f
    /**
     * Milliseconds until the next gust starts, taken from the WIND_GUST value or 7500.
     */
    private var gustCountdown: Float
    private val hasAurora: Boolean
    private val hasMist: Boolean
    private val hasWindGust = hasEffect(AmbientEffect.WIND_GUST)
    /**
     * Milliseconds since construction, summed from the capped frame deltas; drives sway, bands,
     * glows and respawn seeds.
     */
    private var time = 0f

    // ---- lights/windows ----------------------------------------------------------
    /** Each light: [x, y, size, period] packed; its color is in [lightColors]. */
    private val lightData: FloatArray
    private val lightColors: IntArray

    /**
     * Snow motes use this colour; petals use the palette border colour instead.
     */
    private val snowColor = parseHex("#eef4fa")
    private val petalColor = parseHex("#ffd479")
    private val emberColor = parseHex("#e8b756")
    private val lanternGlow = colorWithAlpha(0xFF, 0xC4, 0x6A, 0.8f)
    private val torchGlow = colorWithAlpha(0xFF, 0xB5, 0x4A, 0.85f)
    private val windowGlow = colorWithAlpha(0xE8, 0xB7, 0x56, 0.7f)
    private val iceGlint = colorWithAlpha(0xEA, 0xFA, 0xFF, 0.9f)

    /**
     * The flags and the countdown are set before the particle loop and `buildLights` run.
     */
    init {
        gustCountdown = findValue(AmbientEffect.WIND_GUST) ?: 7500f
        hasAurora = hasEffect(AmbientEffect.AURORA)
        hasMist = hasEffect(AmbientEffect.MIST_BANDS)

        // Hard ceiling on pool size, whatever the zone configures.
        val cap = 58
        // Low-power mode ignores the configured snow count and uses a fixed 12 snow slots with no
        // other particle types.
        val snow = if (lowPower) 12 else minOf(findCount(AmbientEffect.SNOW) ?: 40, cap)
        // Example: snow 50, petals 10, embers 5 gives min(65, 58) = 58 slots, so slots 50..57
        // become petals and no embers are created.
        count = minOf(snow + if (lowPower) 0 else totalParticleCount(), cap)

        xs = FloatArray(count); ys = FloatArray(count)
        driftX = FloatArray(count); driftY = FloatArray(count)
        radii = FloatArray(count); alphas = FloatArray(count)
        phases = FloatArray(count); types = IntArray(count)
        isFront = BooleanArray(count)

        // snow first, then petals/embers/sky lanterns in order
        for (i in 0 until count) {
            // Slots after the snow run are typed by their offset into the petal, then ember, then
            // sky-lantern sequence.
            val type = if (i < snow) 0 else particleType(i - snow)
            initParticle(i, id = i, forceType = type)
        }

        // Lights are built once here, so changing the zone's effects later does not move or
        // recolour them.
        val lights = buildLights()
        lightData = lights.first
        lightColors = lights.second
    }

    /** Lantern/torch/window/ice-glint placement along the snow line. */
    private fun buildLights(): Pair<FloatArray, IntArray> {
        // The snow line is a fraction of `scale`, not of the view height; every light sits
        // relative to it.
        val snowLine = scale * zone.snowLineRatio
        // Only the first matching branch is used, so a zone with both LANTERN_BREATHE and
        // TORCH_FLICKER gets lanterns only.
        return when {
            hasEffect(AmbientEffect.LANTERN_BREATHE) -> {
                val period = findValue(AmbientEffect.LANTERN_BREATHE) ?: 1200f
                val pts = ScatterGenerator.scatterPoints(width, snowLine, scale)
                val data = FloatArray(pts.size * 4)
                val colors = IntArray(pts.size)
                for (i in pts.indices) {
                    data[i * 4] = pts[i].x; data[i * 4 + 1] = pts[i].y
                    data[i * 4 + 2] = pts[i].size; data[i * 4 + 3] = period
                    colors[i] = lanternGlow
                }
                data to colors
            }
            hasEffect(AmbientEffect.TORCH_FLICKER) -> {
                val period = findValue(AmbientEffect.TORCH_FLICKER) ?: 900f
                val data = FloatArray(8)
                // Two fixed torches placed symmetrically at 42% and 58% of the width, 40 px above
                // the snow line.
                data[0] = width * 0.42f; data[1] = snowLine - 40f; data[2] = 30f; data[3] = period
                data[4] = width * 0.58f; data[5] = snowLine - 40f; data[6] = 30f; data[7] = period
                data to IntArray(2) { torchGlow }
            }
            hasEffect(AmbientEffect.WINDOW_FLICKER) -> {
                val period = findValue(AmbientEffect.WINDOW_FLICKER) ?: 2600f
                val cols = floatArrayOf(0.4f, 0.5f, 0.6f, 0.24f, 0.78f)
                val data = FloatArray(cols.size * 4)
                val colors = IntArray(cols.size)
                for (i in cols.indices) {
                    // Odd-indexed windows sit 8 px higher than even-indexed ones, giving two
                    // staggered rows.
                    data[i * 4] = width * cols[i]; data[i * 4 + 1] = snowLine - 40f - (i % 2) * 8f
                    data[i * 4 + 2] = 26f; data[i * 4 + 3] = period
                    colors[i] = windowGlow
                }
                data to colors
            }
            hasEffect(AmbientEffect.ICE_GLINT) -> {
                val period = findValue(AmbientEffect.ICE_GLINT) ?: 300f
                val cols = floatArrayOf(0.2f, 0.44f, 0.62f, 0.8f)
                val data = FloatArray(cols.size * 4)
                val colors = IntArray(cols.size)
                for (i in cols.indices) {
                    data[i * 4] = width * cols[i]; data[i * 4 + 1] = snowLine + 24f + (i % 3) * 12f
                    // Each glint gets a longer period; with the default 300 the periods are 1200,
                    // 1500, 1800 and 2100.
                    data[i * 4 + 2] = 14f; data[i * 4 + 3] = period * (4 + i)
                    colors[i] = iceGlint
                }
                data to colors
            }
            else -> FloatArray(0) to IntArray(0)
        }
    }

    /** Configured particle count of [effect], or null when the zone lacks it. */
    private fun findCount(effect: AmbientEffect): Int? =
        zone.ambient.firstOrNull { it.effect == effect }?.count

    private fun hasEffect(effect: AmbientEffect): Boolean =
        zone.ambient.any { it.effect == effect }

    /** Configured value (e.g. a period in ms) of [effect], or null when unset. */
    private fun findValue(effect: AmbientEffect): Float? =
        zone.ambient.firstOrNull { it.effect == effect }?.value?.toFloat()

    /**
     * Offsets below the petal count are petals, the next `embers` offsets are embers, and every
     * offset after that is a sky lantern.
     */
    private fun particleType(offset: Int): Int {
        val petals = findCount(AmbientEffect.PETALS) ?: 0
        if (offset < petals) return 1
        val embers = findCount(AmbientEffect.EMBERS) ?: 0
        if (offset - petals < embers) return 2
        return 3
    }

    /**
     * Only petals, embers and sky lanterns are summed here; snow is counted separately in `init`.
     */
    private fun totalParticleCount(): Int =
        (findCount(AmbientEffect.PETALS) ?: 0) +
                (findCount(AmbientEffect.EMBERS) ?: 0) +
                (findCount(AmbientEffect.SKY_LANTERNS) ?: 0)

    /**
     * Both random values come from `id`, so the same id always rebuilds the same particle.
     */
    private fun initParticle(i: Int, id: Int, forceType: Int) {
        val r1 = pseudoRandom(id)
        val r2 = pseudoRandom(id * 7 + 3)
        types[i] = forceType
        when (forceType) {
            1 -> { // petal
                // Petals start anywhere across the width, in the top 90% of the height, and drift
                // down and to the right.
                xs[i] = width * r1; ys[i] = height * r2 * 0.9f
                driftX[i] = 0.012f + r1 * 0.01f
                driftY[i] = 0.018f + r2 * 0.012f
                radii[i] = 2.2f + r1 * 1.4f; alphas[i] = 0.75f; phases[i] = r1 * 6.2831855f
                isFront[i] = true
            }
            2 -> { // ember
                // Embers start in the middle 40% of the width and the band from 60% to 85% of the
                // height, then rise.
                xs[i] = width * (0.3f + r1 * 0.4f); ys[i] = height * (0.6f + r2 * 0.25f)
                driftX[i] = (r1 - 0.5f) * 0.012f
                driftY[i] = -(0.02f + r1 * 0.014f)
                radii[i] = 1.2f + r2; alphas[i] = 0.85f; phases[i] = r1 * 6.2831855f
                isFront[i] = true
            }
            3 -> { // sky lantern
                // Sky lanterns start in the lower half and rise slowly at a constant rate; they
                // are always drawn behind gameplay.
                xs[i] = width * r1; ys[i] = height * (0.5f + r2 * 0.4f)
                driftX[i] = (r1 - 0.5f) * 0.004f; driftY[i] = -0.006f
                radii[i] = 4f + r1 * 2f; alphas[i] = 0.8f; phases[i] = r1 * 6.2831855f
                isFront[i] = false
            }
            else -> {
                // Snow sizes range from 0.9 to 2.7 px.
                val size = 0.9f + r2 * 1.8f
                xs[i] = width * r1; ys[i] = r2 * height
                driftX[i] = 0f; driftY[i] = 0.02f + r1 * 0.05f
                radii[i] = size; alphas[i] = 0.35f + r1 * 0.45f; phases[i] = r1 * 6.2831855f
                // Only larger flakes go in front; for example r2 = 0.6 gives size 1.98, which is
                // foreground.
                isFront[i] = size >= 1.9f
            }
        }
    }

    /** Advance one frame by [deltaMs], capped at 50 ms. */
    fun update(deltaMs: Float) {
        // Capping the step at 50 ms stops a long pause from teleporting particles or skipping
        // through a gust.
        val dt = kotlin.math.min(deltaMs, 50f)
        time += dt
        // In low-power mode the wind never changes, and the bias stays at the resting angle.
        if (!lowPower) updateWind(dt)

        // Low power halves drift speed; the sway term below is not scaled by it.
        val speedMul = if (lowPower) 0.5f else 1f
        val windBias = sin(windAngle) * 0.05f
        for (i in 0 until count) {
            ys[i] += driftY[i] * dt * speedMul
            // The sway adds up to ±0.06 px on every frame, independent of `dt`, on top of the
            // drift and wind bias.
            xs[i] += (driftX[i] + windBias) * dt * speedMul + sin(time * 0.001f + phases[i]) * 0.06f

            when (types[i]) {
                // Sky lanterns are reseeded once they rise 20 px past the top edge.
                3 -> if (ys[i] < -20f) respawn(i, 3)
                2 -> {
                    // At this rate an ember starting at alpha 0.85 reaches 0.05 after about 889 ms
                    // of frame time.
                    alphas[i] -= 0.0009f * dt
                    if (alphas[i] <= 0.05f || ys[i] < height * 0.35f) respawn(i, 2)
                }
                else -> {
                    // A fallen snow mote or petal re-enters above the top edge. Its x comes from
                    // its unchanged phase, so that particle always returns at the same x.
                    if (ys[i] > height + 8f) { ys[i] = -8f; xs[i] = pseudoRandom((phases[i] * 1000f).toInt()) * width }
                    // Horizontal wrap with a 10 px margin on each side keeps wind-pushed particles
                    // in view.
                    if (xs[i] < -10f) xs[i] = width + 10f
                    if (xs[i] > width + 10f) xs[i] = -10f
                }
            }
        }
    }

    /**
     * Reseeds slot `i` with a time-based id so the new position differs each time, while keeping
     * the old phase so the sway stays continuous.
     */
    private fun respawn(i: Int, type: Int) {
        val phase = phases[i]
        initParticle(i, id = (time.toInt()) + i * 31, forceType = type)
        phases[i] = phase
    }

    /** When this zone has wind, count down to the next gust; a gust tilts the wind angle for 1500 ms. */
    private fun updateWind(dt: Float) {
        // Each call either runs down the active gust or counts down to the next one, never both in
        // one frame.
        if (hasWindGust) {
            if (gustRemaining > 0f) {
                gustRemaining -= dt
                if (gustRemaining <= 0f) {
                    windAngle = 0.12f
                    // Resets the wait to the configured value each time, so the gap between gusts
                    // is fixed.
                    gustCountdown = findValue(AmbientEffect.WIND_GUST) ?: 7500f
                }
            } else {
                gustCountdown -= dt
                if (gustCountdown <= 0f) {
                    gustRemaining = 1500f
                    // The sign of a slow sine on the clock picks the direction, giving an angle of
                    // either 0.50 or -0.26 radians for the whole gust.
                    windAngle = 0.12f + (if (sin(time * 0.0007f) > 0f) 0.38f else -0.38f)
                }
            }
        }
    }

    /**
     * Returns the fractional part of a scaled sine, which always lies in [0, 1), even when the
     * product is negative.
     */
    private fun pseudoRandom(seed: Int): Float {
        val x = sin(seed * 12.9898) * 43758.5453
        return (x - kotlin.math.floor(x)).toFloat()
    }

    // ---- draw (soft-glow aesthetic: gradients, layered) --------------------------

    /** Draw all ambient layers onto [canvas] for one frame. */
    fun draw(canvas: Canvas, pool: DrawPool, palette: Palette) {
        // Low-power mode skips the sky bands and glows entirely; background particles are still
        // drawn.
        if (!lowPower) {
            drawSkyLayers(canvas, pool)     // aurora / mist curtains (behind)
            drawGlows(canvas, pool)         // pulsing lantern/window glows
        }
        // Passing false draws only the particles whose `isFront` is false.
        drawParticles(canvas, pool, palette, foregroundOnly = false)
    }

    /** Foreground motes (over gameplay). */
    fun drawForeground(canvas: Canvas, pool: DrawPool, palette: Palette) {
        drawParticles(canvas, pool, palette, foregroundOnly = true)
    }

    // ---- layers ------------------------------------------------------------------

    private fun drawSkyLayers(canvas: Canvas, pool: DrawPool) {
        // Mist takes precedence, so a zone with both effects shows mist bands and no aurora.
        if (!hasMist && !hasAurora) return
        val bands = 2
        for (b in 0 until bands) {
            val span = if (b == 0) 28000f else 44000f
            // Each band sweeps from -130 to width+130 and then restarts; band 0 takes 28 s per
            // pass and band 1 takes 44 s.
            val pos = (time % span) / span * (width + 260f) - 130f
            if (hasMist) drawMistBand(canvas, pool, b, pos) else drawAurora(canvas, pool, b)
        }
    }

    private fun drawMistBand(canvas: Canvas, pool: DrawPool, layer: Int, position: Float) {
        // 390 px wide, which matches the 390 px span of the gradient below, so the band fades to
        // clear at both ends.
        val bandW = 520f * 0.75f
        val left = position - 130f
        val cy = height * (0.66f + 0.06f * layer)
        val p = pool.paint()
        p.shader = LinearGradient(
            left, 0f, position + 260f, 0f,
            intArrayOf(
                colorWithAlpha(0xCF, 0xDA, 0xE6, 0f),
                colorWithAlpha(0xCF, 0xDA, 0xE6, 0.22f - 0.07f * layer),
                colorWithAlpha(0xCF, 0xDA, 0xE6, 0f)
            ),
            floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP
        )
        // Band 0 is 14 px tall and band 1 is 10 px; the second band is also fainter, with peak
        // alpha 0.15 instead of 0.22.
        canvas.drawRect(left, cy, left + bandW, 14f + cy - layer * 4f, p)
        // The paint comes from a shared pool, so the shader is cleared before another caller
        // reuses it.
        p.shader = null
    }

    private fun drawAurora(canvas: Canvas, pool: DrawPool, layer: Int) {
        // The back band waves 26 px and the front band 16 px; each layer also scrolls at its own
        // speed.
        val amplitude = 26f - layer * 10f
        val bandH = 46f
        val curveTop = height * (0.16f + 0.08f * layer)
        val p = pool.paint()
        p.shader = LinearGradient(
            0f, curveTop - 34f, 0f, curveTop + bandH,
            intArrayOf(
                colorWithAlpha(155, 232, 208, 0f),
                colorWithAlpha(155, 232, 208, 0.26f - 0.10f * layer),
                colorWithAlpha(79, 199, 155, 0f)
            ), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP
        )
        // The top edge is sampled every 12 px as two summed sines; the path then closes along a
        // flat bottom 46 px below `curveTop`.
        val path = pool.path(); path.rewind(); path.moveTo(0f, curveTop)
        var x = 0f
        while (x <= width) {
            val phase = x / width * 6.2831855f + time * 0.0004f * (layer + 1)
            val y = sin(phase) * amplitude + sin(phase * 2.7f + layer) * amplitude * 0.3f + curveTop
            path.lineTo(x, y); x += 12f
        }
        path.lineTo(width, curveTop + bandH); path.lineTo(0f, curveTop + bandH); path.close()
        canvas.drawPath(path, p)
        p.shader = null
    }

    private fun drawGlows(canvas: Canvas, pool: DrawPool) {
        if (lightData.isEmpty()) return
        val p = pool.paint()
        for (i in lightColors.indices) {
            val x = lightData[i * 4]; val y = lightData[i * 4 + 1]
            val size = lightData[i * 4 + 2]; val period = lightData[i * 4 + 3]
            if (size <= 0f || period <= 0f) continue
            // The pulse stays between 0.06 and 0.30. The period divides time in radians, so period
            // 1200 gives a full cycle of about 7.5 s, and `i * 1.7` offsets each light.
            val pulse = (0.18f + sin(time / period + i * 1.7f) * 0.12f).coerceIn(0f, 1f)
            p.shader = RadialGradient(
                x, y, size,
                intArrayOf(lightColors[i], colorWithAlpha(0, 0, 0, 0f)),
                floatArrayOf(0.2f, 1f), Shader.TileMode.CLAMP
            )
            // Alpha is set after the shader so the pulse scales the whole gradient.
            p.alpha = (pulse * 255f).toInt()
            canvas.drawCircle(x, y, size, p)
            p.shader = null
        }
        // Restores full alpha on the pooled paint for later users.
        p.alpha = 255
    }

    private fun drawParticles(canvas: Canvas, pool: DrawPool, palette: Palette, foregroundOnly: Boolean) {
        val p = pool.paint()
        for (i in 0 until count) {
            // Each particle is painted by exactly one of `draw` or `drawForeground`, depending on
            // this match.
            if (isFront[i] != foregroundOnly) continue
            val a = alphas[i].coerceIn(0f, 1f)
            val ai = (a * 255f).toInt()
            when (types[i]) {
                1 -> { // petal: rotated ellipse in the palette color
                    p.color = palette.borderColor; p.alpha = ai
                    val path = pool.path(); path.rewind()
                    val rot = phases[i]
                    // Rotation uses the particle's fixed phase, so each petal keeps its angle as
                    // it falls.
                    ArcPaths.addRotatedOval(path, xs[i], ys[i], radii[i] * 1.0f, radii[i] * 0.6f, rot)
                    canvas.drawPath(path, p)
                }
                2 -> { // ember: small warm dot
                    p.color = petalColor; p.alpha = ai
                    canvas.drawCircle(xs[i], ys[i], radii[i] * 0.6f, p)
                }
                3 -> { // sky lantern: dim halo + core
                    // The halo is twice the radius at a quarter of the particle's alpha, with a
                    // smaller full-alpha core drawn over it.
                    p.color = emberColor; p.alpha = (ai * 0.25f).toInt()
                    canvas.drawCircle(xs[i], ys[i], radii[i] * 2f, p)
                    p.color = emberCoreColor; p.alpha = ai
                    canvas.drawCircle(xs[i], ys[i], radii[i] * 0.7f, p)
                }
                else -> { // snow mote
                    p.color = snowColor; p.alpha = ai
                    canvas.drawCircle(xs[i], ys[i], radii[i], p)
                }
            }
        }
        p.alpha = 255
    }

    /**
     * Initialised after `init` runs; it is read only while drawing.
     */
    private val emberCoreColor = parseHex("#e8b756")
}
