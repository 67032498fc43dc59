/*
 * Paints a square share card onto a Canvas in a fixed sequence of layers: a background gradient
 * with a glowing sun, a fixed scatter of dots, two wave bands, the tier artwork through
 * CardLayoutRenderer, then the stats text block and the bottom brand lines with an optional logo.
 * Each layer method takes a logical size and places everything as fractions of it, so the layout
 * scales with that value. Later layers paint over earlier ones, so the call order in drawCard sets
 * what ends up visible. drawCard creates one PaintFactory per card and passes it to every layer;
 * the text methods restyle a single paint with applyTextStyle before each run of text.
 */
package com.zendevo.feature.phi_dao.render

import ambient.PaintFactory
import ambient.ShadowHelper
import ambient.TierColors
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import app.game.catalog.DartTier
import app.game.catalog.Zone
import java.util.Locale

object ShareCardRenderer {
    // Logical card size in pixels.
    const val SIZE = 1080f

    val gradientStart = 0xFF0D141F.toInt()
    val gradientEnd = 0xFF2B333F.toInt()
    val waveColor = 0xFFCFDAE6.toInt()
    val accentColor = 0xFFEEF4FA.toInt()
    val scoreColor = 0xFFE8B756.toInt()
    val titleColor = 0xFF0D141F.toInt()
    val subtleColor = 0x9EEEF4FA.toInt()
    val dotColor = 0xFFEEF4FA.toInt()

    val boldTypeface: Typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    /**
     * accuracy is a fraction: drawStats multiplies it by 100 and rounds, so 0.874 is shown as
     * "87%".
     */
    class CardStats(
        val score: Int,
        val cpm: Int,
        val combo: Int,
        val accuracy: Double,
    )

    class CardLabels(
        val title: String,
        val score: String,
        val cpm: String,
        val combo: String,
        val accuracy: String,
        val brand: String,
        val site: String,
    )

    fun drawCard(
        canvas: Canvas,
        stats: CardStats,
        zone: Zone,
        tier: DartTier,
        tierColors: TierColors,
        sourceName: String,
        labels: CardLabels,
        logo: Bitmap?,
        icon: Bitmap?,
    ) {
        val paintFactory = PaintFactory()
        // The background goes first because it fills the whole square and would hide anything
        // drawn before it.
        drawBackground(canvas, paintFactory, SIZE)
        drawParticles(canvas, paintFactory, SIZE)
        drawWaves(canvas, paintFactory, SIZE)

        // Lay out the tier artwork on the card.
        val dartWidth = SIZE * 0.72f
        // The panel is 0.72 by 0.78 of the card and centred with zero offsets; at 1080 the badge
        // is 324 px.
        val layoutConfig =
            CardLayoutRenderer.CardLayoutConfig().apply {
                panelWidth = dartWidth
                panelHeight = SIZE * 0.78f
                badgeSize = SIZE * 0.3f
                offsetX = 0f
                offsetY = 0f
                centered = true
            }
        CardLayoutRenderer.drawLayout(canvas, paintFactory, layoutConfig, tier, tierColors)
        // Text is drawn after the artwork so it stays on top.
        drawStats(canvas, paintFactory, SIZE, stats, zone, tier, sourceName, labels)
        drawLabels(canvas, paintFactory, SIZE, labels, logo, icon)
    }

    fun drawLabels(
        canvas: Canvas,
        paintFactory: PaintFactory,
        size: Float,
        labels: CardLabels,
        logo: Bitmap?,
        icon: Bitmap?,
    ) {
        // The left margin matches originX in drawStats, 97.2 px at 1080, so the bottom lines align
        // with the stats column.
        val x = size * 0.09f
        val paint = paintFactory.paint()
        paint.textAlign = Paint.Align.LEFT

        // Brand and site lines at the bottom.
        applyTextStyle(paint, size * 0.04f, bold = true)
        paint.color = titleColor
        canvas.drawText(labels.brand, x, size * 0.925f, paint)

        applyTextStyle(paint, size * 0.026f, bold = true)
        // The site line uses titleColor at 60% alpha so it sits below the brand line visually.
        paint.color = ShadowHelper.withAlpha(titleColor, 0.6f)
        canvas.drawText(labels.site, x, size * 0.962f, paint)

        drawLogo(canvas, paintFactory, size, logo, icon)
    }

