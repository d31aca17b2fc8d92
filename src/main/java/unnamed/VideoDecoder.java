/*
 * Wraps one MediaCodec that decodes compressed frames straight onto a Surface. decode builds the
 * codec on demand for the given mime at the stored width and height, queues the frame, then drains
 * every ready output buffer to the surface. It returns how many frames that drain rendered. All
 * codec access is synchronized on the instance. close drops the codec so the next decode rebuilds
 * it, while release also sets a flag that turns decode into a no-op for good.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The video decoder rendering on the session surface. The codec is made on the first frame and
 * again after close() or a change of codec; hardware false picks a software decoder.
 */
public final class VideoDecoder {
    public final Surface surface;
    public boolean hardware = true;
    public volatile boolean released;
    /**
     * While true, decode drops frames without BUFFER_FLAG_KEY_FRAME; the first key frame clears
     * it.
     */
    public boolean flushed;
    public MediaCodec codec;
    public String codecMime = "";
    /**
     * Used only when a codec is configured, so sizeSurface takes effect at the next rebuild, not
     * on a running codec.
     */
    public int width = 1920, height = 1080;
    /**
     * A running total across codec rebuilds; decode returns the difference before and after its
     * own drain.
     */
    public long renderedFrames;

    public VideoDecoder(Surface surface) {
        this.surface = surface;
    }

    public synchronized void sizeSurface(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Returns the number of frames rendered, or -1 when the decoder failed (it is then closed). */
    public synchronized long decode(String mime, long timestampMs, byte[] data, int flags) {
        // A released decoder or an invalid surface returns 0, not -1, so the caller sees no
        // rendered frames but no failure.
        if (released || !surface.isValid()) return 0;
        // After a flush only a key frame can start decoding again.
        if (flushed && (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == 0) return 0;
        flushed = false;
        try {
            // A new mime closes the old codec and configures a fresh one; the same mime reuses the
            // running codec.
            if (codec == null || !mime.equals(codecMime)) {
                close();
                MediaCodec created = create(mime);
                created.configure(MediaFormat.createVideoFormat(mime, width, height), surface, null, 0);
                created.start();
                codec = created;
                codecMime = mime;
            }
            // Waits up to 10 ms (10_000 µs) for an input buffer; if none frees up, the frame is
            // dropped without error and only output is drained.
            int index = codec.dequeueInputBuffer(10_000L);
            if (index >= 0) {
                ByteBuffer input = codec.getInputBuffer(index);
                input.clear();
                input.put(data);
                // Timestamps come in milliseconds but MediaCodec takes microseconds, hence ×1000:
                // 40 ms becomes 40000 µs.
                codec.queueInputBuffer(index, 0, data.length, timestampMs * 1000L, flags);
            }
            long before = renderedFrames;
            drainOutput();
            return renderedFrames - before;
        } catch (Exception e) {
            // Any exception, including a BufferOverflowException when data exceeds the input
            // buffer, closes the codec so the next frame builds a fresh one; the caller gets -1.
            close();
            return -1;
        }
    }

    public MediaCodec create(String mime) throws java.io.IOException {
        // isSoftwareOnly exists from API 29; below that, or when no software decoder lists the
        // mime, the platform's default decoder for the type is used.
        if (!hardware && Build.VERSION.SDK_INT >= 29) {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos())
                if (!info.isEncoder() && info.isSoftwareOnly() && Arrays.asList(info.getSupportedTypes()).contains(mime))
                    return MediaCodec.createByCodecName(info.getName());
        }
        return MediaCodec.createDecoderByType(mime);
    }

    /** Renders every decoded frame that is ready, without waiting. */
    public synchronized void drainOutput() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // A timeout of 0 means no waiting; the loop stops at INFO_TRY_AGAIN_LATER, and negative
        // status codes such as format changes are passed over without counting.
        for (int index; codec != null && (index = codec.dequeueOutputBuffer(info, 0L)) != MediaCodec.INFO_TRY_AGAIN_LATER; ) {
            if (index >= 0) {
                // Only buffers holding data are rendered, yet every released buffer adds to
                // renderedFrames.
                codec.releaseOutputBuffer(index, info.size > 0);
                renderedFrames++;
            }
        }
    }

    public synchronized void close() {
        MediaCodec current = codec;
        // The field is cleared before stopping, so the decoder is ready to rebuild even if stop or
        // release throws.
        codec = null;
        if (current != null) {
            try {
                // stop can throw when the codec is already in an error state; release still runs
                // after it.
                current.stop();
            } catch (RuntimeException ignored) {
            }
            current.release();
        }
    }

    public synchronized void release() {
        released = true;
        close();
    }
}
