/*
 * Holds two mutable flags recording whether face liveness and card detection are done, with
 * equality and hashing over both flags.
 */
package com.calrovio.android;

public final class IdSelfieStatus {
    public boolean faceLivenessDone = false;
    public boolean cardDetectionDone = false;

    @Override
    public final String toString() {
        return "IdSelfie(faceLivenessDone=" + this.faceLivenessDone + ", cardDetecctionDone=" + this.cardDetectionDone + ")";
    }

    @Override
    public final int hashCode() {
        // Packs the flags as liveness * 31 + card. Both false gives 0, card only gives 1, liveness
        // only gives 31 and both give 32, so setting either flag changes the hash.
        return (this.faceLivenessDone ? 1 : 0) * 31 + (this.cardDetectionDone ? 1 : 0);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof IdSelfieStatus)) return false;
        IdSelfieStatus other = (IdSelfieStatus) object;
        if (this.faceLivenessDone != other.faceLivenessDone) return false;
        if (this.cardDetectionDone != other.cardDetectionDone) return false;
        return true;
    }
}