    // Bitmap on a white rounded card in the bottom-right, with an optional centered badge bitmap.
    fun drawLogo(
        canvas: Canvas,
        paintFactory: PaintFactory,
        size: Float,
        logo: Bitmap?,
        icon: Bitmap?,
    ) {
        // Without a logo nothing is drawn, and a supplied icon is skipped as well.
        if (logo == null) {
            return
        }

        val inset = size * 0.012f
        val logoSize = size * 0.128f
        val logoRight = size * 0.91f
        val logoBottom = size * 0.968f
        // At 1080: inset 12.96, logoSize 138.24, so logoX = 982.8 - 138.24 - 12.96 = 831.6, and
        // the white backing's outer right edge, logoX + logoSize + inset, lands exactly on
        // logoRight; the bottom edge works out the same way.
        val logoX = logoRight - logoSize - inset
        val logoY = logoBottom - logoSize - inset

        val backgroundPaint = paintFactory.fill(android.graphics.Color.WHITE)
        canvas.drawRoundRect(
            RectF(logoX - inset, logoY - inset, logoX + logoSize + inset, logoY + logoSize + inset),
            size * 0.016f,
            size * 0.016f,
            backgroundPaint,
        )
        // A null source rect scales the whole bitmap to fill the square, so a non-square logo is
        // stretched.
        canvas.drawBitmap(
            logo,
            null,
            RectF(logoX, logoY, logoX + logoSize, logoY + logoSize),
            paintFactory.bitmapPaint(),
        )

        icon?.let {
            // At 1080 the icon is about 35.9 px, centred on the logo, with a white pad of 16% of
            // its size on each side.
            val iconSize = logoSize * 0.26f
            val iconX = logoX + (logoSize - iconSize) / 2.0f
            val iconY = logoY + (logoSize - iconSize) / 2.0f
            val iconPadding = iconSize * 0.16f
            backgroundPaint.color = android.graphics.Color.WHITE
            canvas.drawRoundRect(
                RectF(iconX - iconPadding, iconY - iconPadding, iconX + iconSize + iconPadding, iconY + iconSize + iconPadding),
                iconSize * 0.24f,
                iconSize * 0.24f,
                backgroundPaint,
            )
            canvas.drawBitmap(
                it,
                Rect(0, 0, it.width, it.height),
                RectF(iconX, iconY, iconX + iconSize, iconY + iconSize),
                paintFactory.bitmapPaint(),
            )
        }
    }

    fun drawBackground(
        canvas: Canvas,
        paintFactory: PaintFactory,
        size: Float,
    ) {
        val paint = paintFactory.paint()
        // A vertical gradient runs from gradientStart at the top to gradientEnd at the bottom.
        paint.shader =
            LinearGradient(
                0f,
                0f,
                0f,
                size,
                gradientStart,
                gradientEnd,
                Shader.TileMode.CLAMP,
            )
        canvas.drawRect(0f, 0f, size, size, paint)
        // The shader is cleared before each color-based draw; while a shader is set, it overrides
        // the paint color.
        paint.shader = null

        val sunX = size * 0.82f
        val sunY = size * 0.16f
        // The glow is drawn over the whole square, but CLAMP keeps everything beyond radius 0.2 *
        // size at the fully transparent end color.
        paint.shader =
            RadialGradient(
                sunX,
                sunY,
                size * 0.2f,
                ShadowHelper.withAlpha(dotColor, 0.22f),
                ShadowHelper.withAlpha(dotColor, 0f),
                Shader.TileMode.CLAMP,
            )
        canvas.drawRect(0f, 0f, size, size, paint)
        paint.shader = null
        // A solid disc of radius 0.062 * size sits at the centre of the glow.
        paint.color = ShadowHelper.withAlpha(0xFFC8D6E6.toInt(), 0.9f)
        canvas.drawCircle(sunX, sunY, size * 0.062f, paint)
    }

