/*
 * Draws darts on an Android Canvas. drawDart first draws the trail in the caller's coordinates. It
 * then saves the canvas, moves and rotates it to the dart's pose, and calls drawTier. drawTier
 * sets the shared fill and stroke paints, then hands off to one shape function per blade style,
 * and finally restores the canvas. Every paint, path and the offsetX/offsetY pair live in this
 * singleton and are overwritten on each call, so two draws must never run at the same time.
 */
package com.zendevo.feature.phi_dao.render

import ambient.ArcPaths
import ambient.GlowMode
import ambient.PaintFactory
import ambient.ShadowHelper
import ambient.TierColors
import ambient.parseHex
import ambient.rgba
import app.game.catalog.BladeStyle
import app.game.catalog.BladeStyle2
import app.game.catalog.DartTier
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import util.clamp
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * Draws dart projectiles: each tier's blade shape and the trail left behind in flight.
 *
 * All paints and paths are shared and mutated in place, so nothing is allocated per frame.
 */
object DartRenderer {

    /**
     * Blade body paint. drawTier sets its color and shadow before any shape is drawn, and clears
     * the shadow afterwards.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /**
     * Outline paint for blade details. drawTier sets it to the secondary color at width 1.2 for
     * every tier.
     */
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    /**
     * Shared by tintDotPaint and the trail dots. drawShaft fully resets it, so a color left over
     * from a blade draw never carries into the dots.
     */
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /** Stroke paint handed out by [thinPaint]. */
    private val widthPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    /** Trail paint; reset for every dart, pathEffect is only set for DASH. */
    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * One path reused for every trail segment; it is rewound before each new shape.
     */
    private val linePath = Path()
    /**
     * Output of computeOffset. Read these right after calling it, because the next call overwrites
     * both.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * Dashes 4 px long with 6 px gaps, starting at phase 0.
     */
    private val dashEffect = DashPathEffect(floatArrayOf(4f, 6f), 0f)

    // Shared colors used by several shapes.
    private val inkColor = parseHex("#5c4632")
    private val barkColor = parseHex("#8d6a4a")
    private val accentColor = parseHex("#c9313e")
    private val shadowColor = rgba(13, 32, 41, 0.85f)
    private val goldColor = parseHex("#e8b756")
    private val goldGlowColor = rgba(232, 183, 86, 0.55f)

    /** A reused fill paint set to [color], including its alpha. */
    private fun tintDotPaint(color: Int): Paint {
        dotPaint.color = color
        dotPaint.alpha = Color.alpha(color)
        return dotPaint
    }

    /** A reused stroke paint with the given color and width. */
    private fun thinPaint(color: Int, lineWidth: Float): Paint {
        widthPaint.color = color
        widthPaint.strokeWidth = lineWidth
        return widthPaint
    }

    /** Dart pose + trail endpoints (mutated in place during flight). */
    class DartPlacement {
        /**
         * Current position in canvas coordinates. drawDart translates to this point before drawing
         * the blade.
         */
        var x = 0f
        var y = 0f
        /**
         * Heading in radians; drawDart converts it to degrees for Canvas.rotate.
         */
        var angle = 0f
        /**
         * Trail origin. drawShaft draws from here to (x, y).
         */
        var startX = 0f
        var startY = 0f
        /** Fades the trail: the larger it is, the fainter the trail. */
        var fade = 0f
    }

