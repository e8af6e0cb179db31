/*
 * Runs a host and the SDK together under Robolectric. It starts the local VerificationServer and
 * points ApiUrls at it. It creates ExampleHostActivity, takes the intent that activity started for
 * a result, and builds the SDK activity from that intent. It then pumps the main looper until the
 * SDK logs its first screen or finishes, prints those log lines and presses back if needed.
 * Finally it hands the SDK's result to the host and prints the Output that the host kept.
 */
package com.calrovio.example

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.calrovio.android.CalroVioLaunchActivity
import com.calrovio.android.api.utils.ApiUrls
import localserver.VerificationServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The start (see README): runs ExampleHostActivity against the local server, prints each screen
 * that the SDK reaches, presses back on home and prints the Output that the host gets.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        // The server accepts only this token, so the same value is passed to the host in the
        // intent.
        val server = VerificationServer("example-token").start()
        ApiUrls.baseUrl = server.baseUrl
        val start = Intent(ApplicationProvider.getApplicationContext(), ExampleHostActivity::class.java)
            .putExtra("TOKEN", "example-token")
        val host = Robolectric.buildActivity(ExampleHostActivity::class.java, start).setup().get()
        // The launch is not run by itself; the intent the host started is taken here and the SDK
        // activity is built from it.
        val launch = shadowOf(host).nextStartedActivityForResult
        val sdk = Robolectric.buildActivity(CalroVioLaunchActivity::class.java, launch.intent).setup().get()
        var printed = 0
        // printed counts the lines shown so far, and drop skips them, so each screen line is
        // printed once.
        fun printScreens() = ShadowLog.getLogsForTag("CALROVIO_SDK").map { it.msg }
            .filter { it.startsWith("Screen: ") }.drop(printed).forEach { println(it); printed++ }
        val end = System.currentTimeMillis() + 20_000
        // Stops at the first printed screen, when the SDK finishes on its own, or after 20 s; idle
        // runs work posted to the main thread, and the sleep gives other threads time to post it.
        while (printed == 0 && !sdk.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            printScreens()
            Thread.sleep(10)
        }
        // Back is pressed only if the SDK has not already finished.
        if (!sdk.isFinishing) sdk.onBackPressedDispatcher.onBackPressed()
        // Passes the SDK's result code and intent to the host as the answer to launch.intent, so
        // its registered callback sets output.
        shadowOf(host).receiveResult(launch.intent, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        println("Output: ${host.output}")
        server.stop()
    }
}
