/*
 * A mutable holder for progress, roiPosition and a flash flag, starting at 0, 0 and false, whose
 * equality and hash come from those three fields.
 */
package com.calrovio.android.vision;

public final class ProgressTracker {
    public boolean enableFlash;
    public int progress;
    public int roiPosition;

    public ProgressTracker() {
        this.progress = 0;
        this.roiPosition = 0;
        this.enableFlash = false;
    }

    /**
     * Sets progress to exactly 95 whatever its current value, so 100 drops to 95 and 40 rises to
     * 95.
     */
    public final void capProgress() {
        this.progress = 95;
    }

    @Override
    public String toString() {
        return "DetectionProgress(progress=" + this.progress + ", roiPosition=" + this.roiPosition + ", enableFlash=" + this.enableFlash + ')';
    }

    @Override
    public int hashCode() {
        // With progress 95, roiPosition 0 and enableFlash false, this yields 95*31*31 = 91295.
        return (((Integer.hashCode(this.progress) * 31) + Integer.hashCode(this.roiPosition)) * 31) + (this.enableFlash ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProgressTracker)) {
            return false;
        }
        ProgressTracker progressTracker = (ProgressTracker) other;
        // The instanceof check means a DetectionProgress with identical fields is never equal to
        // this.
        return this.progress == progressTracker.progress && this.roiPosition == progressTracker.roiPosition && this.enableFlash == progressTracker.enableFlash;
    }
}
