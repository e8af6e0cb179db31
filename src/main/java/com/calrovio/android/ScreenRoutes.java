/*
 * Maps a session step type string to the route name of its screen, and falls back to "home" for
 * unknown types.
 */
package com.calrovio.android;

public abstract class ScreenRoutes {
    public static String screenForStep(String stepType, boolean displayHelpScreens) {
        // A null stepType makes the string switch throw NullPointerException rather than reach the
        // fallback.
        switch (stepType) {
            case "mobile_number_verification": {
                return "phoneNumber";
            }
            case "agent_verification": {
                return "agentSelection";
            }
            case "birth_place": {
                return "birthPlace";
            }
            case "face_liveness": {
                // Only face liveness, document capture and fingerprint capture have help variants.
                // For example, "face_liveness" gives "faceDetectionHelp" with help on and
                // "faceDetection" with help off.
                if (displayHelpScreens) return "faceDetectionHelp";
                return "faceDetection";
            }
            case "document_capture": {
                if (displayHelpScreens) return "cardDetectionHelp";
                return "cardDetection";
            }
            case "mother_name": {
                return "motherName";
            }
            case "complete_page": {
                return "report";
            }
            case "fingerprint_capture": {
                // When fingerprint selection is required, the selection screen wins over the help
                // screen.
                if (com.calrovio.android.api.CalrovioSdk.fingerprintSelectionRequired) return "fingersSelection";
                if (displayHelpScreens) return "fingerprintDetectionHelp";
                return "fingerprintDetection";
            }
            case "undertaking": {
                return "undertaking";
            }
        }
        // Any step type not listed lands here, including one with different casing such as
        // "Birth_Place".
        return "home";
    }
}
