package com.calrovio.android.vision;

public abstract class OffsetUtils {
    // Zero marks a missing value and is rejected with a NullPointerException.
    public static int decrement(int value) {
        if (value != 0) {
            // Negative input is decremented as well, and Integer.MIN_VALUE wraps to
            // Integer.MAX_VALUE.
            return value - 1;
        }
        throw null;
    }
}
