/*
 * When fired by its timer, sets the handler's capture-requested flag to true, on the timer's own
 * thread.
 */
package com.calrovio.android.vision;

import java.util.TimerTask;

public final class FingerprintReadyTask extends TimerTask {
    public final FingerprintDetectionHandler handler;

    public FingerprintReadyTask(FingerprintDetectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.setCaptureRequested(true);
    }
}
