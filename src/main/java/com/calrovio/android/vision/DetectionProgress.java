/*
 * A mutable holder for progress, roiPosition and a flash flag, starting at 0, 0 and false, whose
 * equality and hash come from those three fields.
 */
package com.calrovio.android.vision;

public final class DetectionProgress {
    public boolean enableFlash;
    public int progress;
    public int roiPosition;

    public DetectionProgress() {
        this.progress = 0;
        this.roiPosition = 0;
        this.enableFlash = false;
    }

    @Override
    public String toString() {
        return "DetectionProgress(progress=" + this.progress + ", roiPosition=" + this.roiPosition + ", enableFlash=" + this.enableFlash + ')';
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31: progress 2, roiPosition 3, enableFlash true gives
        // (2*31+3)*31+1 = 2016.
        return (((Integer.hashCode(this.progress) * 31) + Integer.hashCode(this.roiPosition)) * 31) + (this.enableFlash ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DetectionProgress)) {
            return false;
        }
        DetectionProgress detectionProgress = (DetectionProgress) other;
        // Two instances are equal when all three fields match, even if they are distinct objects.
        return this.progress == detectionProgress.progress && this.roiPosition == detectionProgress.roiPosition && this.enableFlash == detectionProgress.enableFlash;
    }
}
