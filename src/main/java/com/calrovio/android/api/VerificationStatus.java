/*
 * Enumerates three verification outcomes, VERIFIED, PENDING and NOT_VERIFIED, in that ordinal
 * order.
 */
package com.calrovio.android.api;

public enum VerificationStatus {
    VERIFIED,
    PENDING,
    NOT_VERIFIED;
}
