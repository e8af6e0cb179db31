/*
 * label is fixed, but message and positionLabel are var properties on enum constants. Enum
 * constants are single, process-wide instances, so rewriting them changes what every reader sees
 * until the values are set again. All start values name the right hand's four fingers.
 */
package com.calrovio.android.vision

/**
 * What the fingerprint capture tells the user: label is shown under the camera; message and
 * positionLabel are rewritten when the capture moves to the other hand or to the thumb.
 */
enum class FingerprintStatus(val label: String, var message: String, var positionLabel: String) {
    FINGERS_DETECTED("Fingers detected, hold still", "Hold your four right hand fingers still", "right hand"),
    BEST_FRAME_CHOSEN("Fingers captured", "Your four right hand fingers are captured", "right hand"),
    UPLOADING_FRAME("Uploading your fingerprints", "Uploading your four right hand fingers", "right hand"),
    DONE("Fingerprints captured", "Your four right hand fingers are done", "right hand"),
    ERROR_BAD_SCAN("The scan was not clear enough", "Scan your four right hand fingers again", "right hand"),
    /**
     * The only constant whose positionLabel starts out different from the others.
     */
    ERROR_TOO_FEW_FINGERS("Show all your fingers", "Show your four right hand fingers", "left hand fingers first, then right hand"),
    ERROR_TOO_MANY_FINGERS("Too many fingers", "Show only your four right hand fingers", "right hand"),
    ERROR_TOO_FAR("Move your hand closer", "Bring your four right hand fingers closer", "right hand"),
    ERROR_TOO_CLOSE("Move your hand farther", "Move your four right hand fingers farther", "right hand"),
    ERROR_OUTSIDE_SCAN_AREA("Keep your fingers inside the box", "Keep your four right hand fingers inside the box", "right hand"),
    /**
     * Has the same message as FINGERS_DETECTED, so on screen the two differ only by their label.
     */
    ERROR_LOW_FOCUS("Hold still for the focus", "Hold your four right hand fingers still", "right hand"),
    ERROR_WRONG_HAND("Wrong hand", "Show your four right hand fingers", "right hand"),
}
