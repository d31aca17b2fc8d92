// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import android.media.MediaFormat;

public interface FrameMetadataListener {
    void onFrameMetadata(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat);
}
