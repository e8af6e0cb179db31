package com.calrovio.android.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import androidx.camera.core.ImageProxy;

import com.calrovio.android.ui.facedetection.StatusChangeAction;

/**
 * Contract for analyzers fed CameraX ImageProxy frames; each analyzeImage call also passes the
 * StatusChangeAction to report to.
 */
public interface ImageAnalyzer {
    void analyzeImage(ImageProxy imageProxy, StatusChangeAction statusChangeAction);

    Bitmap captureBitmap();

    Size getTargetResolution();

    void initialize(Context context);

    boolean isActive();

    void setDelay(long delay);

    void setRegion(long from, long to);
}
