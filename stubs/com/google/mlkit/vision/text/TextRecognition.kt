// Stand-in for ML Kit text recognition (its native parts run on a device only): the called members
// only. It reads dark text on a light ground in the upper-case letters, digits and - : / . of the
// monospace typeface: lines and letters are cut where no ink is, and each letter is the glyph of
// that typeface whose shape, proportions and height in the line are nearest.
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlin.math.abs

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptions) = TextRecognizer()
}

class Text(val textBlocks: List<TextBlock>) {
    class TextBlock(val lines: List<Line>)
    class Line(val elements: List<Element>)
    class Element(val text: String, val boundingBox: Rect?)
}

class TextRecognizer internal constructor() {

    fun process(image: InputImage): Task<Text> = Task.of { read(image) }

    /** This stand-in holds nothing native, so there is nothing to release. */
    fun close() {}

    private class Glyph(val shape: FloatArray, val aspect: Float, val middle: Float)

    private fun read(image: InputImage): Text {
        val ink = BooleanArray(image.width * image.height) { luma(image.pixels[it]) < 110 }
        fun inkIn(rows: IntRange, cols: IntRange) = rows.any { y -> cols.any { x -> ink[y * image.width + x] } }
        val lines = ArrayList<Text.Line>()
        for (rows in runs(image.height) { y -> inkIn(y..y, 0 until image.width) }.filter { it.last - it.first >= 7 }) {
            val letters = runs(image.width) { x -> inkIn(rows, x..x) }
            val words = ArrayList<MutableList<IntRange>>()
            for (letter in letters) {
                val last = words.lastOrNull()?.last()
                if (last == null || letter.first - last.last > (rows.last - rows.first) * 7 / 10) words.add(mutableListOf(letter)) else words.last().add(letter)
            }
            lines.add(Text.Line(words.map { word ->
                val text = word.joinToString("") { cols -> recognise(ink, image.width, rows, cols) }
                Text.Element(text, Rect(word.first().first, rows.first, word.last().last + 1, rows.last + 1))
            }))
        }
        /**
         * All lines go into at most one block in this stub, whereas ML Kit splits recognised text
         * into several blocks by its layout.
         */
        return Text(if (lines.isEmpty()) emptyList() else listOf(Text.TextBlock(lines)))
    }

    /** The runs of consecutive indices that hold ink. */
    private fun runs(size: Int, hasInk: (Int) -> Boolean): List<IntRange> {
        val found = ArrayList<IntRange>()
        var start = -1
        for (i in 0..size) {
            val on = i < size && hasInk(i)
            if (on && start < 0) start = i
            if (!on && start >= 0) {
                found.add(start until i)
                start = -1
            }
        }
        return found
    }

    private fun recognise(ink: BooleanArray, width: Int, line: IntRange, cols: IntRange): String {
        val glyph = describe(line.last - line.first + 1, cols.last - cols.first + 1) { x, y -> ink[(line.first + y) * width + cols.first + x] }
        // Every cut-out letter becomes the nearest of the CHARACTERS glyphs, so a lower-case
        // letter or another symbol comes out as one of them, whereas ML Kit reads it as it is.
        return GLYPHS.minBy { (_, known) ->
            known.shape.indices.sumOf { ((known.shape[it] - glyph.shape[it]) * (known.shape[it] - glyph.shape[it])).toDouble() } / known.shape.size +
                abs(known.aspect - glyph.aspect) + 2 * abs(known.middle - glyph.middle)
        }.first.toString()
    }

    companion object {
        private const val CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-:/."
        private const val GRID_W = 8
        private const val GRID_H = 12

        private fun luma(color: Int) = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000

        /** A letter's ink scaled to a small grid, its proportions, and its middle's height in the line. */
        private fun describe(lineHeight: Int, width: Int, ink: (Int, Int) -> Boolean): Glyph {
            val rows = (0 until lineHeight).filter { y -> (0 until width).any { ink(it, y) } }
            val top = rows.first()
            val height = rows.last() - top + 1
            val shape = FloatArray(GRID_W * GRID_H) { cell ->
                val gx = cell % GRID_W
                val gy = cell / GRID_W
                val xs = (gx * width / GRID_W) until maxOf(gx * width / GRID_W + 1, (gx + 1) * width / GRID_W)
                val ys = (gy * height / GRID_H) until maxOf(gy * height / GRID_H + 1, (gy + 1) * height / GRID_H)
                xs.sumOf { x -> ys.count { y -> ink(x, top + y) } }.toFloat() / (xs.count() * ys.count())
            }
            return Glyph(shape, width.toFloat() / height, (top + height / 2f) / lineHeight)
        }

        /** Each character drawn in the monospace typeface, on a line as high as its capitals. */
        private val GLYPHS: List<Pair<Char, Glyph>> by lazy {
            val paint = Paint().apply { typeface = Typeface.MONOSPACE; textSize = 96f; color = Color.BLACK }
            val capitals = Rect().also { paint.getTextBounds("H", 0, 1, it) }
            CHARACTERS.map { c ->
                val bitmap = Bitmap.createBitmap(128, 160, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).apply { drawColor(Color.WHITE); drawText(c.toString(), 16f, 128f, paint) }
                val pixels = IntArray(128 * 160).also { bitmap.getPixels(it, 0, 128, 0, 0, 128, 160) }
                val lineTop = 128 + capitals.top
                val cols = (0 until 128).filter { x -> (0 until 160).any { luma(pixels[it * 128 + x]) < 110 } }
                c to describe(capitals.height(), cols.last() - cols.first() + 1) { x, y ->
                    val py = lineTop + y
                    py in 0 until 160 && luma(pixels[py * 128 + cols.first() + x]) < 110
                }
            }
        }
    }
}
