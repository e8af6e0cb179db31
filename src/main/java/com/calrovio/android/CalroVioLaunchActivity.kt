/*
 * Runs the whole verification flow inside one activity. onCreate reads the host's input, resets
 * the shared session state, records which steps the host enabled and asks CalrovioSdk to create
 * the session. Session creation ends either in SessionCreatedHandler, which leads to showFlow, or
 * in ErrorLogHandler, which calls endFlow with the error. showFlow builds a single Compose NavHost
 * whose routes are the step screens, and each screen finishes through a small callback object that
 * calls showStepAfter with its own step key. showStepAfter asks CalrovioSdk for the next step and
 * navigates to its screen, or calls endFlow when none is left, which sets the result and finishes.
 */
package com.calrovio.android

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.api.SessionApi
import com.calrovio.android.api.VerificationStatus
import com.calrovio.android.ui.agent.AgentSelectionBody
import com.calrovio.android.ui.carddetection.help.CardDetectionHelpBody
import com.calrovio.android.ui.facedetection.FaceDetectionBody
import com.calrovio.android.ui.fingerprintdetection.FingerprintDetectionScreenContent
import com.calrovio.android.ui.fingerprintdetection.FingerprintResultBodyLambda
import com.calrovio.android.ui.fingerprintdetection.help.FingerprintDetectionHelpBody
import com.calrovio.android.ui.facedetection.help.FaceDetectionHelpBody
import com.calrovio.android.ui.questionnaire.phonenumber.PhoneNumberBody
import com.calrovio.android.ui.questionnaire.securityquestions.BirthPlaceBody
import com.calrovio.android.ui.questionnaire.securityquestions.MotherNameBody
import com.calrovio.android.ui.theme.CalroVioTheme
import com.calrovio.android.ui.undertaking.UndertakingBody
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.AgentFaceAnalyzer
import com.calrovio.android.vision.CardFrameAnalyzer
import com.calrovio.android.vision.CardVisionProcessor
import com.calrovio.android.vision.FaceAnalyzer
import com.calrovio.android.vision.FaceBrightnessAnalyzer
import com.calrovio.android.vision.FaceDetectionAnalyzer
import com.calrovio.android.vision.FacePoseChallengeAnalyzer
import com.calrovio.android.vision.FingerprintDetectionHandler
import com.calrovio.android.vision.FingerprintOptions
import com.calrovio.android.vision.ImageAnalyzer

/**
 * Started by AuthenticateWithCalroVio: creates the session from the "INPUT" extra, walks the
 * session's steps and returns "SESSION_ID", "STATUS" and "ERROR".
 */