    fun drawWaves(
        canvas: Canvas,
        paintFactory: PaintFactory,
        size: Float,
    ) {
        // One Path is reused for both bands; rewind empties it between them.
        val path = Path()
        val paint = paintFactory.fill(waveColor)

        path.moveTo(0f, size * 0.74f)
        path.cubicTo(size * 0.3f, size * 0.7f, size * 0.62f, size * 0.79f, size, size * 0.73f)
        path.lineTo(size, size)
        path.lineTo(0f, size)
        path.close()
        canvas.drawPath(path, paint)

        path.rewind()
        paint.color = dotColor
        // The front band starts lower, at 0.82, and is drawn second, so it covers the bottom of
        // the back band.
        path.moveTo(0f, size * 0.82f)
        path.cubicTo(size * 0.34f, size * 0.78f, size * 0.66f, size * 0.87f, size, size * 0.81f)
        path.lineTo(size, size)
        path.lineTo(0f, size)
        path.close()
        canvas.drawPath(path, paint)
    }

    fun drawParticles(
        canvas: Canvas,
        paintFactory: PaintFactory,
        size: Float,
    ) {
        val paint = paintFactory.fill(ShadowHelper.withAlpha(dotColor, 0.5f))

        // Positions come from modular arithmetic, so every card shows the same 42 dots. For index
        // 5: x = 485 % 100 = 85, giving 918 px at 1080; y = 265 % 62 = 17, giving 183.6 px; radius
        // = 1.5 + (185 % 5) * 0.7 = 1.5. y never exceeds 0.61 * size, and radii range from 1.5 to
        // 4.3 px without scaling.
        repeat(42) { index ->
            val x = ((index * 97) % 100) / 100f * size
            val y = ((index * 53) % 62) / 100f * size
            val radius = 1.5f + ((index * 37) % 5) * 0.7f
            canvas.drawCircle(x, y, radius, paint)
        }
    }

    fun drawStats(
        canvas: Canvas,
        paintFactory: PaintFactory,
        size: Float,
        stats: CardStats,
        zone: Zone,
        tier: DartTier,
        sourceName: String,
        labels: CardLabels,
    ) {
        val originX = size * 0.09f
        var x = originX
        val paint = paintFactory.paint()
        paint.textAlign = Paint.Align.LEFT

        applyTextStyle(paint, size * 0.03f, bold = true)
        paint.color = subtleColor
        canvas.drawText("${zone.hanzi} · $sourceName", x, size * 0.13f, paint)

        applyTextStyle(paint, size * 0.19f, bold = true)
        paint.color = scoreColor
        val scoreBaseline = size * 0.3f
        canvas.drawText(stats.score.toString(), x, scoreBaseline, paint)

        applyTextStyle(paint, size * 0.032f, bold = true)
        paint.color = subtleColor
        canvas.drawText(labels.score.uppercase(Locale.ROOT), x, size * 0.345f, paint)

        applyTextStyle(paint, size * 0.044f, bold = true)
        paint.color = accentColor
        canvas.drawText(labels.title, x, size * 0.425f, paint)
        // The title is measured while its own text size is still set, so the tier hanzi starts
        // just past it with a 0.02 * size gap.
        val titleWidth = paint.measureText(labels.title)

        applyTextStyle(paint, size * 0.034f, bold = true)
        paint.color = scoreColor
        canvas.drawText(tier.hanzi, x + titleWidth + size * 0.02f, size * 0.425f, paint)

        // There are three stat columns: each value sits above its uppercased label, and x moves
        // right by the wider of the two plus a 0.045 * size gap.
        listOf(
            stats.cpm.toString() to labels.cpm,
            "×${stats.combo}" to labels.combo,
            "${Math.round(stats.accuracy * 100)}%" to labels.accuracy,
        ).forEach { (value, label) ->
            applyTextStyle(paint, size * 0.058f, bold = true)
            paint.color = accentColor
            canvas.drawText(value, x, size * 0.56f, paint)
            // Each width is measured right after its own applyTextStyle, because the next style
            // change alters textSize.
            val valueWidth = paint.measureText(value)

            applyTextStyle(paint, size * 0.024f, bold = true)
            paint.color = subtleColor
            canvas.drawText(label.uppercase(Locale.ROOT), x, size * 0.60f, paint)
            val labelWidth = paint.measureText(label.uppercase(Locale.ROOT))

            x += maxOf(valueWidth, labelWidth) + size * 0.045f
        }
    }

    fun applyTextStyle(
        paint: Paint,
        size: Float,
        bold: Boolean,
    ) {
        paint.textSize = size
        paint.typeface = if (bold) boldTypeface else Typeface.DEFAULT
        // Clearing the shader keeps a gradient left on a shared paint from tinting the text.
        paint.shader = null
    }
}
