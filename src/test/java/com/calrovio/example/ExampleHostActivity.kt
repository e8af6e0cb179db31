/*
 * A small host activity: on create it reads the TOKEN extra, launches the SDK's contract with that
 * token and location capture turned off, and keeps the Output that comes back.
 */
package com.calrovio.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.calrovio.android.AuthenticateWithCalroVio

/** A host app: launches the SDK through its contract and keeps the Output it gets back. */
class ExampleHostActivity : ComponentActivity() {
    var output: AuthenticateWithCalroVio.Output? = null

    /**
     * Registered while the activity is being constructed, before it starts, as
     * registerForActivityResult requires.
     */
    private val authenticate = registerForActivityResult(AuthenticateWithCalroVio()) { output = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! fails if the host was started without a TOKEN extra.
        val token = intent.getStringExtra("TOKEN")!!
        authenticate.launch(AuthenticateWithCalroVio.Input(token, disableLocationCapture = true))
    }
}
