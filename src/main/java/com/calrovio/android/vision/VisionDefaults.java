/*
 * An empty final class that declares no fields, methods or constructors.
 */
package com.calrovio.android.vision;

public final class VisionDefaults {
}