    /** Draws the tier-specific blade at the canvas origin, pointing along +x. */
    fun drawTier(canvas: Canvas, pool: PaintFactory, tier: DartTier, colors: TierColors) {
        // Radius for the halo and the shadow only. Blade shapes always get 13. For RUNE the halo
        // radius becomes 16 + 13 = 29; for every other tier it is 23.
        val r = if (tier.blade == BladeStyle.RUNE) 16f else 10f

        // Soft halo — RADIAL mode only.
        val sh = ShadowHelper
        if (sh.shadowMode == GlowMode.RADIAL) {
            sh.drawHaloCircle(canvas, pool.haloPaint(), 0f, 0f, r + 13f, colors.secondaryColor, 0.33f, 0.25f)
        }

        // Blade — mutate the reused fillPaint, never construct a Shader.
        fillPaint.color = colors.primaryColor
        // Only fillPaint gets the shadow, so the body casts it and the stroked details do not.
        sh.applyShadow(fillPaint, colors.secondaryColor, r)
        strokePaint.color = colors.secondaryColor
        strokePaint.strokeWidth = 1.2f

        // Every shape gets half-length 13, so the blade runs from roughly x = -13 at the tail to x
        // = +13 at the tip, before any decorations past those ends.
        when (tier.blade) {
            BladeStyle.LEAF -> drawLeaf(canvas, pool, 13f)
            BladeStyle.STRAIGHT -> drawStraight(canvas, pool, 13f)
            BladeStyle.PETAL -> drawPetal(canvas, pool, 13f)
            BladeStyle.TASSEL -> drawTassel(canvas, pool, 13f)
            BladeStyle.RUNE -> drawRune(canvas, pool, 13f)
            BladeStyle.WILLOW -> drawWillow(canvas, pool, 13f)
        }

        // Without this, the shadow would stay on the shared fillPaint for the next user.
        fillPaint.clearShadowLayer()
    }

    /** Draws the trail left behind a flying dart plus the blade at its position. */
    fun drawDart(canvas: Canvas, pool: PaintFactory, tier: DartTier, colors: TierColors, dart: DartPlacement) {
        // Drawn before the transform, so the trail uses untransformed coordinates and the blade is
        // painted over the trail's end.
        drawShaft(canvas, tier, colors, dart)
        val save = canvas.save()
        canvas.translate(dart.x, dart.y)
        // Radians to degrees, for example π/2 becomes 90.
        canvas.rotate((dart.angle * 180.0 / Math.PI).toFloat())
        drawTier(canvas, pool, tier, colors)
        canvas.restoreToCount(save)
    }

