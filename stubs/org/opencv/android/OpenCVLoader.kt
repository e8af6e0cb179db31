// Stand-in for OpenCV's Android loader: the desktop build of OpenCV (org.openpnp:opencv) does the
// work, so loading means loading its native library for this machine.
package org.opencv.android

object OpenCVLoader {
    @JvmStatic
    fun initDebug(): Boolean {
        nu.pattern.OpenCV.loadLocally()
        // Always true, unlike OpenCV's loader, which returns false when its native library fails
        // to load.
        return true
    }
}
