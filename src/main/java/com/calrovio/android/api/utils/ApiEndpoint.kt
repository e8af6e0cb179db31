/*
 * Names each server call the SDK makes and builds its full URL from the current base URL. Every
 * path starts and ends with a slash, so a base URL that ends in a slash gives a double slash in
 * the joined URL.
 */
package com.calrovio.android.api.utils

/**
 * The server's endpoints under ApiUrls.baseUrl, read at each call so a changed base URL applies.
 */
enum class ApiEndpoint(private val path: String) {
    GET_CLIENT_LOGO("/client/logo/"),
    CREATE_SESSION("/sessions/"),
    GET_AGENTS("/agents/"),
    CHOOSE_AGENT("/agents/choose/"),
    UPLOAD_AGENT_FRAME("/agents/frame/"),
    UPLOAD_POSE_AGENT_FRAME("/agents/pose-frame/"),
    AGENT_MANUAL_VERIFICATION("/agents/manual-verification/"),
    UPLOAD_REFERENCE_FRAME("/documents/reference-frame/"),
    UPLOAD_BACK_FRAME("/documents/back-frame/"),
    UPLOAD_AUTHENTICATION_FRAME("/documents/authentication-frame/"),
    RUN_OCR("/documents/ocr/"),
    ID_TO_SELFIE_MATCHING("/documents/id-to-selfie/"),
    UPLOAD_FACE_FRAME("/faces/frame/"),
    UPLOAD_POSE_FACE_FRAME("/faces/pose-frame/"),
    FINGERPRINT_CAPTURE("/fingerprints/"),
    UNDERTAKING("/undertaking/"),
    LOAD_VERIFICATION_DATA("/verification/data/"),
    VERIFY_NAME_CITY("/verification/name-city/"),
    VERIFY_MOBILE_NUMBER("/verification/mobile-number/");

    /**
     * Computed on every read, never stored: with base URL B, CREATE_SESSION.url is B followed by
     * /sessions/.
     */
    val url: String
        get() = ApiUrls.getBaseUrl() + path
}
