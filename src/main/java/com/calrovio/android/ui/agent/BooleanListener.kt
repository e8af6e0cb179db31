package com.calrovio.android.ui.agent

/** Gets the agent's yes or no from the manual-verification dialog. */
typealias BooleanListener = (Boolean) -> Unit