class CalroVioLaunchActivity : ComponentActivity() {
    /**
     * onCreate overwrites this from the input before the flow is shown; showStepAfter passes it to
     * ScreenRoutes.screenForStep for every step it opens.
     */
    var displayHelpScreens = true
    /**
     * The default options hold only until onCreate copies the host's options.
     * fingerprintDetectionHandler reads them when it is first built, so that handler must not be
     * touched before onCreate.
     */
    var fingerprintOptions = FingerprintOptions()
    val layoutViewModel: LayoutViewModel by viewModels()
    /** The agent's face analyzer: a selfie check when the session asks for passive liveness. */
    val agentFaceDetectionHandler: AgentFaceAnalyzer by lazy {
        if (CalrovioSdk.agentPassiveFaceLivenessRequired) FaceBrightnessAnalyzer() else FacePoseChallengeAnalyzer()
    }
    /** The user's face analyzer: a selfie check when the session asks for passive liveness. */
    val faceDetectionHandler: ImageAnalyzer by lazy {
        (if (CalrovioSdk.passiveFaceLivenessRequired) FaceDetectionAnalyzer() else FaceAnalyzer()).also { it.initialize(this) }
    }
    val cardDetectionHandler = CardVisionProcessor()
    val passportCaptureHandler = CardFrameAnalyzer()
    /** The fingerprint capture, set to the host's fingers and minimum quality. */
    val fingerprintDetectionHandler by lazy {
        FingerprintDetectionHandler().also {
            it.setContext(this)
            it.setMinQuality(fingerprintOptions.minimumNIST)
            FingerprintDetectionHandler.applyPositionCode(it, fingerprintOptions.fingersToScan.positionCodeIndex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrongly typed INPUT extra makes this cast throw, so the host must always
        // start the activity with one.
        val input = intent.getSerializableExtra("INPUT") as AuthenticateWithCalroVio.Input
        displayHelpScreens = input.displayHelpScreens
        fingerprintOptions = input.fingerprintOptions
        // Must run before any CalroVio lazy helper is read, because those helpers are built from
        // the context it stores.
        CalroVio.initialize(this)
        // Each session starts without an earlier session's verdict or ID-to-selfie progress, its
        // report starts empty (no earlier session's checks or card fields), and so do its captures:
        // no earlier pose challenge, face or agent frame, or fingerprint.
        SessionApi.verificationState = VerificationStatus.NOT_VERIFIED
        SessionApi.checkStatuses.clear()
        SessionApi.extractedData.clear()
        CalroVio.userData = CalroVio.UserData()
        // putAll writes these keys into stepConfigs and overwrites values left from an earlier
        // session; keys that are not in this map keep whatever they already held.
        CalrovioSdk.stepConfigs.putAll(
            mapOf(
                CalrovioSdk.FACE_LIVENESS_STEP to input.enableFaceLiveness,
                CalrovioSdk.ON_DEVICE_LIVENESS_STEP to input.enableOnDeviceLiveness,
                CalrovioSdk.DOCUMENT_CAPTURE_STEP to input.enableDocumentCapture,
                CalrovioSdk.EXTRACT_DATA_STEP to input.enableExtractData,
                CalrovioSdk.DOCUMENT_AUTHENTICITY_STEP to input.enableDocumentAuthenticity,
                CalrovioSdk.DOCUMENT_BACKSIDE_STEP to input.enableDocumentBacksideCapture,
                CalrovioSdk.ID_TO_SELFIE_MATCHING_STEP to input.enableIDtoSelfieMatching,
                CalrovioSdk.VERISYS_VERIFICATION_STEP to input.enableVerisysVerification,
                CalrovioSdk.FINGERPRINT_SELECTION_STEP to input.enableFingerSelection,
                CalrovioSdk.FINGERPRINT_CAPTURE_STEP to input.enableFingerprintCapture,
                CalrovioSdk.PERSONAL_INFORMATION_STEP to input.enablePersonalInformationVerification,
                CalrovioSdk.MOBILE_NUMBER_VERIFICATION_STEP to input.enableMobileNumberVerification,
                CalrovioSdk.UNDERTAKING_STEP to input.enableUndertaking,
                CalrovioSdk.ACCOUNT_OPTIONS_STEP to input.enableAccountOptions,
                CalrovioSdk.AGENT_STEP to input.enableAgentVerification,
                CalrovioSdk.COMPLETE_PAGE_STEP to input.enableReportScreen,
            )
        )
        // If capture is disabled, or the fine location permission is missing, the session is
        // created with a null location.
        val location = if (input.disableLocationCapture) null else lastLocation()
        // Success goes to SessionCreatedHandler, which leads to showFlow; an error goes to
        // ErrorLogHandler, which ends the flow with it. Until one of them runs, this activity has
        // set no content.
        CalrovioSdk.initialize(this, input.token, location, SessionCreatedHandler(this), ErrorLogHandler(this))
    }

    /**
     * The lint check is suppressed because the permission is tested at the start of the body.
     */
    @SuppressLint("MissingPermission")
    private fun lastLocation(): Location? {
        // Only fine location is checked; without it, no provider is asked at all.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        // getProviders(true) lists the enabled providers, and the first one with a cached fix
        // wins. No new fix is requested, so the result may be old, and it is null when no provider
        // has a fix.
        return manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
    }

    /** Shows the session's screens, starting at home. */
    fun showFlow() {
        setContent {
            CalroVioTheme {
                val navController = rememberNavController()
                // Keyed on navController, so one collector runs for as long as this content is
                // composed and logs each destination change.
                LaunchedEffect(navController) {
                    navController.currentBackStackEntryFlow.collect {
                        Log.i("CALROVIO_SDK", "Screen: ${it.destination.route}")
                    }
                }
                val activity = this@CalroVioLaunchActivity
                // The top bar gets the same navController, so it can follow the current route.
                Scaffold(topBar = { LayoutProgressContent(navController, activity).Content() }) { padding ->
                    NavHost(navController, startDestination = "home", Modifier.padding(padding)) {
                        // Route objects are built anew each time the destination composes, then
                        // invoked with its animated scope and back stack entry.
                        composable("home") { HomeScreenRoute(activity, navController)(this, it) }
                        composable("help") { HelpScreenRoute(activity, navController)(this, it) }
                        composable("report") { ReportScreenRoute(activity)(this, it) }
                        composable("phoneNumber") { PhoneNumberBody(PhoneVerificationNavigation(activity, navController)) }
                        composable("motherName") { MotherNameBody(MotherNameNavigation(activity, navController)) }
                        composable("birthPlace") { BirthPlaceBody(BirthPlaceNavigation(activity, navController)) }
                        composable("undertaking") { UndertakingBody(UndertakingNavigation(activity, navController)) }
                        // Choosing an agent goes straight to the agent's face check, not through
                        // showStepAfter.
                        composable("agentSelection") { AgentSelectionBody(NavigateToAgentFaceDetection(navController)) }
                        composable("agentFaceDetection") { AgentFaceDetectionRoute(activity, navController)(this, it) }
                        composable("cardDetectionHelp") { CardDetectionHelpBody(NavigateCardDetection(navController)) }
                        composable("cardDetection") { CardDetectionComposable(activity, navController)(this, it) }
                        composable("passportCapture") { PassportCaptureComposable(activity, navController)(this, it) }
                        composable("fingersSelection") { FingersSelectionRoute(activity, navController)(this, it) }
                        composable("fingerprintDetectionHelp") {
                            // The help and capture screens share the activity's one lazy
                            // fingerprintDetectionHandler, so state set on it in one is seen in
                            // the other.
                            FingerprintDetectionHelpBody(FingerprintDetectionNavigator(navController), fingerprintDetectionHandler)
                        }
                        composable("fingerprintDetection") {
                            // The trailing () invokes the composable that
                            // FingerprintDetectionScreenContent returns, inside this destination.
                            FingerprintDetectionScreenContent(
                                layoutViewModel,
                                fingerprintDetectionHandler,
                                NavigateToFaceDetectionHelp(navController),
                                FingerprintDetectionNavigation(activity, navController)
                            )()
                        }
                        composable("fingerprintResults") {
                            // This destination nests its own Scaffold inside the outer one and
                            // passes the inner padding to the result body.
                            Scaffold { padding ->
                                FingerprintResultBodyLambda(
                                    FingerprintCaptureContinuation(activity, navController),
                                    CalroVio.fingersData.indexFingerImage,
                                    CalroVio.fingersData.thumbImage
                                )(padding)
                            }
                        }
                        composable("faceDetectionHelp") { FaceDetectionHelpBody(FaceDetectionNavigation(navController)) }
                        composable("faceDetection") {
                            FaceDetectionBody(
                                faceDetectionHandler,
                                layoutViewModel,
                                FaceLivenessStepAction(activity, navController),
                                NavigateToFaceDetectionHelp(navController)
                            )
                        }
                    }
                }
            }
        }
    }

    /** Opens the step after the given one, or ends the flow after the last. */
    fun showStepAfter(step: String, navController: NavHostController) {
        // A null next step means the given step was the last, so the flow ends with no error;
        // return endFlow() yields Unit, so the navigate below is skipped.
        val nextStep = CalrovioSdk.getNextStep(step) ?: return endFlow()
        // navigate pushes the new screen onto the back stack, so earlier step screens stay beneath
        // it.
        navController.navigate(ScreenRoutes.screenForStep(nextStep, displayHelpScreens))
    }

    /** Returns the session id, whether the session was verified, and the error if there is one. */
    fun endFlow(error: String? = null) {
        // STATUS is true only if SessionApi.verificationState is VERIFIED at this moment. onCreate
        // set it to NOT_VERIFIED, so a flow that ends early reports false unless a step has
        // changed it.
        val result = Intent()
            .putExtra("SESSION_ID", CalrovioSdk.sessionId)
            .putExtra("STATUS", SessionApi.verificationState == VerificationStatus.VERIFIED)
            .putExtra("ERROR", error)
        setResult(RESULT_OK, result)
        // Every path through endFlow finishes the activity, including errors during session
        // creation.
        finish()
    }
}