    /** Draws the trail from the dart's start point to its current position. */
    private fun drawShaft(canvas: Canvas, tier: DartTier, colors: TierColors, dart: DartPlacement) {
        val x1 = dart.startX
        val y1 = dart.startY
        val x2 = dart.x
        val y2 = dart.y
        // With fade 0 the alpha is 0.55; with fade 1 it is 0.65 × 0.55 ≈ 0.36. Above fade ≈ 2.86
        // the product goes negative and is clamped to 0. A negative fade raises the alpha, up to
        // the clamp at 1.
        val alpha = ((1f - dart.fade * 0.35f) * 0.55f).clamp(0f, 1f)
        // A full reset drops any state from the previous dart, such as a dash effect, before the
        // base settings are applied again.
        linePaint.reset()
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeCap = Paint.Cap.ROUND
        linePaint.color = colors.secondaryColor
        // For example, 0.55 × 255 = 140.25, which truncates to 140.
        linePaint.alpha = (alpha * 255f).toInt()
        linePaint.pathEffect = null
        val p = linePath
        when (tier.trail) {
            BladeStyle2.QI -> {
                linePaint.strokeWidth = 6f
                // QI ignores the fade alpha. It draws the same segment twice: a wide faint pass at
                // 51, then a narrow bright pass at 204 on top.
                linePaint.alpha = 51
                p.rewind(); p.moveTo(x1, y1); p.lineTo(x2, y2); canvas.drawPath(p, linePaint)
                linePaint.strokeWidth = 2f
                linePaint.alpha = 204
                p.rewind(); p.moveTo(x1, y1); p.lineTo(x2, y2); canvas.drawPath(p, linePaint)
                // Shrinking dots along the trail.
                dotPaint.reset()
                dotPaint.isAntiAlias = true
                dotPaint.style = Paint.Style.FILL
                dotPaint.color = colors.secondaryColor
                // Dots sit at 20%, 40%, 60% and 80% of the way along, with radii 1.6, 1.4, 1.2 and
                // 1.0. They use the secondary color at its own alpha.
                for (i in 1..4) {
                    val f = i / 5f
                    canvas.drawCircle(
                        x1 + (x2 - x1) * f,
                        y1 + (y2 - y1) * f,
                        1.8f - i * 0.2f,
                        dotPaint,
                    )
                }
            }
            BladeStyle2.BEZIER -> {
                linePaint.strokeWidth = 3f
                // The first control point is pushed 14 px sideways near the start. The second is
                // pushed only 0.4 × 14 = 5.6 px near the end, so the bulge leans toward the start.
                computeOffset(x1, y1, x2, y2, 14f)
                val ox = offsetX; val oy = offsetY
                p.rewind(); p.moveTo(x1, y1); p.cubicTo(x1 + ox, y1 + oy, x2 + ox * 0.4f, y2 + oy * 0.4f, x2, y2)
                canvas.drawPath(p, linePaint)
                dotPaint.reset()
                dotPaint.isAntiAlias = true
                dotPaint.style = Paint.Style.FILL
                dotPaint.color = colors.primaryColor
                // The dots follow the trail's faded alpha. They sit at 25%, 50% and 75% of the way
                // along, shifted half the offset (7 px) toward the bulge.
                dotPaint.alpha = linePaint.alpha
                for (i in 1..3) {
                    val f = i / 4f
                    canvas.drawCircle(x1 + (x2 - x1) * f + ox * 0.5f, y1 + (y2 - y1) * f + oy * 0.5f, 1.4f, dotPaint)
                }
            }
            BladeStyle2.CURVE -> {
                linePaint.strokeWidth = 2.6f
                computeOffset(x1, y1, x2, y2, 10f)
                p.rewind(); p.moveTo(x1, y1)
                // A single control point at the midpoint, shifted 10 px sideways, bends the whole
                // trail into one arc.
                p.quadTo((x1 + x2) / 2 + offsetX, (y1 + y2) / 2 + offsetY, x2, y2)
                canvas.drawPath(p, linePaint)
            }
            BladeStyle2.DOUBLE -> {
                linePaint.strokeWidth = 1.3f
                computeOffset(x1, y1, x2, y2, 2.2f)
                val ox = offsetX; val oy = offsetY
                p.rewind()
                p.moveTo(x1 + ox, y1 + oy); p.lineTo(x2 + ox, y2 + oy)
                p.moveTo(x1 - ox, y1 - oy); p.lineTo(x2 - ox, y2 - oy)
                canvas.drawPath(p, linePaint)
            }
            BladeStyle2.RIBBON -> {
                linePaint.strokeWidth = 1.8f
                computeOffset(x1, y1, x2, y2, 7f)
                val perpX = offsetX; val perpY = offsetY
                p.rewind()
                // Two mirrored curves share both endpoints, giving a lens shape around the
                // straight line.
                p.moveTo(x1, y1); p.quadTo((x1 + x2) / 2 + perpX, (y1 + y2) / 2 + perpY, x2, y2)
                p.moveTo(x1, y1); p.quadTo((x1 + x2) / 2 - perpX, (y1 + y2) / 2 - perpY, x2, y2)
                canvas.drawPath(p, linePaint)
            }
            BladeStyle2.DASH -> {
                linePaint.strokeWidth = 1.6f
                linePaint.pathEffect = dashEffect
                p.rewind(); p.moveTo(x1, y1); p.lineTo(x2, y2); canvas.drawPath(p, linePaint)
                // The dash effect is cleared as soon as it is used.
                linePaint.pathEffect = null
            }
        }
    }

    /** Writes the perpendicular of the segment, scaled to [amplitude], into [offsetX]/[offsetY]. */
    private fun computeOffset(x1: Float, y1: Float, x2: Float, y2: Float, amplitude: Float) {
        val dx = x2 - x1
        val dy = y2 - y1
        // If start equals current, the length is 0. Using 1 avoids dividing by zero, and since dx
        // and dy are both 0 the offset is (0, 0), so every curve collapses onto the point.
        // Example: from (0,0) to (3,4), len = 5, and amplitude 10 gives an offset of (-8, 6).
        val len = hypot(dx.toDouble(), dy.toDouble()).toFloat().takeIf { it != 0f } ?: 1f
        offsetX = -dy / len * amplitude
        offsetY = dx / len * amplitude
    }

    // --- Blade shapes -------------------------------------------------------------------

