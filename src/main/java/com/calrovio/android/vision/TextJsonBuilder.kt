/*
 * Turns an ML Kit Text result into a JSON array of its words with their bounding boxes and passes
 * that array to the callback. Elements are appended to the shared jsonRef string, which is then
 * wrapped in brackets, stored back, logged and reported.
 */
package com.calrovio.android.vision

import android.util.Log
import com.google.mlkit.vision.text.Text
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
internal class TextJsonBuilder(
    private val jsonRef: Ref.ObjectRef<String?>,
    private val callback: (String) -> Unit
) : (Any?) -> Unit {

    private fun buildJsonAndReport(text: Text) {
        for (block in text.textBlocks) {
            for (line in block.lines) {
                for (element in line.elements) {
                    // Each element becomes one object followed by a comma, its text with
                    // backslashes and quotes escaped. The !! calls throw if an element has no
                    // bounding box.
                    val escapedText = element.text.replace("\\", "\\\\").replace("\"", "\\\"")
                    jsonRef.element += "{\"text\": " + "\"" + escapedText + "\", " + "\"boundingBox\": [" + element.boundingBox!!.left + ", " +
                        element.boundingBox!!.top + ", " + element.boundingBox!!.right + "," + element.boundingBox!!.bottom + "]" + "},"
                }
            }
        }
        val rawJson = jsonRef.element as String
        // The last trailing comma is dropped, so "{a},{b}," becomes "[{a},{b}]"; if nothing was
        // added, the result is "[]".
        jsonRef.element = if (rawJson.isEmpty()) "[]" else "[${rawJson.subSequence(0, rawJson.length - 1)}]"
        Log.e("CALROVIO_SDK", "JSON: ${jsonRef.element}")
        callback(jsonRef.element as String)
    }

    override fun invoke(result: Any?) {
        // The cast throws if the result is not a Text.
        buildJsonAndReport(result as Text)
    }
}
