/*
 * Immutable value holding a capture frame rate and an svcTemporalLayerCount, with equality,
 * hashing and the text form all built from both fields.
 */
package unnamed;

public final class CaptureParams implements Attribute {
    public final float captureFrameRate;
    public final int svcTemporalLayerCount;

    public CaptureParams(float captureFrameRate, int svcTemporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CaptureParams.class != obj.getClass()) {
            return false;
        }

        CaptureParams that = (CaptureParams) obj;
        return this.captureFrameRate == that.captureFrameRate
                && this.svcTemporalLayerCount == that.svcTemporalLayerCount;
    }

    @Override
    public int hashCode() {
        // 527 is 17 times 31, following the 17/31 hash scheme: a rate of 30f with 2 layers gives
        // (527 + hash of 30f) * 31 + 2.
        int result = 527 + Float.valueOf(captureFrameRate).hashCode();
        result = 31 * result + svcTemporalLayerCount;
        return result;
    }

    @Override
    public String toString() {
        return "smta: captureFrameRate=" + captureFrameRate + ", svcTemporalLayerCount=" + svcTemporalLayerCount;
    }
}