    private fun drawLeaf(canvas: Canvas, pool: PaintFactory, r: Float) {
        // The pool's path is shared, so every shape rewinds it before adding to it.
        val p = pool.scratchPath()
        p.rewind(); p.moveTo(r, 0f)
        // The top and bottom curves bend ±4.5 between tip and tail, making a symmetric lens. The
        // two short strokes after it mark the tail.
        p.quadTo(0f, -4.5f, -r, 0f)
        p.quadTo(0f, 4.5f, r, 0f)
        canvas.drawPath(p, fillPaint)
        p.rewind()
        p.moveTo(-r + 3f, -3f); p.lineTo(-r + 3f, 3f)
        p.moveTo(-r + 6f, -2.6f); p.lineTo(-r + 6f, 2.6f)
        canvas.drawPath(p, strokePaint)
    }

    private fun drawPetal(canvas: Canvas, pool: PaintFactory, r: Float) {
        val p = pool.scratchPath()
        // Petal.
        p.rewind(); p.moveTo(r, 0f)
        p.quadTo(2f, -5.6f, -r + 7f, -3f)
        p.quadTo(-r + 4f, 0f, -r + 7f, 3f)
        p.quadTo(2f, 5.6f, r, 0f)
        canvas.drawPath(p, fillPaint)
        // Center vein.
        p.rewind(); p.moveTo(r - 3f, 0f); p.lineTo(-r + 7f, 0f)
        canvas.drawPath(p, strokePaint)
        // Ring, then a dark band crossed by three short lines.
        p.rewind(); ArcPaths.addArc(p, -r + 6f, 0f, 3.6f, 0f, 2 * Math.PI.toFloat())
        canvas.drawPath(p, strokePaint)
        // The band spans x from -14 to -8 for r = 13.
        canvas.drawRect(-r - 1f, -1.9f, -r + 5f, 1.9f, tintDotPaint(inkColor))
        val stamen = thinPaint(barkColor, 1f)
        p.rewind()
        for (k in 0..2) {
            // Three lines at x = -12.6, -10.8 and -9.0 for r = 13, all inside the band.
            p.moveTo(-r + 0.4f + k * 1.8f, -1.9f); p.lineTo(-r + 0.4f + k * 1.8f, 1.9f)
        }
        canvas.drawPath(p, stamen)
        // Two curved tails.
        val accent = thinPaint(strokePaint.color, 1.4f)
        p.rewind()
        p.moveTo(-r - 1f, 0f); p.quadTo(-r - 6f, -3f, -r - 11f, -2f)
        p.moveTo(-r - 1f, 0f); p.quadTo(-r - 6f, 3f, -r - 11f, 2f)
        canvas.drawPath(p, accent)
    }

    private fun drawStraight(canvas: Canvas, pool: PaintFactory, r: Float) {
        val p = pool.scratchPath()
        p.rewind()
        // A closed five-point outline for r = 13: tip at 13, shoulders at x = 6 (±3.8), base at x
        // = -8 (±2.6).
        p.moveTo(r, 0f)
        p.lineTo(r - 7f, -3.8f)
        p.lineTo(-r + 5f, -2.6f)
        p.lineTo(-r + 5f, 2.6f)
        p.lineTo(r - 7f, 3.8f)
        p.close()
        canvas.drawPath(p, fillPaint)
        // Two grooves and a crossguard.
        p.rewind()
        p.moveTo(r - 9f, -1.3f); p.lineTo(-r + 7f, -1.3f)
        p.moveTo(r - 9f, 1.3f); p.lineTo(-r + 7f, 1.3f)
        p.moveTo(-r + 5f, -5.6f); p.lineTo(-r + 5f, 5.6f)
        canvas.drawPath(p, strokePaint)
        // Solid grip.
        canvas.drawRect(-r - 1f, -1.8f, -r + 5f, 1.8f, tintDotPaint(inkColor))
    }

