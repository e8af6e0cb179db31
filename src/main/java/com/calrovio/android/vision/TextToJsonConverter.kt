/*
 * Serializes ML Kit recognized text into a JSON array with one object per element, holding its
 * text and its [left, top, right, bottom] box. The result goes to PassportCaptureSubmitter.
 */
package com.calrovio.android.vision

import android.util.Log
import com.google.mlkit.vision.text.Text
import kotlin.jvm.internal.Ref

class TextToJsonConverter(
    private val jsonRef: Ref.ObjectRef<String>,
    private val callback: PassportCaptureSubmitter
) : (Text) -> Unit {

    override fun invoke(text: Text) {
        for (block in text.textBlocks)
            for (line in block.lines)
                for (element in line.elements) {
                    val box = element.boundingBox!!
                    // escape backslashes and quotes so recognized text cannot break the JSON
                    val escapedText = element.text.replace("\\", "\\\\").replace("\"", "\\\"")
                    jsonRef.element += "{\"text\": \"${escapedText}" +
                            "\", \"boundingBox\": [${box.left}, ${box.top}, ${box.right}," +
                            "${box.bottom}]},"
                }
        // Each object ends with a comma, so the last one is dropped before bracketing. No elements
        // yields "[]". Text already in jsonRef is kept as a prefix.
        jsonRef.element =
            if (jsonRef.element.isEmpty())
                "[]"
            else "[${
                jsonRef.element.subSequence(
                    0,
                    jsonRef.element.length - 1
                )
            }]"
        Log.e("CALROVIO_SDK", "JSON: ${jsonRef.element}")
        callback(jsonRef.element)
    }
}
