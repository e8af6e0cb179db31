// Stand-in for the MarkDown composable of the com.mukesh Markdown library, which no registry
// serves: renders the Markdown subset the SDK's texts use (headings, bullets, **bold**, *italic*).
package com.mukesh

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun MarkDown(markDownContent: String, modifier: Modifier = Modifier) {
    Column(modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        for (line in markDownContent.lines().map { it.trim() }.filter { it.isNotEmpty() }) {
            val heading = line.takeWhile { it == '#' }.length
            val text = line.drop(heading).trim().let { if (it.startsWith("- ") || it.startsWith("* ")) "• " + it.drop(2) else it }
            Text(
                inline(text),
                Modifier.padding(vertical = 4.dp),
                style = if (heading > 0) MaterialTheme.typography.h6 else MaterialTheme.typography.body1,
            )
        }
    }
}

/** **bold** and *italic* spans; the markers are dropped. */
internal fun inline(text: String): AnnotatedString = buildAnnotatedString {
    val marks = Regex("\\*\\*(.+?)\\*\\*|\\*(.+?)\\*")
    var at = 0
    for (mark in marks.findAll(text)) {
        append(text.substring(at, mark.range.first))
        val bold = mark.groups[1] != null
        pushStyle(if (bold) SpanStyle(fontWeight = FontWeight.Bold) else SpanStyle(fontStyle = FontStyle.Italic))
        append(mark.groups[1]?.value ?: mark.groups[2]!!.value)
        pop()
        at = mark.range.last + 1
    }
    append(text.substring(at))
}
