/*
 * Builds the Intent that starts CalroVioLaunchActivity for liveness and document capture, and
 * turns that activity's result into an Output. The caller's Input travels as a Serializable extra,
 * and the result is read back from string and boolean extras.
 */
package com.calrovio.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.Keep
import com.calrovio.android.vision.FingerprintOptions
import java.io.Serializable

/**
 * Activity contract that allows you to request liveness and ID document capture.
 */
@Keep
public class AuthenticateWithCalroVio : ActivityResultContract<AuthenticateWithCalroVio.Input, AuthenticateWithCalroVio.Output>() {
    /**
     * Every flag defaults to true except disableLocationCapture, so callers switch features off
     * rather than on; being Serializable lets createIntent store it with putExtra.
     */
    @Keep
    public data class Input(
        val token: String,
        val enableFaceLiveness: Boolean = true,
        val enableOnDeviceLiveness: Boolean = true,
        val enableDocumentCapture: Boolean = true,
        val enableExtractData: Boolean = true,
        val enableDocumentAuthenticity: Boolean = true,
        val enableDocumentBacksideCapture: Boolean = true,
        val enableIDtoSelfieMatching: Boolean = true,
        val enableVerisysVerification: Boolean = true,
        val enableFingerSelection: Boolean = true,
        val enableFingerprintCapture: Boolean = true,
        val enablePersonalInformationVerification: Boolean = true,
        val enableMobileNumberVerification: Boolean = true,
        val enableUndertaking: Boolean = true,
        val enableAccountOptions: Boolean = true,
        val enableAgentVerification: Boolean = true,
        val displayHelpScreens: Boolean = true,
        val fingerprintOptions: FingerprintOptions = FingerprintOptions(),
        val enableReportScreen: Boolean = true,
        val disableLocationCapture: Boolean = false
    ) : Serializable

    @Keep
    public data class Output(
        val sessionID: String,
        val verificationStatus: Boolean,
        val error: String?
    )

    override fun createIntent(context: Context, input: Input): Intent {
        val intent = Intent(context, CalroVioLaunchActivity::class.java)
        /**
         * The whole Input object is stored under the single key INPUT.
         */
        intent.putExtra("INPUT", input)
        return intent
    }

    /**
     * Only RESULT_OK reads STATUS and ERROR; any other code, such as RESULT_CANCELED, is reported
     * as failed with "Unknown error".
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Output {
        return when (resultCode) {
            Activity.RESULT_OK -> {
                // If the intent is null here, the result is an empty sessionID, status false and a
                // null error.
                Output(
                    intent?.getStringExtra("SESSION_ID") ?: "",
                    intent?.getBooleanExtra("STATUS", false) ?: false,
                    intent?.getStringExtra("ERROR")
                )
            }
            else -> {
                // The session ID is kept if the activity set one, even though the run is treated
                // as failed.
                Output(
                    intent?.getStringExtra("SESSION_ID") ?: "",
                    false,
                    "Unknown error"
                )
            }
        }
    }
}
