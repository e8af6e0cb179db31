package com.calrovio.android.vision;

import android.util.Size;

import androidx.camera.core.ImageProxy;

import com.calrovio.android.ui.agent.StatusListener;

/**
 * Card counterpart of ImageAnalyzer; it reports through a StatusListener and exposes isReady
 * rather than isActive.
 */
public interface CardAnalyzer {
    void analyzeFrame(ImageProxy imageProxy, StatusListener statusListener);

    Size getTargetResolution();

    boolean isReady();

    void setRegion(long from, long to);

    void setTimeout(long timeout);
}
