/*
 * Runs ML Kit's Chinese text recognizer on a bitmap and flattens the result into a list of
 * TextAnnotations, each with a polygon of vertices. processBitmap blocks on the recognition task,
 * then makes two passes over the blocks and lines. The first pass guesses the reading direction
 * from the vertical offset between neighbouring elements. The second pass splits each
 * single-element Chinese line longer than one character into one evenly sized box per character,
 * using that direction when the line is taller than it is wide. Every other line is emitted
 * element by element through toTextAnnotation.
 */
package com.belmevex.zendevo.camera.utils

import android.graphics.Bitmap
import android.graphics.Point
import com.belmevex.zendevo.base.BaseReactiveFunction
import com.belmevex.zendevo.camera.model.BoundingPoly
import com.belmevex.zendevo.camera.model.TextAnnotations
import com.belmevex.zendevo.utils.StringHelper
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import io.reactivex.Single
import kotlin.math.abs

class OfflineTextRecognition : BaseReactiveFunction {
    /**
     * Built lazily on first use, then reused for every later processBitmap call on this instance.
     */
    private val client by lazy {
        TextRecognition.getClient(
            ChineseTextRecognizerOptions.Builder().build()
        )
    }

    fun processBitmap(bitmap: Bitmap): Single<List<TextAnnotations>> = createSingle<List<TextAnnotations>> {
        // A rotation of 0 means the bitmap must already be upright, and the returned boxes are in
        // the bitmap's own pixel coordinates.
        val task = client.process(
            InputImage.fromBitmap(
                bitmap,
                0
            )
        )
        // Tasks.await blocks until recognition finishes and throws if it is called on the main
        // thread, so the Single must run off that thread.
        val result = Tasks.await(task)
        val out = arrayListOf<TextAnnotations>()
        // Stays null when no compared pair differs by more than 20 px; the vertical-line splitting
        // below then falls back to element boxes.
        var isHorizontal: Boolean? = null
        // Detect the text direction from the vertical offset of neighbouring elements;
        // the element index keeps counting across lines.
        var elementIndex = 0
        // Each line compares at most one pair, elements[elementIndex] and the next one. For
        // example, a first line of 3 elements compares elements 0 and 1, and the next line of 3
        // compares elements 1 and 2. After that, lines with 3 or fewer elements are skipped.
        result.textBlocks.forEach { block ->
            block.lines.forEach { line ->
                if (elementIndex < line.elements.size - 1 && line.elements.size > 1 && isHorizontal == null) {
                    val top = line.elements[elementIndex].boundingBox?.top
                    elementIndex++
                    val nextTop = line.elements[elementIndex].boundingBox?.top

                    // With top 300 and nextTop 250 the gap of 50 exceeds 20, so isHorizontal
                    // becomes true because the next element sits higher. Smaller gaps leave it
                    // null and the scan continues.
                    if (top != null && nextTop != null && abs(nextTop - top) > 20) {
                        isHorizontal = top > nextTop
                    }
                }
            }
        }
        // The second pass builds the output in block, line, then character or element order.
        result.textBlocks.forEach { block ->
            block.lines.forEach { line ->
                if (line.elements.size == 1 && StringHelper.containChinese(line.text) && line.text.length > 1) {
                    // Lines without a box are skipped entirely
                    val eBox = line.boundingBox ?: return@forEach
                    // A box wider than it is tall is split left to right whatever isHorizontal
                    // says.
                    if (eBox.width() > eBox.height()) {
                        // Split a horizontal line into one box per character
                        val partWidth = eBox.width() / line.text.length
                        var index = 0
                        line.text.forEach { char ->
                            val points = arrayListOf(
                                Point(
                                    eBox.left + partWidth * index + 1,
                                    eBox.top
                                ),
                                Point(
                                    eBox.left + partWidth * (index + 1),
                                    eBox.top
                                ),
                                Point(
                                    eBox.left + partWidth * (index + 1),
                                    eBox.bottom
                                ),
                                Point(
                                    eBox.left + partWidth * index + 1,
                                    eBox.bottom
                                )
                            )
                            // Every character box takes the language recognized for the whole
                            // line.
                            val annotation = TextAnnotations().apply {
                                locale = line.recognizedLanguage
                                description = char.toString()
                                boundingPoly = BoundingPoly(vertices = points.map { pointToVertex(it) })
                            }
                            out.add(annotation)
                            index += 1
                        }
                    } else {
                        // Boxes that are square or taller are split only once a direction is
                        // known.
                        if (isHorizontal != null) {
                            // Split a vertical line into one box per character
                            val partHeight = (line.boundingBox?.height() ?: 0) / line.text.length
                            // When true, characters run bottom to top and the index starts at 1.
                            // With bottom 400 and partHeight 50, the first character spans y
                            // 350..399 and the second 300..349.
                            if (isHorizontal == true) {
                                var index = 1
                                line.text.forEach { char ->
                                    val points = arrayListOf(
                                        Point(
                                            line.boundingBox?.left ?: 0,
                                            (line.boundingBox?.bottom ?: 0) - partHeight * index
                                        ),
                                        Point(
                                            line.boundingBox?.right ?: 0,
                                            (line.boundingBox?.bottom ?: 0) - partHeight * index
                                        ),
                                        Point(
                                            line.boundingBox?.right ?: 0,
                                            (line.boundingBox?.bottom
                                                ?: 0) - partHeight * (index - 1) - 1
                                        ),
                                        Point(
                                            line.boundingBox?.left ?: 0,
                                            (line.boundingBox?.bottom
                                                ?: 0) - partHeight * (index - 1) - 1
                                        )
                                    )
                                    val annotation = TextAnnotations().apply {
                                        locale = line.recognizedLanguage
                                        description = char.toString()
                                        boundingPoly = BoundingPoly(vertices = points.map { pointToVertex(it) })
                                    }
                                    out.add(annotation)
                                    index += 1
                                }

                            } else {
                                // When false, characters run top to bottom. With top 100 and
                                // partHeight 50, the first character spans y 101..150 and the
                                // second 151..200.
                                var index = 0
                                line.text.forEach { char ->
                                    val points = arrayListOf(
                                        Point(
                                            line.boundingBox?.left ?: 0,
                                            (line.boundingBox?.top ?: 0) + partHeight * index + 1
                                        ),
                                        Point(
                                            line.boundingBox?.right ?: 0,
                                            (line.boundingBox?.top ?: 0) + partHeight * index + 1
                                        ),
                                        Point(
                                            line.boundingBox?.right ?: 0,
                                            (line.boundingBox?.top ?: 0) + partHeight * (index + 1)
                                        ),
                                        Point(
                                            line.boundingBox?.left ?: 0,
                                            (line.boundingBox?.top ?: 0) + partHeight * (index + 1)
                                        )
                                    )
                                    val annotation = TextAnnotations().apply {
                                        locale = line.recognizedLanguage
                                        description = char.toString()
                                        boundingPoly = BoundingPoly(vertices = points.map { pointToVertex(it) })
                                    }
                                    out.add(annotation)
                                    index += 1
                                }
                            }

                        } else {
                            // With no direction known, the recognizer's own element boxes are used
                            // unchanged.
                            line.elements.forEach { ele ->
                                out.add(ele.toTextAnnotation())
                            }
                        }
                    }
                } else {
                    // Covers lines with several elements, lines without Chinese, and
                    // single-character lines.
                    line.elements.forEach { ele ->
                        out.add(ele.toTextAnnotation())
                    }
                }
            }
        }
        return@createSingle out
    }

    /**
     * Copies the point's coordinates into a new vertex.
     */
    private fun pointToVertex(point: Point) = BoundingPoly.Vertex().apply {
        x = point.x
        y = point.y
    }

    /**
     * An element without corner points gets an empty vertex list rather than a null polygon.
     */
    private fun Text.Element.toTextAnnotation() = TextAnnotations().apply {
        locale = this@toTextAnnotation.recognizedLanguage
        description = this@toTextAnnotation.text
        boundingPoly = this@toTextAnnotation.cornerPoints?.map {
            pointToVertex(it)
        }?.let { BoundingPoly(vertices = it) } ?: BoundingPoly(vertices = arrayListOf())
    }
}
