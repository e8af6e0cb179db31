package com.calrovio.android

import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.api.utils.ApiUrls
import localserver.VerificationServer
import org.robolectric.Shadows.shadowOf

/** Starts the SDK as a host app does, against the local server. */
object Flow {
    const val TOKEN = "test-token"
    val server: VerificationServer by lazy { VerificationServer(TOKEN).start() }

    fun launch(input: AuthenticateWithCalroVio.Input): ActivityScenario<CalroVioLaunchActivity> {
        ApiUrls.baseUrl = server.baseUrl
        CalrovioSdk.reset(true)
        val intent = AuthenticateWithCalroVio().createIntent(ApplicationProvider.getApplicationContext(), input)
        return ActivityScenario.launchActivityForResult(intent)
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    fun output(scenario: ActivityScenario<CalroVioLaunchActivity>) =
        AuthenticateWithCalroVio().parseResult(scenario.result.resultCode, scenario.result.resultData)

    /** Only the steps that a test turns on. */
    fun input(
        token: String = TOKEN,
        faceLiveness: Boolean = false,
        documentCapture: Boolean = false,
        fingerprints: Boolean = false,
        personalInformation: Boolean = false,
        mobileNumber: Boolean = false,
        undertaking: Boolean = false,
        agent: Boolean = false,
        report: Boolean = true,
        help: Boolean = true,
    ) = AuthenticateWithCalroVio.Input(
        token,
        enableFaceLiveness = faceLiveness,
        enableDocumentCapture = documentCapture,
        enableFingerprintCapture = fingerprints,
        enablePersonalInformationVerification = personalInformation,
        enableMobileNumberVerification = mobileNumber,
        enableUndertaking = undertaking,
        enableAgentVerification = agent,
        enableReportScreen = report,
        displayHelpScreens = help,
        disableLocationCapture = true,
    )
}
