package com.zendevo.feature.phi_dao.render

import ambient.PaintFactory
import ambient.ShadowHelper
import ambient.TierColors
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Choreographer
import android.view.View
import app.game.catalog.DartId
import app.game.catalog.ImageFit
import app.core.PaletteFactory
import kotlin.math.sqrt

class EntrySceneView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    /** Animation phase in [0, 1) within the looping cycle. */
    private var progress: Float = 0f

    /** When set, the animation stops and the scene holds a fixed frame. */
    var reducedMotion: Boolean = false
        set(value) {
            // Setting the same value again does nothing, so there is no extra redraw.
            if (field == value) return
            field = value
            // At 0.35 the dart is still at rest (the throw starts at 0.42), the label is fully
            // faded in (fade ends at 0.12), and the label baseline sits at 28 + 0.35 / 0.42 × 18 =
            // 43. Turning motion back on resumes at the phase elapsed since frameStartMs, not from
            // here.
            if (value) progress = STATIC_PROGRESS
            invalidate()
        }

    private val sceneFrame = PaintFactory()
    private val dartState = CardLayoutRenderer.CardLayoutConfig()
    private val plaqueState = DartRenderer.RibbonPainter()
    private val labelBuilder = TextAligner.TextBlock()
    private val palette = PaletteFactory.forDart(DartId.BAMBOO)
    private val bambooRenderer = TierColors(palette)

    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val hillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val hillPath = Path()

    private val branchPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val branchPath = Path()

    private var frameStartMs: Long = -1L

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // Returning without reposting ends the loop once the view is detached.
            if (!isAttachedToWindow) return
            val timeMs = frameTimeNanos / 1_000_000L
            if (!reducedMotion) {
                // The first frame after attaching anchors the cycle, so it starts at phase 0.
                if (frameStartMs < 0L) frameStartMs = timeMs
                // For example, 4500 ms since the anchor gives 4500 % 3000 = 1500, so progress is
                // 0.5.
                progress = ((timeMs - frameStartMs) % CYCLE_MS) / CYCLE_MS.toFloat()
                invalidate()
            }
            // The callback is reposted even under reduced motion, so the animation picks up again
            // as soon as motion is re-enabled.
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    /** Baseline of the plaque label; it sinks from 28 to 46 over the first part of the cycle. */
    private val groundY: Float
        get() {
            // For example, progress 0.21 gives grown 0.5 and a baseline of 37. From GROW_START on,
            // the baseline stays at 46.
            val grown = (progress / GROW_START).coerceIn(0f, 1f)
            return grown * (GROUND_Y_END - GROUND_Y_START) + GROUND_Y_START
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resetting the anchor makes each re-attach restart the cycle at phase 0.
        frameStartMs = -1L
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    override fun onDetachedFromWindow() {
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        // Views smaller than 8 px on either side draw nothing. This also keeps the division by the
        // height away from zero.
        if (viewWidth < 8f || viewHeight < 8f) return

        // The scene is laid out in a SCENE_H-high template space centred on SCENE_CENTER_X;
        // the visible width follows the view's aspect ratio.
        val scale = viewHeight / SCENE_H
        val save = canvas.save()
        canvas.scale(scale, scale)

        // This is the scene width in template units. For example, a 1080×240 px view gives scale
        // 2, sceneWidth 540 and left 290.
        val sceneWidth = viewWidth * SCENE_H / viewHeight
        // Positions stop spreading once the scene is wider than MAX_SCENE_W.
        val visibleWidth = Math.min(sceneWidth, MAX_SCENE_W)
        val left = SCENE_CENTER_X - sceneWidth / 2f
        // With sceneWidth 540 the two candidates are 344 and 346, so the bamboo is pushed in to
        // 346 by the minimum inset.
        val bambooX = Math.max(SCENE_CENTER_X - 0.4f * visibleWidth, BAMBOO_MIN_INSET + left)
        val labelX = 0.03f * visibleWidth + SCENE_CENTER_X
        // This maps template x = left to the view's left edge.
        canvas.translate(-left, 0f)

        // The layers are painted back to front, so each call covers the ones before it.
        drawSkyGradient(canvas, sceneWidth)
        drawDots(canvas)
        drawLabel(canvas, labelX, scale)
        drawHills(canvas, sceneWidth)
        drawBranch(canvas, visibleWidth * 0.3f + SCENE_CENTER_X)
        drawBamboo(canvas, bambooX)
        drawDart(canvas, bambooX, labelX)
        drawSun(canvas, labelX)
        drawTitleText(canvas, labelX)

        canvas.restoreToCount(save)
    }

    // The sky is a dark vertical gradient.
    private fun drawSkyGradient(canvas: Canvas, sceneWidth: Float) {
        gradientPaint.reset()
        gradientPaint.isAntiAlias = true
        gradientPaint.shader = LinearGradient(
            0f, 0f, 0f, SCENE_H,
            SKY_TOP_COLOR, SKY_BOTTOM_COLOR,
            Shader.TileMode.CLAMP,
        )
        // The rectangle spans SCENE_CENTER_X ± sceneWidth, which always covers left to left +
        // sceneWidth.
        canvas.drawRect(SCENE_CENTER_X - sceneWidth, 0f, sceneWidth + SCENE_CENTER_X, SCENE_H, gradientPaint)
    }

    // The six faint star dots scattered across the upper sky.
    private fun drawDots(canvas: Canvas) {
        dotPaint.reset()
        dotPaint.isAntiAlias = true
        dotPaint.color = ShadowHelper.withAlpha(DOT_COLOR, DOT_ALPHA)
        // All three dot arrays must have the same length, because indices are taken from dotXs.
        for (index in dotXs.indices) {
            canvas.drawCircle(dotXs[index], dotYs[index], dotRadii[index], dotPaint)
        }
    }

    // A glow burst at the plaque right after the strike; it grows and fades out.
    private fun drawSun(canvas: Canvas, leftX: Float) {
        if (progress < SUN_START || progress > SUN_END) return
        // Over 0.5 to 0.66 the radius grows from 3.2 to 25.6, while the alpha falls from 0.9 to 0.
        val inSun = (progress - SUN_START) / (SUN_END - SUN_START)
        ShadowHelper.drawHaloCircle(
            canvas,
            sceneFrame.haloPaint(),
            leftX,
            groundY,
            (SUN_GROW * inSun + SUN_BASE) * SUN_RADIUS,
            SUN_COLOR,
            (1f - inSun) * SUN_PEAK,
        )
    }

    // The two glyphs of the word burst apart from the plaque and fade out.
    private fun drawTitleText(canvas: Canvas, leftX: Float) {
        if (progress < TITLE_START || progress > TITLE_END) return
        val inTitle = ((progress - TITLE_START) / (TITLE_END - TITLE_START)).coerceIn(0f, 1f)
        // The fade follows a square root of the remaining time: it is still 0.71 at the halfway
        // point and drops fastest at the end.
        val chatter = sqrt(1f - inTitle)
        textPaint.reset()
        textPaint.isAntiAlias = true
        textPaint.textSize = TITLE_SIZE
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isFakeBoldText = true
        val shadowRadius = ShadowHelper.shadowRadius(TITLE_SIZE, 0)
        ShadowHelper.setShadowClamped(
            textPaint,
            ShadowHelper.withAlpha(TITLE_SHADOW_COLOR, 0.8f * chatter),
            shadowRadius,
        )
        textPaint.color = ShadowHelper.withAlpha(TITLE_COLOR, chatter)
        drawRotatedText(canvas, "特", leftX + TITLE_A_X, inTitle, direction = -1f)
        drawRotatedText(canvas, "别", leftX + TITLE_B_X, inTitle, direction = 1f)
    }

    // One glyph, shifted sideways and upwards and tilted as the title advances;
    // direction -1/+1 sends the two glyphs apart.
    private fun drawRotatedText(
        canvas: Canvas,
        glyph: String,
        glyphX: Float,
        inTitle: Float,
        direction: Float,
    ) {
        val save = canvas.save()
        // By the end, each glyph has moved 26 sideways and 14 up, and is tilted 24° away from the
        // other.
        canvas.translate(
            glyphX + TITLE_SPLAY_X * inTitle * direction,
            groundY + TITLE_Y_OFFSET * inTitle,
        )
        canvas.rotate(TITLE_ROTATION * inTitle * direction)
        canvas.drawText(glyph, 0f, 0f, textPaint)
        canvas.restoreToCount(save)
    }

    // The two hills: a far range and a paler near range in front of it.
    private fun drawHills(canvas: Canvas, sceneWidth: Float) {
        hillPaint.reset()
        hillPaint.isAntiAlias = true
        // The fill reaches past both scene edges on wide views. The curves themselves cover only x
        // 0 to 1120.
        val hillLeft = Math.min(0f, SCENE_CENTER_X - sceneWidth)
        val hillRight = Math.max(HILLS_END_X, sceneWidth + SCENE_CENTER_X)

        hillPaint.color = FAR_HILL_COLOR
        hillPath.rewind()
        hillPath.moveTo(hillLeft, FAR_HILL_BASE)
        hillPath.lineTo(0f, FAR_HILL_BASE)
        hillPath.cubicTo(120f, 52f, 200f, 68f, 320f, 58f)
        hillPath.cubicTo(440f, 48f, 560f, 48f, 680f, 62f)
        hillPath.cubicTo(800f, 76f, 1000f, 68f, 1120f, 56f)
        // FAR_HILL_END equals the y of the last curve's end point (56), so the ridge continues
        // level to the right edge. The same holds for NEAR_HILL_END (76).
        hillPath.lineTo(hillRight, FAR_HILL_END)
        hillPath.lineTo(hillRight, SCENE_H)
        hillPath.lineTo(hillLeft, SCENE_H)
        hillPath.close()
        canvas.drawPath(hillPath, hillPaint)

        hillPaint.color = NEAR_HILL_COLOR
        hillPath.rewind()
        hillPath.moveTo(hillLeft, NEAR_HILL_BASE)
        hillPath.lineTo(0f, NEAR_HILL_BASE)
        hillPath.cubicTo(140f, 66f, 220f, 82f, 360f, 74f)
        hillPath.cubicTo(500f, 66f, 620f, 66f, 740f, 80f)
        hillPath.cubicTo(860f, 94f, 1000f, 84f, 1120f, 76f)
        hillPath.lineTo(hillRight, NEAR_HILL_END)
        hillPath.lineTo(hillRight, SCENE_H)
        hillPath.lineTo(hillLeft, SCENE_H)
        hillPath.close()
        canvas.drawPath(hillPath, hillPaint)
    }

    // Branches
    // A small blossoming branch drawn with a stroked stem.
    private fun drawBranch(canvas: Canvas, branchX: Float) {
        val save = canvas.save()
        // The branch is drawn in its own units, scaled by 0.62 around (branchX, BRANCH_Y).
        canvas.translate(branchX, BRANCH_Y)
        canvas.scale(BRANCH_SCALE, BRANCH_SCALE)

        branchPaint.reset()
        branchPaint.isAntiAlias = true
        branchPaint.style = Paint.Style.STROKE
        branchPaint.strokeWidth = 5f
        branchPaint.strokeCap = Paint.Cap.ROUND
        branchPaint.color = BRANCH_COLOR
        branchPath.rewind()
        branchPath.moveTo(30f, 70f)
        branchPath.cubicTo(25f, 44f, 28f, 26f, 38f, 12f)
        canvas.drawPath(branchPath, branchPaint)

        // A single leaf, drawn filled.
        branchPaint.style = Paint.Style.FILL
        // Only the style changes here, so the leaf is filled in BRANCH_COLOR.
        branchPath.rewind()
        branchPath.moveTo(37f, 26f)
        branchPath.cubicTo(48f, 19f, 55f, 20f, 61f, 28f)
        branchPath.cubicTo(52f, 34f, 44f, 34f, 37f, 26f)
        branchPath.close()
        canvas.drawPath(branchPath, branchPaint)

        // The blossoms, all in one colour.
        branchPaint.color = BLOSSOM_COLOR
        canvas.drawCircle(48f, 24f, 4f, branchPaint)
        canvas.drawCircle(58f, 30f, 3.2f, branchPaint)
        canvas.drawCircle(40f, 14f, 3f, branchPaint)
        canvas.drawCircle(34f, 26f, 2.6f, branchPaint)

        canvas.restoreToCount(save)
    }

    // Bamboo
    // The bamboo starts growing once the dart is thrown.
    private fun drawBamboo(canvas: Canvas, topX: Float) {
        // Milliseconds since the throw; for example, progress 0.5 gives 240 ms. Before the throw
        // the value is negative and growth stays 0.
        val bamboo = (progress - GROW_START) * CYCLE_MS
        dartState.x = topX
        dartState.topY = TOP_Y
        dartState.size = DART_ART_SIZE
        dartState.phase = progress
        dartState.growth = if (bamboo < 0f) 0f else CardLayoutRenderer.growth(bamboo)
        dartState.flipped = false
        dartState.scale = 1f
        CardLayoutRenderer.draw(canvas, sceneFrame, dartState, palette, bambooRenderer)
    }

    private fun drawDart(canvas: Canvas, tipX: Float, label: Float) {
        val apexX = tipX + CardLayoutRenderer.offsetX(DART_ART_SIZE)
        val apexY = CardLayoutRenderer.offsetY(DART_ART_SIZE) + TOP_Y +
                CardLayoutRenderer.bob(progress, DART_ART_SIZE)

        val flightA = Math.toRadians(DART_ART_ANGLE.toDouble())
        // Resting pose by the bamboo: the dart's pivot, rotated by the resting angle.
        var tipAtX = apexX - (Math.cos(flightA).toFloat() * DART_REST_OFFSET + DART_ART_TIP_X)
        var tipAtY = apexY - Math.sin(flightA).toFloat() * DART_REST_OFFSET
        val offRight = apexX + OFF_RIGHT
        val strikeX = label - STRIKE_X_BEFORE_LABEL
        val grindStartX = label - GRIND_X_BEFORE_LABEL
        // Midpoint between the end of the slide and the resting x; the lift ends here.
        val grindHalfX = (grindStartX + tipAtX) / 2f
        val base = groundY
        val labelTipY = base - LABEL_LIFT

        val angle: Float
        val scale: Float
        // The phase bounds must stay in ascending order: 0.42, 0.49, 0.5, 0.6, 0.7.
        // clampedFraction divides by their differences.
        when {
            // Resting by the bamboo before the throw.
            progress < FLIGHT_START -> {
                angle = FLIGHT_ROT_START
                scale = FLIGHT_SCALE_START
            }

            // Flying in towards the label.
            progress < IMPACT -> {
                val inFlight = clampedFraction(progress, FLIGHT_START, IMPACT)
                tipAtX = lerp(offRight, strikeX, inFlight)
                // From FLIGHT_START on, base is already 46, so the dart swoops from 6 below the
                // apex down to the label baseline.
                tipAtY = lerp(apexY + FLIGHT_SWOOP_Y, base, inFlight)
                scale = FLIGHT_SCALE_ARRIVE
                angle = -8f
            }

            // Struck into the label and sliding along it.
            progress < FLIGHT_APEX -> {
                tipAtX = lerp(strikeX, grindStartX, clampedFraction(progress, IMPACT, FLIGHT_APEX))
                scale = FLIGHT_SCALE_ARRIVE
                angle = -8f
                tipAtY = base
            }

            // Lifted off the label while turning back.
            progress < GRIND_END -> {
                val lift = clampedFraction(progress, FLIGHT_APEX, GRIND_END)
                tipAtX = lerp(grindStartX, grindHalfX, lift)
                tipAtY = lerp(base, labelTipY, lift)
                angle = lerp(-8f, -70f, lift)
                scale = FLIGHT_SCALE_ARRIVE
            }

            // Returning to the resting pose.
            progress < SETTLE_END -> {
                val flip = clampedFraction(progress, GRIND_END, SETTLE_END)
                // tipAtX and tipAtY still hold the resting pose computed above, so the settle
                // phase eases back onto it.
                tipAtX = lerp(grindHalfX, tipAtX, flip)
                tipAtY = lerp(labelTipY, tipAtY, flip)
                angle = lerp(-70f, FLIGHT_ROT_START, flip)
                scale = lerp(FLIGHT_SCALE_ARRIVE, FLIGHT_SCALE_START, flip)
            }

            // Back at rest for the remainder of the cycle.
            else -> {
                angle = FLIGHT_ROT_START
                scale = FLIGHT_SCALE_START
            }
        }

        val save = canvas.save()
        canvas.translate(tipAtX, tipAtY)
        // Translating by the pivot before rotating and scaling, then back after, keeps the art's
        // point x = 11 fixed at (tipAtX + 11, tipAtY). Changing this order moves the pivot.
        canvas.translate(DART_ART_TIP_X, 0f)
        canvas.rotate(angle)
        canvas.scale(scale, scale)
        canvas.translate(-DART_ART_TIP_X, 0f)

        // This path is shared through sceneFrame, so it is rewound before each shape.
        val leaf = sceneFrame.scratchPath()
        // Upper half of the body, then the lower half, then the grip.
        leaf.rewind()
        leaf.moveTo(0f, 0f)
        leaf.cubicTo(8f, -6f, 20f, -7f, 32f, -2f)
        leaf.cubicTo(20f, 4f, 8f, 4f, 0f, 0f)
        leaf.close()
        canvas.drawPath(leaf, sceneFrame.fillPaint(LEAF_LIGHT_COLOR))

        leaf.rewind()
        leaf.moveTo(0f, 0f)
        leaf.cubicTo(8f, 5f, 20f, 6f, 32f, 1f)
        leaf.cubicTo(20f, -5f, 8f, -5f, 0f, -1f)
        leaf.close()
        canvas.drawPath(leaf, sceneFrame.fillPaint(LEAF_DARK_COLOR))

        // The grip is drawn last, so it overlaps the body where the body meets the origin.
        canvas.drawRect(-10f, -4f, 1f, 4f, sceneFrame.fillPaint(STEM_COLOR))

        canvas.restoreToCount(save)
    }

    // The title label
    // Renders the word on the plaque until the strike.
    private fun drawLabel(canvas: Canvas, labelX: Float, scale: Float) {
        // The label disappears at 0.5, the same moment the glow and the title burst begin.
        if (progress >= LABEL_END) return
        labelBuilder.hanzi = LABEL_WORD
        labelBuilder.pinyin = LABEL_PINYIN
        labelBuilder.meaning = ""
        labelBuilder.note = ""
        labelBuilder.x = labelX
        labelBuilder.y = groundY
        labelBuilder.textSize = LABEL_SIZE
        labelBuilder.mode = TextAligner.LayoutMode.IDLE
        labelBuilder.maxWidth = Float.MAX_VALUE
        labelBuilder.imageFit = ImageFit.NONE

        // The label fades in over the start of the cycle.
        val fade = (progress / LABEL_FADE_IN).coerceIn(0f, 1f)
        // The layer applies the fade once to the whole label, so overlapping parts do not double
        // up. For example, progress 0.06 gives alpha 127.
        val layer = canvas.saveLayerAlpha(null, (fade * 255).toInt())
        TextAligner.draw(canvas, labelBuilder, resources.displayMetrics.density * scale)
        canvas.restoreToCount(layer)
    }

    private fun lerp(from: Float, to: Float, fraction: Float) = from + (to - from) * fraction

    /**
     * `to` must differ from `from`.
     */
    private fun clampedFraction(value: Float, from: Float, to: Float) =
        ((value - from) / (to - from)).coerceIn(0f, 1f)

    companion object {

        // Animation
        private const val CYCLE_MS = 3000L

        /** Where the looping cycle rests when motion is reduced. */
        private const val STATIC_PROGRESS = 0.35f

        // Scene
        private const val SCENE_H = 120f
        private const val SCENE_CENTER_X = 560f

        /** Widest part of the scene that positions depend on. */
        private const val MAX_SCENE_W = 1260f

        /** Smallest distance of the bamboo from the left edge. */
        private const val BAMBOO_MIN_INSET = 56f

        /** Where the hill curves end on the right. */
        private const val HILLS_END_X = 1120f

        // Palette
        private const val SKY_TOP_COLOR = 0xFF0D141F.toInt()
        private const val SKY_BOTTOM_COLOR = 0xFF2B333F.toInt()

        private const val DOT_COLOR = 0xFFEEF4FA.toInt()
        private const val DOT_ALPHA = 0.55f

        // dotXs, dotYs and dotRadii must keep the same length.
        private val dotXs = floatArrayOf(436f, 480f, 524f, 568f, 628f, 684f)
        private val dotYs = floatArrayOf(16f, 30f, 12f, 26f, 18f, 34f)
        private val dotRadii = floatArrayOf(1.2f, 1.0f, 1.3f, 1.0f, 1.1f, 1.2f)

        private const val FAR_HILL_COLOR = 0xFFCFDAE6.toInt()
        private const val FAR_HILL_BASE = 60f
        private const val FAR_HILL_END = 56f
        private const val NEAR_HILL_COLOR = 0xFFEEF4FA.toInt()
        private const val NEAR_HILL_BASE = 72f
        private const val NEAR_HILL_END = 76f

        private const val BRANCH_COLOR = 0xFF4A3A34.toInt()
        private const val BLOSSOM_COLOR = 0xFFF2A6B8.toInt()
        private const val BRANCH_Y = 18f
        private const val BRANCH_SCALE = 0.62f

        private const val LEAF_LIGHT_COLOR = 0xFFC98F4A.toInt()
        private const val LEAF_DARK_COLOR = 0xFFA3702F.toInt()
        private const val STEM_COLOR = 0xFF5C4632.toInt()

        private const val SUN_COLOR = 0xFFFFF9E7.toInt()
        private const val SUN_START = 0.5f
        private const val SUN_END = 0.66f
        private const val SUN_RADIUS = 16f
        private const val SUN_BASE = 0.2f
        private const val SUN_GROW = 1.4f
        private const val SUN_PEAK = 0.9f

        private const val TITLE_COLOR = 0xFFEEF4FA.toInt()
        private const val TITLE_SHADOW_COLOR = 0xFF8FA6BD.toInt()
        private const val TITLE_SIZE = 26f
        private const val TITLE_A_X = -16f
        private const val TITLE_B_X = 16f
        private const val TITLE_SPLAY_X = 26f
        private const val TITLE_Y_OFFSET = -14f
        private const val TITLE_ROTATION = 24f

        // Timeline

        /** The dart is thrown and the bamboo starts growing here. */
        private const val GROW_START = 0.42f

        /** Range the label baseline sinks through. */
        private const val GROUND_Y_START = 28f
        private const val GROUND_Y_END = 46f

        private const val TITLE_START = 0.5f
        private const val TITLE_END = 0.62f

        // Bamboo and dart placement
        private const val TOP_Y = 66f                 // vertical anchor of the bamboo
        private const val LABEL_LIFT = 14f            // how far the dart rises above the label
        private const val OFF_RIGHT = 23f             // flight start, right of the bamboo
        private const val STRIKE_X_BEFORE_LABEL = 45f // where the dart hits the label
        private const val GRIND_X_BEFORE_LABEL = 31f  // where the slide along the label ends

        // The dart
        /** Size of the dart art. */
        private const val DART_ART_SIZE = 66f
        // This matches FLIGHT_ROT_START, so the resting offset lines up with the resting rotation.
        private const val DART_ART_ANGLE = -110f

        /** Pivot of the dart art along its length. */
        private const val DART_ART_TIP_X = 11f

        /** Offset of the resting pose from the pivot along the resting angle. */
        private const val DART_REST_OFFSET = -13.175f

        // This equals GROW_START, so the throw and the bamboo growth start together.
        private const val FLIGHT_START = 0.42f
        private const val IMPACT = 0.49f
        private const val FLIGHT_SWOOP_Y = 6f

        private const val FLIGHT_APEX = 0.5f
        private const val GRIND_END = 0.6f
        private const val SETTLE_END = 0.7f
        private const val FLIGHT_ROT_START = -110f
        private const val FLIGHT_SCALE_START = 0.85f
        private const val FLIGHT_SCALE_ARRIVE = 1f

        // The label
        private const val LABEL_END = 0.5f
        private const val LABEL_FADE_IN = 0.12f
        private const val LABEL_WORD = "特别"
        private const val LABEL_PINYIN = "tèbié"
        private const val LABEL_SIZE = 26f
    }
}
