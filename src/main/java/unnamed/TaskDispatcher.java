/*
 * Runs one deferred action chosen by a byte kind on an untyped payload, so one Runnable type can
 * carry many different tasks. Kind 1 runs a blocking loop that decodes queued Opus packets with
 * MediaCodec and streams PCM to an AudioTrack. Kind 5 runs a blocking loop that feeds queued video
 * frames to a decoder and drains its output when idle. Both loops share state with other threads
 * through locks on the player, queue and decoder. Kind 2 shows the soft keyboard, kind 3 tears
 * down the main session, and the other kinds each make one call on the payload.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.my.target.c4;
import com.my.target.common.views.StarsRatingView;
import com.my.target.eb;
import com.my.target.ek;
import com.my.target.fa;
import com.my.target.h1;
import com.my.target.hb;
import com.my.target.hk;
import com.my.target.k6;
import com.my.target.kc;
import com.my.target.la;
import com.my.target.o3;
import com.my.target.ok;

import io.appmetrica.analytics.impl.Q0;
import io.appmetrica.analytics.impl.ab;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import ru.belmerix.connect.MainActivity;
import ru.belmerix.connect.SessionService;

import yads.bq0;
import yads.cv4;
import yads.cw1;
import yads.dn;
import yads.du5;
import yads.if5;
import yads.iv5;
import yads.jf5;
import yads.l56;
import yads.mz1;
import yads.nx2;

/**
 * Runs one of several deferred actions on its payload, selected by kind.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Picks the branch in run(). Values 0 to 28 each have a case; any other value, including
     * negative bytes, falls to the default branch.
     */
    public final byte kind;
    /**
     * Cast in run() to the type the kind expects. A payload that does not match its kind fails
     * with ClassCastException only when the task runs.
     */
    public final Object payload;

    /**
     * Payload comes first and kind second, the reverse of the field order.
     */
    public TaskDispatcher(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Feeds queued video frames to the decoder until the queue is closed or the thread is interrupted.
     */
    private void drainQueue() {
        // The queue object is the monitor for the frame list and its flags. Its separate
        // decodeLock serializes decoder work between the idle-drain path and the decode path.
        FrameQueue queue = (FrameQueue) payload;
        // Leaves only when the queue is closed, the thread is interrupted, or an exception closes
        // the queue.
        while (true) {
            try {
                boolean flushRequested;
                QueuedFrame frame;
                synchronized (queue) {
                    if (queue.frames.isEmpty() && !queue.closed) {
                        // The 16 ms bound keeps the loop running while no frames arrive, so the
                        // null-frame path below drains decoder output roughly every 16 ms.
                        queue.wait(16L);
                    }
                    // Checked after the wait, so a close that arrives during the wait returns
                    // before the decoder is touched again.
                    if (queue.closed) {
                        return;
                    }
                    frame = (QueuedFrame) queue.frames.pollFirst();
                    // The flush flag is read in the same locked step as the poll and cleared only
                    // when a frame was taken, so the next decoded frame is the one that sees it. A
                    // dropped frame hands it back.
                    flushRequested = queue.flushRequested;
                    if (frame != null) {
                        // queuedBytes counts only bytes still waiting in the list, so each frame's
                        // bytes are subtracted as it leaves.
                        queue.queuedBytes -= frame.data.length;
                        queue.flushRequested = false;
                    }
                }
                Object lock = queue.decodeLock;
                // With nothing to decode, the idle turn is used to pull frames the decoder has
                // already produced.
                if (frame == null) {
                    synchronized (lock) {
                        VideoDecoder decoder = (VideoDecoder) queue.channel.decoder;
                        long rendered;
                        synchronized (decoder) {
                            // Output is drained only while the decoder is unreleased, has a codec
                            // and has a valid surface; otherwise the turn counts as zero rendered.
                            if (!decoder.released && decoder.codec != null && decoder.surface.isValid()) {
                                long before = decoder.renderedFrames;
                                decoder.drainOutput();
                                // The result is the rise in the decoder's counter across the
                                // drain. For example, 5 before and 7 after gives 2.
                                rendered = decoder.renderedFrames - before;
                            } else {
                                rendered = 0L;
                            }
                        }
                        // A channel task of kind 1 is posted only when something was rendered, and
                        // it is tagged with the channel id.
                        if (rendered > 0) {
                            VideoChannel channel = queue.channel;
                            ((MainActivity) channel.activity).postForGeneration(new VideoChannelTask(channel, (byte) 1), channel.id);
                        }
                    }
                    continue;
                }
                // decodeLock is held through flush, decode and reporting, so the idle drain above
                // cannot interleave with a decode.
                synchronized (lock) {
                    synchronized (queue) {
                        // frames from an older generation are dropped
                        if (frame.generation != queue.generation) {
                            // onDone still runs for a dropped frame, so whatever waits on that
                            // frame is released just as for a decoded one.
                            frame.onDone.run();
                            queue.flushRequested |= flushRequested;
                            continue;
                        }
                    }
                    // The flush happens before this frame is decoded and the decoder is marked
                    // flushed. If flush throws, the decoder is closed instead of the error ending
                    // the loop.
                    if (flushRequested) {
                        VideoDecoder decoder = (VideoDecoder) queue.channel.decoder;
                        synchronized (decoder) {
                            decoder.flushed = true;
                            MediaCodec mediaCodec = decoder.codec;
                            if (mediaCodec != null) {
                                try {
                                    mediaCodec.flush();
                                } catch (RuntimeException unused) {
                                    decoder.close();
                                }
                            }
                        }
                    }
                    long decodeStart = System.nanoTime();
                    // Time the frame spent queued. For example, 3,500,000 ns between enqueue and
                    // decode start gives 3.5 ms.
                    double waitedMs = (decodeStart - frame.enqueuedNanos) / 1000000.0d;
                    long result;
                    try {
                        // A negative result means failure, a positive one means there is output to
                        // render, and zero means neither.
                        result = queue.channel.decode(frame.timestamp, frame.data, frame.flags, frame.keyFrame);
                    } finally {
                        // Runs in finally, so onDone fires even when decode throws.
                        frame.onDone.run();
                    }
                    // On failure every queued frame is dropped, the next frame is set to flush the
                    // decoder, fixed timings of 100 and 400 are reported, and a key frame is
                    // requested.
                    if (result < 0) {
                        synchronized (queue) {
                            queue.clearFrames();
                            queue.decodeFailed = true;
                            queue.flushRequested = true;
                        }
                        queue.channel.reportTimings(100.0d, 400.0d);
                        queue.channel.requestKeyFrame();
                        continue;
                    }
                    // Exponential moving average with weight 0.3 on the newest sample. For
                    // example, an average of 10 ms and a 20 ms decode gives 7 + 6 = 13 ms.
                    queue.averageDecodeMs = 0.7d * queue.averageDecodeMs + (System.nanoTime() - decodeStart) / 1000000.0d * 0.3d;
                    synchronized (queue) {
                        // Checked again after the decode, so a close during decoding stops the
                        // loop before timings are reported.
                        if (queue.closed) {
                            return;
                        }
                    }
                    queue.channel.reportTimings(queue.averageDecodeMs, waitedMs);
                    if (result > 0) {
                        VideoChannel channel = queue.channel;
                        ((MainActivity) channel.activity).postForGeneration(new VideoChannelTask(channel, (byte) 1), channel.id);
                    }
                }
            } catch (InterruptedException unused) {
                // Restores the interrupt flag and exits without marking the queue closed.
                Thread.currentThread().interrupt();
                return;
            } catch (Exception unused) {
                // The close flag guards the teardown, so this loop clears the queue and posts the
                // kind 0 channel task at most once.
                synchronized (queue) {
                    if (queue.closed) {
                        return;
                    }
                    queue.closed = true;
                    queue.clearFrames();
                }
                VideoChannel channel = queue.channel;
                ((MainActivity) channel.activity).postForGeneration(new VideoChannelTask(channel, (byte) 0), channel.id);
                return;
            }
        }
    }

    @Override
    public final void run() {
        // Each case casts the payload to the type its kind expects.
        switch (kind) {
            case 0:
                Q0.b((Object[]) this.payload);
                break;
            case 1: {
                // The audio case blocks the calling thread until the player is stopped, the thread
                // is interrupted or an error occurs, so it must run on a thread of its own.
                AudioPlayer player = (AudioPlayer) this.payload;
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                MediaCodec codec = null;
                int sampleRate = 0;
                int channelCount = 0;
                // PCM frames written to the current track since it was last started or flushed,
                // compared with the playback head to measure the backlog.
                long framesWritten = 0;
                // Input timestamps advance by a fixed 20 ms per queued packet, whatever the packet
                // holds.
                long presentationTimeUs = 0;
                while (true) {
                    try {
                        try {
                            // Stop is checked on each turn. With the 10 ms poll below, that bounds
                            // how long a stop request goes unnoticed.
                            if (player.stopped) {
                                break;
                            }
                            AudioPacket packet = (AudioPacket) player.packets.poll(10L, TimeUnit.MILLISECONDS);
                            // stale packets and packets received while muted are skipped
                            if (packet != null && (player.muted || SystemClock.elapsedRealtime() - packet.receivedAt > 120)) {
                                // For example, a packet received at 1000 ms and polled at 1121 ms
                                // is 121 ms old and is dropped. The codec output is still drained
                                // below.
                                packet = null;
                            }
                            if (packet != null) {
                                // The codec is built on the first packet and rebuilt whenever the
                                // packet's rate or channel count changes. The old track is
                                // released here and a new one is made only when the new codec
                                // reports its output format.
                                if (codec == null || sampleRate != packet.sampleRate || channelCount != packet.channelCount) {
                                    if (codec != null) {
                                        codec.stop();
                                        codec.release();
                                    }
                                    synchronized (player.lock) {
                                        AudioTrack audioTrack = player.track;
                                        if (audioTrack != null) {
                                            audioTrack.release();
                                            player.track = null;
                                        }
                                    }
                                    sampleRate = packet.sampleRate;
                                    channelCount = packet.channelCount;
                                    MediaFormat format = MediaFormat.createAudioFormat("audio/opus", sampleRate, channelCount);
                                    // OpusHead identification header
                                    ByteBuffer header = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN);
                                    // The 19 bytes are the 8-byte magic, version 1, channel count,
                                    // a pre-skip of 0, the input sample rate, an output gain of 0
                                    // and mapping family 0.
                                    header.put(new byte[]{79, 112, 117, 115, 72, 101, 97, 100}).put((byte) 1).put((byte) channelCount).putShort((short) 0).putInt(sampleRate).putShort((short) 0).put((byte) 0);
                                    ((Buffer) header).flip();
                                    format.setByteBuffer("csd-0", header);
                                    // codec delay in nanoseconds
                                    ByteBuffer codecDelay = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
                                    codecDelay.putLong(0L);
                                    ((Buffer) codecDelay).flip();
                                    format.setByteBuffer("csd-1", codecDelay);
                                    // seek pre-roll in nanoseconds
                                    ByteBuffer seekPreRoll = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
                                    // 80,000,000 ns is 80 ms.
                                    seekPreRoll.putLong(80000000L);
                                    ((Buffer) seekPreRoll).flip();
                                    format.setByteBuffer("csd-2", seekPreRoll);
                                    codec = MediaCodec.createDecoderByType("audio/opus");
                                    codec.configure(format, null, null, 0);
                                    codec.start();
                                    // Both counters restart with each new codec, so timestamps
                                    // begin at 0 again.
                                    framesWritten = 0;
                                    presentationTimeUs = 0;
                                }
                                // The decoder gets at most 1 ms to offer an input buffer. If none
                                // is free, this packet is lost, because the next turn polls a new
                                // one.
                                int inputIndex = codec.dequeueInputBuffer(1000L);
                                if (inputIndex >= 0) {
                                    ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                                    // An oversized packet or a missing buffer raises IOException,
                                    // which ends playback through the catch below.
                                    if (inputBuffer == null || inputBuffer.capacity() < packet.data.length) {
                                        throw new IOException("Звуковой пакет не помещается в декодер");
                                    }
                                    ((Buffer) inputBuffer).clear();
                                    inputBuffer.put(packet.data);
                                    codec.queueInputBuffer(inputIndex, 0, packet.data.length, presentationTimeUs, 0);
                                    // Timestamps run 0, 20000, 40000 and so on.
                                    presentationTimeUs += 20000;
                                }
                            }
                            // Until the first usable packet has built a codec, there is no output
                            // to drain.
                            if (codec == null) {
                                continue;
                            }
                            // At most 8 output buffers are handled per turn, so a busy decoder
                            // cannot keep the loop from polling packets and the stop flag.
                            for (int attempt = 0; attempt < 8; attempt++) {
                                // A zero timeout makes this call non-blocking.
                                int outputIndex = codec.dequeueOutputBuffer(info, 0L);
                                if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                    MediaFormat outputFormat = codec.getOutputFormat();
                                    int outputRate = outputFormat.getInteger("sample-rate");
                                    int outputChannels = outputFormat.getInteger("channel-count");
                                    // Only 8000 to 48000 Hz and mono or stereo are accepted;
                                    // anything else ends playback.
                                    if (outputRate < 8000 || outputRate > 48000 || outputChannels != 1 && outputChannels != 2) {
                                        throw new IOException("Неверный выход декодера звука");
                                    }
                                    int channelMask = outputChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                                    int minBufferSize = AudioTrack.getMinBufferSize(outputRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
                                    if (minBufferSize <= 0) {
                                        throw new IOException("Звуковой выход недоступен");
                                    }
                                    synchronized (player.lock) {
                                        AudioTrack oldTrack = player.track;
                                        if (oldTrack != null) {
                                            oldTrack.release();
                                        }
                                        // The buffer is the larger of the platform minimum and 50
                                        // ms of 16-bit PCM. For example, 48000 × 2 × 2 / 20 = 9600
                                        // bytes.
                                        player.track = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).setAudioFormat(new AudioFormat.Builder().setSampleRate(outputRate).setChannelMask(channelMask).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build()).setTransferMode(AudioTrack.MODE_STREAM).setBufferSizeInBytes(Math.max(minBufferSize, outputRate * outputChannels * 2 / 20)).setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY).build();
                                        // The new track starts silent if the player is already
                                        // muted.
                                        player.track.setVolume(player.muted ? 0.0f : 1.0f);
                                        player.track.play();
                                        framesWritten = 0;
                                    }
                                    // A format change uses up one of the 8 attempts.
                                    continue;
                                }
                                // Any other negative index, such as try-again-later, ends draining
                                // for this turn.
                                if (outputIndex < 0) {
                                    break;
                                }
                                try {
                                    ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);
                                    synchronized (player.lock) {
                                        // If any condition fails, the buffer is still released in
                                        // finally, so its audio is discarded.
                                        if (!player.stopped && !player.muted && player.track != null && outputBuffer != null && info.size > 0) {
                                            ((Buffer) outputBuffer).position(info.offset);
                                            ((Buffer) outputBuffer).limit(info.offset + info.size);
                                            // The playback head is an unsigned 32-bit count, so it
                                            // is widened without sign to stay positive after it
                                            // wraps.
                                            long playedFrames = Integer.toUnsignedLong(player.track.getPlaybackHeadPosition());
                                            int frameSize = player.track.getChannelCount() * 2;
                                            // more than 120 ms written ahead of playback: drop the backlog
                                            if (framesWritten - playedFrames > player.track.getSampleRate() * 120L / 1000L) {
                                                player.track.pause();
                                                player.track.flush();
                                                player.track.play();
                                                framesWritten = 0;
                                            }
                                            // The write is non-blocking and may accept fewer bytes
                                            // than offered. The rest is dropped when the buffer is
                                            // released.
                                            int written = player.track.write(outputBuffer, info.size, AudioTrack.WRITE_NON_BLOCKING);
                                            if (written < 0) {
                                                throw new IOException("Воспроизведение звука остановлено");
                                            }
                                            // Converts bytes to frames. For example, 3840 bytes of
                                            // stereo 16-bit audio is 3840 / 4 = 960 frames.
                                            framesWritten += written / frameSize;
                                        }
                                    }
                                } finally {
                                    // Each dequeued output buffer is returned, even when writing
                                    // fails, so the codec does not run out of output buffers.
                                    codec.releaseOutputBuffer(outputIndex, false);
                                }
                            }
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            break;
                        } catch (Exception e) {
                            // The flag records the failure for other code, and the loop then ends
                            // through the normal cleanup below.
                            player.unavailable = true;
                            Log.w("StreamAudio", "Audio playback unavailable: " + e.getClass().getSimpleName());
                            break;
                        }
                    } catch (Throwable th) {
                        // If a Throwable escapes the inner handlers, the same cleanup runs before
                        // it is rethrown. A failing stop() is ignored so that release() still
                        // runs.
                        if (codec != null) {
                            try {
                                codec.stop();
                            } catch (Exception unused) {
                            }
                            codec.release();
                        }
                        synchronized (player.lock) {
                            AudioTrack audioTrack = player.track;
                            if (audioTrack != null) {
                                audioTrack.release();
                                player.track = null;
                            }
                        }
                        player.packets.clear();
                        throw th;
                    }
                }
                // Normal exit releases the codec and track and empties the packet queue.
                if (codec != null) {
                    try {
                        codec.stop();
                    } catch (Exception unused) {
                    }
                    codec.release();
                }
                synchronized (player.lock) {
                    AudioTrack audioTrack = player.track;
                    if (audioTrack != null) {
                        audioTrack.release();
                        player.track = null;
                    }
                }
                player.packets.clear();
                break;
            }
            case 2: {
                TextInputView view = (TextInputView) this.payload;
                // The keyboard is requested only when the source reports ready, and only
                // implicitly.
                if (((ObjectHolder) view.source).isReady()) {
                    ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            case 3: {
                SessionConnection client = (SessionConnection) this.payload;
                TaskEntry active = SessionService.mainSessionEntry;
                // Teardown happens only if this connection is still the main session entry, so a
                // task left over for a replaced connection does nothing.
                if (active != null && active.connection == client) {
                    SessionService.mainSessionEntry = null;
                    client.cleanup();
                    Context context = client.context;
                    SessionService.mainSessionEntry = null;
                    // The service is stopped only when the foreground count is zero.
                    if (SessionService.foregroundCount == 0) {
                        context.stopService(new Intent(context, SessionService.class));
                    }
                }
                break;
            }
            case 4:
                StarsRatingView.a((StarsRatingView) this.payload);
                break;
            case 5:
                // Blocks until the frame queue closes or the thread is interrupted.
                drainQueue();
                break;
            case 6:
                ab.a((ab) this.payload);
                break;
            case 7:
                ((bq0) this.payload).d();
                break;
            case 8:
                c4.b((Runnable) this.payload);
                break;
            case 9:
                ((cv4) this.payload).b();
                break;
            case 10:
                cw1.a((cw1) this.payload);
                break;
            case 11:
                ((io.appmetrica.analytics.impl.d) this.payload).a();
                break;
            case 12:
                ((dn) this.payload).b();
                break;
            case 13:
                du5.a((du5) this.payload);
                break;
            case 14:
                eb.b((eb) this.payload);
                break;
            case 15:
                ek.a((ek) this.payload);
                break;
            case 16:
                ((l56) this.payload).requestLayout();
                break;
            case 17:
                fa.a((fa) this.payload);
                break;
            case 18:
                h1.a((h1) this.payload);
                break;
            case 19:
                hb.a((hb) this.payload);
                break;
            case 20:
                ((hk) this.payload).b();
                break;
            case 21:
                if5.a((jf5) this.payload);
                break;
            case 22:
                iv5.a((iv5) this.payload);
                break;
            case 23:
                k6.e((k6) this.payload);
                break;
            case 24:
                kc.a((kc) this.payload);
                break;
            case 25:
                la.a((la) this.payload);
                break;
            case 26:
                mz1.a((mz1) this.payload);
                break;
            case 27:
                nx2.a((nx2) this.payload);
                break;
            case 28:
                o3.a((o3) this.payload);
                break;
            // Every kind without its own case arrives here, so a wrong kind fails as a cast error
            // on this payload.
            default:
                ok.a((ok) this.payload);
                break;
        }
    }
}
