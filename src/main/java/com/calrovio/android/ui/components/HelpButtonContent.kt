/*
 * Lays out the inside of a help button: a label that takes all the spare width, then a fixed-size
 * icon, both in the theme's onPrimary color. As a RowScope extension it can only be called from a
 * Row-based content slot, such as a button's content lambda.
 */
package com.calrovio.android.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.Unit

@Composable
internal fun RowScope.HelpButtonContent(text: String, icon: Painter): Unit {
                    // weight(1f) gives the label all the width the icon leaves, so long text wraps
                    // instead of pushing the icon off the row.
                    Text(
                        text = text,
                        modifier = Modifier
                            .padding(8.dp)
                            .weight(1f),
                        color = MaterialTheme.colors.onPrimary,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1,
                    )
                    // The icon is unweighted, so it is measured first. With 32 dp plus 4 dp
                    // padding on each side, it claims 40 dp before the label gets the rest.
                    Icon(
                        icon,
                        contentDescription = "",
                        modifier = Modifier
                            .padding(4.dp)
                            .size(32.dp),
                        tint = MaterialTheme.colors.onPrimary,
                    )
                }
