// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.view.Surface;

public class AsynchronousCodecAdapter {
    public AsynchronousCodecAdapter(MediaCodec codec, HandlerThread thread, BufferEnqueuer enqueuer, Object loudnessHelper) {
    }

    public void initialize(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
    }

    public void release() {
    }
}