    private fun drawTassel(canvas: Canvas, pool: PaintFactory, r: Float) {
        val p = pool.scratchPath()
        // Head.
        p.rewind()
        p.moveTo(r, 0f)
        p.lineTo(r - 8f, -4.6f)
        p.lineTo(-r + 8f, -3.4f)
        p.lineTo(-r + 8f, 3.4f)
        p.lineTo(r - 8f, 4.6f)
        p.close()
        canvas.drawPath(p, fillPaint)
        // Round knob with four diagonal spikes.
        canvas.drawCircle(-r + 7f, 0f, 4f, fillPaint)
        p.rewind()
        for (k in 0..3) {
            // Diagonal directions at 45°, 135°, 225° and 315°. Each spike runs from radius 4 to
            // 6.6 around the knob centre at (-r + 7, 0).
            val a = (k * Math.PI / 2 + Math.PI / 4).toFloat().toDouble()
            p.moveTo(-r + 7f + 4f * cos(a).toFloat(), 4f * sin(a).toFloat())
            p.lineTo(-r + 7f + 6.6f * cos(a).toFloat(), 6.6f * sin(a).toFloat())
        }
        canvas.drawPath(p, strokePaint)
        // Grip.
        canvas.drawRect(-r + 1f, -2f, -r + 7f, 2f, tintDotPaint(inkColor))
        // Red ribbon tails.
        canvas.drawCircle(-r - 0.6f, 0f, 2.4f, fillPaint)
        val ribbon = thinPaint(accentColor, 2f)
        p.rewind()
        p.moveTo(-r - 1f, 0f); p.quadTo(-r - 8f, -4f, -r - 16f, -1f)
        p.moveTo(-r - 1f, 0f); p.quadTo(-r - 7f, 4f, -r - 14f, 3f)
        canvas.drawPath(p, ribbon)
    }

    private fun drawWillow(canvas: Canvas, pool: PaintFactory, r: Float) {
        val p = pool.scratchPath()
        // Willow leaf blade.
        p.rewind(); p.moveTo(r, 0f)
        // The top curve bends 5.4 and the bottom only 3.6, and the back edge ends at y = -1.4, so
        // the leaf is asymmetric.
        p.quadTo(0f, -5.4f, -r + 6f, -1.4f)
        p.quadTo(0f, 3.6f, r, 0f)
        canvas.drawPath(p, fillPaint)
        // Dark grip + end ring.
        canvas.drawRect(-r + 1f, -2.2f, -r + 7f, 2.2f, tintDotPaint(inkColor))
        p.rewind(); ArcPaths.addArc(p, -r - 2.6f, 0f, 3.2f, 0f, 2 * Math.PI.toFloat())
        canvas.drawPath(p, strokePaint)
    }

    private fun drawRune(canvas: Canvas, pool: PaintFactory, r: Float) {
        val p = pool.scratchPath()
        // Arrowhead.
        p.rewind()
        // The tip sits at r + 2 = 15, beyond the 13 used by the other shapes.
        p.moveTo(r + 2f, 0f)
        p.quadTo(4f, -5.2f, -r + 7f, -4f)
        p.lineTo(-r + 3f, 0f)
        p.lineTo(-r + 7f, 4f)
        p.quadTo(4f, 5.2f, r + 2f, 0f)
        canvas.drawPath(p, fillPaint)
        // Dark bands + spine.
        val sigil = thinPaint(shadowColor, 1f)
        p.rewind()
        p.moveTo(-4f, -2.6f); p.lineTo(4f, -2.6f)
        p.moveTo(-5f, 0f); p.lineTo(5f, 0f)
        p.moveTo(-4f, 2.6f); p.lineTo(4f, 2.6f)
        p.moveTo(0f, -3.4f); p.lineTo(0f, 3.4f)
        canvas.drawPath(p, sigil)
        // Gold crescent arc + dot.
        val gold = thinPaint(goldColor, 2f)
        // The arc is centred at (-r + 5, 0) with radius 5.4.
        p.rewind(); ArcPaths.addArc(p, -r + 5f, 0f, 5.4f, 1.9477874f, 4.3353977f, forceMoveTo = true)
        canvas.drawPath(p, gold)
        canvas.drawCircle(-r + 1f, 0f, 2.2f, tintDotPaint(goldColor))
        // Trailing gold streamers.
        val flame = thinPaint(goldGlowColor, 1.2f)
        p.rewind()
        // k = -1, 0 and 1 give three streamers. The middle one lies on the axis, and the outer two
        // mirror each other above and below it.
        for (k in -1..1) {
            p.moveTo(-r, 2f * k); p.quadTo(-r - 7f, 4.4f * k, -r - 14f, 3f * k)
        }
        canvas.drawPath(p, flame)
    }
}
