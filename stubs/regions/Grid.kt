// Helper of the detector stand-ins in stubs/ (ML Kit face detection, TensorFlow Lite detectors):
// the connected regions of a mask.
package regions

import android.graphics.Rect

/** A mask on a grid, and the bounding boxes of its connected regions (in grid cells). */
class Grid(val width: Int, val height: Int, test: (Int, Int) -> Boolean) {
    private val set = BooleanArray(width * height) { test(it % width, it / width) }

    fun regions(minCells: Int): List<Rect> {
        val seen = BooleanArray(set.size)
        val found = ArrayList<Rect>()
        for (start in set.indices) {
            if (!set[start] || seen[start]) continue
            val box = Rect(start % width, start / width, start % width + 1, start / width + 1)
            var cells = 0
            val queue = ArrayDeque(listOf(start))
            seen[start] = true
            while (queue.isNotEmpty()) {
                val at = queue.removeFirst()
                val x = at % width
                val y = at / width
                cells++
                box.union(x, y, x + 1, y + 1)
                for ((nx, ny) in listOf(x - 1 to y, x + 1 to y, x to y - 1, x to y + 1)) {
                    val next = ny * width + nx
                    if (nx in 0 until width && ny in 0 until height && set[next] && !seen[next]) {
                        seen[next] = true
                        queue.addLast(next)
                    }
                }
            }
            if (cells >= minCells) found.add(box)
        }
        return found
    }
}
