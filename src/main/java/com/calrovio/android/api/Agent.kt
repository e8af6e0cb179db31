/*
 * Holds an agent's name and numeric id as an immutable value.
 */
package com.calrovio.android.api

data class Agent(
    val name: String,
    val id: Int
)
