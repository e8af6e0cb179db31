/*
 * Pairs each face-check outcome with fixed user-facing text, set once per constant when the enum
 * class loads.
 */
package com.calrovio.android.vision;

public enum FaceDetectionMessage {
    POSITION_ERROR("Place your face inside the oval"),
    LOOK_STRAIGHT_ERROR("Please look straight into the oval"),
    TILT_ERROR("Please do not tilt your face"),
    QUALITY_ERROR("Image quality not good enough"),
    EYES_ERROR("Eyes not visible"),
    GLASSES_ERROR("Please take of your glasses"),
    MASK_ERROR("Take of your face mask"),
    PROMPT_FOR_BETTER_LIGHT("Please change your lighting conditions and try again"),
    LOOK_LEFT("Please look to your left"),
    LOOK_RIGHT("Please look to your right"),
    HOLD("Please hold steady"),
    WAIT("Please wait"),
    DONE("Face detection complete"),
    MULTIPLE_FACES("Please ensure only one face is in view"),
    NEAR("Please move farther"),
    FAR("Please move closer");
    
    /**
     * Public and final, so callers may read it directly or through getMessage and get the same
     * string either way.
     */
    public final String message;

    FaceDetectionMessage(String str) {
        this.message = str;
    }

    /**
     * Returns the same value as the public message field, with no formatting or localisation
     * applied.
     */
    public final String getMessage() {
        return this.message;
    }
}
