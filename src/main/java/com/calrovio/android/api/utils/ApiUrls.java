/*
 * Holds a reassignable static base address; getBaseUrl returns its current value.
 */
package com.calrovio.android.api.utils;

public abstract class ApiUrls {
    public static String baseUrl = "https://release-api.vendor.example";

    public static final String getBaseUrl() {
        return baseUrl;
    }
}
