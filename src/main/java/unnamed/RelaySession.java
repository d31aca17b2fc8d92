/*
 * Drives the client side of a remote-screen session: it checks the user ID and relay address,
 * opens framed sockets, logs in with a hashed password and then exchanges protobuf-encoded control
 * messages. Each outgoing message is built by hand as a varint tag, a length and a nested payload,
 * several of them inside a field 19 envelope, and sent through FrameChannel.writeFrame. Incoming
 * stream offers are split into frames, timed by the shared RttEstimator and handed to the
 * SessionListener, but only while the monitor list stored by handleMonitorList matches the offer.
 * Every sender that uses mainConnection first checks the volatile connected flag.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RelaySession implements AutoCloseable {
    public final String userId;
    public final ClientConfig config;
    public final SessionListener listener;
    public final Object lock = new Object();
    /**
     * Holds a preset secret that authorize takes once, clearing the field; close() overwrites any
     * secret still stored with zero chars.
     */
    public char[] password;
    public long sequenceNumber;
    /**
     * Random per-session value sent as login field 10, fixed at construction to the range 1 to
     * Long.MAX_VALUE.
     */
    public final long clientSalt;
    public String sessionId = "connect-" + UUID.randomUUID();
    public final AudioPlayer audioPlayer = new AudioPlayer();
    public volatile FrameChannel mainConnection;
    /**
     * Published before the socket connects, so close() can shut a connection that is still being
     * opened.
     */
    public volatile FrameChannel pendingConnection;
    public ScheduledExecutorService scheduler;
    /**
     * Non-null once an authorization thread has been started; authorize refuses to run while it is
     * set.
     */
    public volatile Thread authThread;
    public volatile String authToken = "";
    public volatile boolean connected, running, closed;
    public volatile long startNanos;
    public volatile long lastAckNanos;
    public volatile long warmupEndNanos;
    public volatile long appliedConfigVersion = -1L;
    public volatile long lastDelayMs, lastRestartNanos, lastSampleTime;
    public int authAttempts, configVersion;
    public ProtoCueList pendingMessage;
    public long burstStartNanos;
    public final AtomicInteger pendingFrames = new AtomicInteger();
    public final AtomicInteger pendingRequests = new AtomicInteger();
    public final BandwidthController qualityLimits = new BandwidthController();
    public volatile double currentBandwidth, statsFrameRate, ackRate;
    public volatile long lastLossCount, lossCount;
    public final RttEstimator rttEstimator;
    public volatile boolean ready = true;
    public volatile boolean burstActive;
    /**
     * Replaced as a whole by handleMonitorList; readers copy it to a local once, so the array and
     * index they use come from the same list.
     */
    public volatile MonitorSet monitors;
    /**
     * When true, the quality and frame target come from qualityLimits instead of a fixed user
     * choice; recomputed together with the next two fields in the constructor and in setQuality.
     */
    public volatile boolean adaptiveQuality;
    public volatile int currentQuality, targetQuality;

    public RelaySession(String userId, ClientConfig config, SessionListener listener) {
        RttEstimator estimator = new RttEstimator();
        // -1 marks the estimator as having no sample yet, so the first frame in handleStreamOffer
        // seeds minDelay instead of producing jitter.
        estimator.lastTimestamp = -1L;
        rttEstimator = estimator;
        // Only IDs of 6 to 16 digits pass, e.g. 123456; 12345 or 12a456 go to
        // Checks.throwWithMessage.
        if (!userId.matches("[0-9]{6,16}"))
            Checks.throwWithMessage("Введите числовой ID компьютера");
        this.userId = userId;
        password = null;
        this.config = config;
        this.listener = listener;
        // Masking the sign bit keeps the value non-negative, and a zero draw becomes 1, so the
        // salt is never zero.
        long salt = new SecureRandom().nextLong() & Long.MAX_VALUE;
        clientSalt = salt == 0L ? 1L : salt;
        qualityLimits.reset(config.fps, config.bandwidthMode);
        // A configured quality of 0 selects adaptive mode, where quality and frame target are read
        // from the freshly reset qualityLimits rather than from config.
        adaptiveQuality = config.quality == 0;
        currentQuality = adaptiveQuality ? qualityLimits.mode : config.quality;
        targetQuality = adaptiveQuality ? qualityLimits.currentLimit : config.fps;
    }

    public static void reportField(ProtoCueList message, int field) {
        if (!message.getStringField(field).isEmpty())
            ErrorReporter.report(message.getStringField(field));
    }

    public static InetSocketAddress parseServerAddress(String address) {
        int port;
        // Host and port are split only when there is exactly one colon; input with no colon or
        // several colons is kept whole as the host with port 21117. For example host:21117 gives
        // that host and 21117, while host:x is reported and returns null.
        if (address.contains(":") && address.indexOf(':') == address.lastIndexOf(':')) {
            int colon = address.indexOf(':');
            String host = address.substring(0, colon);
            try {
                port = Integer.parseInt(address.substring(colon + 1));
                address = host;
            } catch (NumberFormatException e) {
                ErrorReporter.report("Некорректный адрес реле");
                return null;
            }
        } else {
            port = 21117;
        }
        // Only the listed hosts on port 21117 are accepted; any other host, or a listed host on
        // another port, is reported and yields null.
        List<String> trusted = Arrays.asList("admin.relay-one.example", "203.0.113.10", "203.0.113.11", "main.relay-two.example", "relay1.relay-two.example", "relay2.relay-two.example");
        if (trusted.contains(address) && port == 21117) {
            return new InetSocketAddress(address, port);
        }
        ErrorReporter.report("Реле не входит в список серверов ScreenLink: " + address);
        return null;
    }

    public static ProtoCueList parseVerifiedMessage(String userId, byte[] signedIdentity, byte[] publicKey) {
        try {
            // The identity is opened with the given public key; fields 1 and 2 must each appear
            // once, field 1 must equal userId and field 2 must hold exactly 32 bytes, otherwise a
            // GeneralSecurityException is raised.
            ProtoCueList verified = new ProtoCueList(ByteCrypto.openSignedIdentity(signedIdentity, publicKey));
            verified.requireSingleField(1, 2);
            verified.requireSingleField(2, 2);
            if (!userId.equals(verified.getStringField(1)) || verified.getBytesField(2).length != 32)
                throw new GeneralSecurityException("ID или ключ не соответствует проверенной подписи");
            return verified;
        } catch (Throwable e) {
            // Any failure, checked or not, is rethrown unchanged, so callers see the original
            // exception type.
            throw sneakyThrow(e);
        }
    }

    public void handleStreamOffer(FrameChannel channel, ProtoCueList message) {
        MonitorSet snapshot = monitors;
        // An offer is used only when monitors are known and its field 14 equals the current
        // monitor index; otherwise a PingTask is queued and the offer is dropped.
        if (snapshot == null || message.getVarintField(14) != snapshot.currentIndex) {
            ScheduledExecutorService scheduler = this.scheduler;
            if (connected && scheduler != null && !scheduler.isShutdown()) {
                try {
                    // close() can shut the scheduler between the isShutdown check and this call;
                    // the resulting RejectedExecutionException is swallowed.
                    scheduler.execute(new PingTask(this, channel, 0L, (byte) 0));
                } catch (RejectedExecutionException ignored) {
                }
            }
            return;
        }
        // The codec is the first of fields 6, 10 and 12 that is present, in that order: 6 maps to
        // VP9, 12 to VP8 and 10 to AVC; with none present the offer is reported and ignored.
        int codecField = message.hasField(6) ? 6 : (message.hasField(10) ? 10 : (message.hasField(12) ? 12 : 0));
        if (codecField == 0) {
            ErrorReporter.report("Windows выбрал неподдерживаемый видеокодек");
            return;
        }
        String mime = codecField == 6 ? "video/x-vnd.on2.vp9" : (codecField == 12 ? "video/x-vnd.on2.vp8" : "video/avc");
        currentBandwidth = channel.lastFrameTime;
        lastSampleTime = System.nanoTime();
        List<ProtoField> items = new ArrayList<>();
        // Only entries numbered 1 inside the codec message are frames; other entries are skipped.
        for (ProtoField field : (List<ProtoField>) message.getMessageField(codecField).entries)
            if (field.number == 1)
                items.add(field);
        // Shared by every SendCallback of this offer, starting at the frame count, together with
        // one common start time.
        AtomicInteger remaining = new AtomicInteger(items.size());
        long started = System.nanoTime();
        for (ProtoField next : items) {
            ProtoCueList loaded = new ProtoCueList(next.payload);
            AtomicBoolean done = new AtomicBoolean();
            // Each frame message carries the encoded bytes in field 1, a flag in field 2 and the
            // sender's timestamp in field 3.
            byte[] frame = loaded.getBytesField(1);
            RttEstimator estimator = rttEstimator;
            long sourceTime = loaded.getVarintField(3);
            // Local monotonic milliseconds; a constant offset from the sender's clock cancels out
            // because jitter is measured against the smallest delay seen.
            long now = System.nanoTime() / 1_000_000L;
            // Tracks the smallest observed delay and the jitter above it; slightly out-of-order samples are ignored.
            synchronized (estimator) {
                if (sourceTime >= 0L && now >= 0L) {
                    long last = estimator.lastTimestamp;
                    boolean stale = false;
                    if (last >= 0L && sourceTime < last) {
                        // Example: with last 5000, a new 4000 lies 1000 behind, under 2000, so it
                        // is stale; a new 1000 lies 4000 behind, so the estimator restarts and
                        // that sample seeds it.
                        if (last - sourceTime < 2000L) {
                            stale = true;
                        } else {
                            last = -1L;
                            estimator.lastTimestamp = -1L;
                            estimator.sampleCount = 0;
                            estimator.jitter = 0.0;
                        }
                    }
                    // A timestamp equal to the last one is skipped, so frames sharing a timestamp
                    // count once.
                    if (!stale && last != sourceTime) {
                        long delay = now - sourceTime;
                        if (last < 0L) {
                            estimator.minDelay = delay;
                            estimator.lastTimestamp = sourceTime;
                        } else {
                            estimator.lastTimestamp = sourceTime;
                            estimator.sampleCount++;
                            long minDelay = estimator.minDelay = Math.min(estimator.minDelay, delay);
                            // Jitter stays 0 until two samples have followed the seed, then is the
                            // delay minus the minimum, clamped to 0..30000. Example from a
                            // sampleCount of 0: delays 40, 55, 70 give minDelay 40 and jitter 0,
                            // 0, then 30.
                            estimator.jitter = estimator.sampleCount >= 2 ? Math.min(30000.0, Math.max(0.0, (double) delay - minDelay)) : 0.0;
                        }
                    }
                }
            }
            // Frames whose field 2 is zero and that are at least 1024 bytes long are counted in
            // pendingFrames.
            if (loaded.getVarintField(2) == 0L && frame.length >= 1024)
                pendingFrames.incrementAndGet();
            // The boolean passed on is true when field 2 is non-zero; the SendCallback gets this
            // frame's done flag, the shared counter and the channel.
            listener.onVideoFrame(mime, frame, loaded.getVarintField(3), loaded.getVarintField(2) != 0L, new SendCallback(this, done, remaining, channel, started, (byte) 1));
            pendingRequests.incrementAndGet();
        }
    }

    public void authorize(FrameChannel channel, ProtoCueList message, String prompt) {
        // Authorization never starts while a thread is running or after the session is connected
        // or closed.
        if (authThread != null || connected || closed) return;
        char[] selected = password;
        // The stored secret is consumed here, so it is offered for one attempt only.
        password = null;
        // The listener is asked for a password only when nothing was stored and the peer sent no
        // prompt.
        if (selected == null && prompt.isEmpty())
            selected = listener.getPassword();
        if (selected != null) {
            sendLogin(channel, message, selected);
            return;
        }
        if (prompt.isEmpty()) {
            // With no secret and no prompt, an empty login is sent first and a waiting notice
            // shown; execution then falls through and still starts the authorization thread.
            sendLogin(channel, message, new char[0]);
            listener.onError("Ожидание разрешения на компьютере…");
        }
        // Reached without a secret: a non-empty prompt, or an empty one after the empty login, is
        // handled by AuthTask on its own named thread.
        authThread = new Thread(new AuthTask(this, prompt, channel, message, (byte) 7), "ScreenLink-authorization");
        authThread.start();
    }

    public FrameChannel connectTo(int port, String host) {
        try {
            if (!closed) {
                FrameChannel channel = new FrameChannel();
                pendingConnection = channel;
                try {
                    channel.socket = IoUtils.connect(channel.rawSocket, host, port, 8000, new LoadRunnable(channel, (byte) 1));
                    // close() may have run while connecting; the new channel is then closed and
                    // the attempt fails as cancelled.
                    if (closed) {
                        channel.close();
                        throw new IOException("Отменено");
                    }
                    // Reads time out after 20 s until sendLogin raises it, and Nagle's algorithm
                    // is disabled so small control frames leave immediately.
                    channel.socket.setSoTimeout(20000);
                    channel.socket.setTcpNoDelay(true);
                    return channel;
                } catch (IOException ex) {
                    // A failed connect closes the half-opened channel before the exception
                    // propagates.
                    channel.close();
                    throw ex;
                }
            }
            // When already closed no socket is attempted; the cancellation is reported and null
            // returned.
            ErrorReporter.report("Отменено");
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void handleMonitorList(ProtoCueList message) {
        // Peer info is forwarded when either string field is non-empty.
        if (!message.getStringField(2).isEmpty() || !message.getStringField(1).isEmpty())
            listener.onPeerInfo(message.getStringField(2), message.getStringField(1));
        List<MonitorDescriptor> result = new ArrayList<>();
        // Field 5, the current index, is optional, but when present it is checked with
        // requireSingleField.
        if (message.hasField(5))
            message.requireSingleField(5, 0);
        for (ProtoField entry : (List<ProtoField>) message.entries) {
            if (entry.number != 4)
                continue;
            // Each monitor must be a length-delimited entry and at most 32 are accepted; a 33rd or
            // a wrongly typed entry rejects the whole list and leaves monitors unchanged.
            if (entry.wireType != 2 || result.size() >= 32) {
                ErrorReporter.report("Недопустимый список мониторов");
                return;
            }
            ProtoCueList next = new ProtoCueList(entry.payload);
            // Fields 3 and 4 are required; the signed fields 1 and 2 are optional but checked when
            // present.
            next.requireSingleField(3, 0);
            next.requireSingleField(4, 0);
            if (next.hasField(1))
                next.requireSingleField(1, 0);
            if (next.hasField(2))
                next.requireSingleField(2, 0);
            result.add(new MonitorDescriptor(next.getSignedVarintField(1), next.getSignedVarintField(2), next.getVarintField(3), next.getVarintField(4)));
        }
        long currentIndex = message.getVarintField(5);
        // The index must point into the parsed list; an empty list therefore always fails this
        // check.
        if (currentIndex < 0L || currentIndex >= result.size()) {
            ErrorReporter.report("Недопустимый список мониторов");
            return;
        }
        MonitorSet snapshot = new MonitorSet(result.toArray(new MonitorDescriptor[0]), message.getVarintField(5));
        // Stream offers are matched against this snapshot, so it is published before the listener
        // hears of the selected monitor.
        monitors = snapshot;
        MonitorDescriptor selected = ((MonitorDescriptor[]) snapshot.displays)[snapshot.currentIndex];
        listener.onStateChanged(selected.width, selected.height, selected.x, selected.y);
    }

    @Override
    public void close() {
        audioPlayer.close();
        // closed is set before the scheduler and channels are shut, so connectTo, which rechecks
        // it after connecting, discards a socket opened meanwhile.
        closed = true;
        connected = false;
        ScheduledExecutorService scheduler = this.scheduler;
        // shutdownNow also discards queued tasks and interrupts a running one.
        if (scheduler != null) scheduler.shutdownNow();
        FrameChannel channel = mainConnection;
        if (channel != null) channel.close();
        FrameChannel pending = pendingConnection;
        if (pending != null) pending.close();
        char[] secret = password;
        // The field keeps the wiped array rather than being set to null.
        if (secret != null) java.util.Arrays.fill(secret, '\0');
    }

    public void sendPreset(int preset) {
        FrameChannel channel = mainConnection;
        // Nothing is sent while disconnected or in view-only mode.
        if (!connected || channel == null || config.viewOnly) return;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        ByteArrayOutputStream nested = new ByteArrayOutputStream();
        // Tag 16 is varint field 2 set to 1 and tag 24 is field 3 carrying preset; tag 122 wraps
        // them as length-delimited field 15. For preset 5 the nested bytes are 16, 1, 24, 5 and
        // the frame is 122, 4 followed by them.
        IoUtils.writeVarint(nested, 16L);
        IoUtils.writeVarint(nested, 1L);
        IoUtils.writeVarint(nested, 24L);
        IoUtils.writeVarint(nested, preset);
        byte[] message = nested.toByteArray();
        IoUtils.writeVarint(frame, 122L);
        IoUtils.writeVarint(frame, message.length);
        frame.write(message, 0, message.length);
        channel.writeFrame(frame.toByteArray());
    }

    public void sendNetworkReport(int loss, int delay, int jitter) {
        // View-only sessions return silently; otherwise a missing connection is reported.
        if (config.viewOnly) return;
        FrameChannel channel = mainConnection;
        if (!connected || channel == null) {
            ErrorReporter.report("Сеанс ещё не открыт");
            return;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        // Tags 8, 16 and 24 mark varint fields 1 to 3; the report travels as length-delimited
        // field 10, tag 82.
        IoUtils.writeVarint(message, 1L << 3);
        IoUtils.writeVarint(message, loss);
        IoUtils.writeVarint(message, 2L << 3);
        // zigzag-encoded signed values
        IoUtils.writeVarint(message, (long) delay << 1 ^ delay >> 31);
        // For example a delay of -3 encodes as 5 and 3 as 6, since the arithmetic shift gives -1
        // for negatives and flips every bit.
        IoUtils.writeVarint(message, 3L << 3);
        IoUtils.writeVarint(message, (long) jitter << 1 ^ jitter >> 31);
        byte[] nested = message.toByteArray();
        IoUtils.writeVarint(frame, 82L);
        IoUtils.writeVarint(frame, nested.length);
        frame.write(nested, 0, nested.length);
        channel.writeFrame(frame.toByteArray());
    }

    public void setAudioEnabled(boolean enabled) {
        // The player is updated first, even when disconnected, because buildClientInfo reads
        // audioPlayer.muted, so the options sent next already reflect the change.
        audioPlayer.update(enabled);
        FrameChannel channel = mainConnection;
        if (!connected || channel == null) return;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        byte[] clientInfo = buildClientInfo().buffer.toByteArray();
        // Same layout as sendClientInfo: the options go in field 7, tag 58, of a field 19 message,
        // tag 154.
        IoUtils.writeVarint(message, 58L);
        IoUtils.writeVarint(message, clientInfo.length);
        message.write(clientInfo, 0, clientInfo.length);
        byte[] nested = message.toByteArray();
        IoUtils.writeVarint(frame, 154L);
        IoUtils.writeVarint(frame, nested.length);
        frame.write(nested, 0, nested.length);
        channel.writeFrame(frame.toByteArray());
    }

    public ProtoWriter buildClientInfo() {
        // In adaptive mode the threshold shifted left by 8 is sent as field 6, e.g. threshold 4
        // gives 1024; a positive limit then puts 0 in field 1 instead of the fixed quality.
        int limit = adaptiveQuality ? (qualityLimits.threshold << 8) : 0;
        ProtoWriter info = new ProtoWriter((byte) 3);
        info.writeVarintField(1, limit > 0 ? 0L : currentQuality);
        info.writeVarintField(6, limit);
        info.writeVarintField(3, config.showCursor ? 2L : 1L);
        // Field 7 is 2 when audio is muted or the session is for file transfer, else 1; fields 12
        // and 20 take opposite values depending on viewOnly.
        info.writeVarintField(7, audioPlayer.muted || config.fileTransfer ? 2L : 1L);
        info.writeVarintField(8, 2L);
        info.writeVarintField(9, 1L);
        info.writeVarintField(11, targetQuality);
        info.writeVarintField(12, config.viewOnly ? 2L : 1L);
        info.writeVarintField(17, 2L);
        info.writeVarintField(20, config.viewOnly ? 1L : 2L);
        info.writeVarintField(65, 0L);
        info.writeVarintField(1004, 1L);
        // The writer is returned open, so callers such as sendLogin can append fields before
        // taking its buffer.
        return info;
    }

    public void setQuality(int quality, int fps) {
        // Only qualities 0, 2, 3, 4 and frame rates 10, 15, 20, 25, 30, 60 pass validation.
        if (!Arrays.asList(0, 2, 3, 4).contains(quality) || !Arrays.asList(10, 15, 20, 25, 30, 60).contains(fps))
            Checks.throwWithMessage("Недопустимое качество");
        // The reset and the derived quality fields change under the qualityLimits lock, so another
        // holder of that lock never sees them half updated; the new options are sent at once when
        // connected.
        synchronized (qualityLimits) {
            qualityLimits.reset(fps, config.bandwidthMode);
            adaptiveQuality = quality == 0;
            currentQuality = adaptiveQuality ? qualityLimits.mode : quality;
            targetQuality = adaptiveQuality ? qualityLimits.currentLimit : fps;
            FrameChannel channel = mainConnection;
            if (connected && channel != null)
                sendClientInfo(channel);
        }
    }

    public void sendKeepAlive() {
        FrameChannel channel = mainConnection;
        if (!connected || channel == null) return;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        // A single varint field 10 set to 1 inside the field 19 envelope.
        IoUtils.writeVarint(message, 80L);
        IoUtils.writeVarint(message, 1L);
        byte[] nested = message.toByteArray();
        IoUtils.writeVarint(frame, 154L);
        IoUtils.writeVarint(frame, nested.length);
        frame.write(nested, 0, nested.length);
        channel.writeFrame(frame.toByteArray());
    }

    public void sendLogin(FrameChannel channel, ProtoCueList message, char[] secret) {
        try {
            // Only non-empty secrets count: the fourth non-empty try is reported and nothing is
            // sent, while empty logins never count.
            if (secret.length > 0 && ++authAttempts > 3) {
                ErrorReporter.report("Слишком много попыток входа");
                return;
            }
            byte[] hash = null;
            try {
                // An empty secret sends an empty hash; otherwise the hash is derived from the
                // secret and the challenge's bytes fields 1 and 2.
                hash = secret.length == 0 ? new byte[0] : ByteCrypto.hashPassword(secret, message.getBytesField(1), message.getBytesField(2));
                ByteArrayOutputStream encoderStream = new ByteArrayOutputStream();
                // Varint fields 1, 2, 4 and 5 set to 1, 1, 4 and 1, attached as bytes field 10 of
                // the client options.
                IoUtils.writeVarint(encoderStream, 8L);
                IoUtils.writeVarint(encoderStream, 1L);
                IoUtils.writeVarint(encoderStream, 16L);
                IoUtils.writeVarint(encoderStream, 1L);
                IoUtils.writeVarint(encoderStream, 32L);
                IoUtils.writeVarint(encoderStream, 4L);
                IoUtils.writeVarint(encoderStream, 40L);
                IoUtils.writeVarint(encoderStream, 1L);
                ProtoWriter info = buildClientInfo();
                info.writeBytesField(10, encoderStream.toByteArray());
                ProtoWriter login = new ProtoWriter((byte) 3);
                login.writeStringField(1, userId);
                login.writeBytesField(2, hash);
                login.writeStringField(4, sessionId);
                login.writeStringField(5, "ScreenLink Android");
                login.writeBytesField(6, info.buffer.toByteArray());
                login.writeVarintField(9, 1L);
                login.writeVarintField(10, clientSalt);
                login.writeStringField(11, "1.5.0");
                login.writeStringField(13, "Android");
                if (config.fileTransfer)
                    login.writeBytesField(7, new ByteArrayOutputStream().toByteArray());
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                byte[] nested = login.buffer.toByteArray();
                // The login goes out as length-delimited field 7, tag 58.
                IoUtils.writeVarint(frame, 58L);
                IoUtils.writeVarint(frame, nested.length);
                frame.write(nested, 0, nested.length);
                channel.writeFrame(frame.toByteArray());
            } finally {
                // The hash and the caller's secret array are zeroed even if encoding or writing
                // fails, so callers cannot reuse that array afterwards.
                if (hash != null) Arrays.fill(hash, (byte) 0);
                Arrays.fill(secret, '\0');
            }
            // Raised from the 20 s set by connectTo to 120 s once the login is sent, allowing a
            // long wait for the reply.
            channel.socket.setSoTimeout(120000);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The caller supplies the channel; no connected check is made here.
     */
    public void sendClientInfo(FrameChannel channel) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        byte[] info = buildClientInfo().buffer.toByteArray();
        IoUtils.writeVarint(message, 58L);
        IoUtils.writeVarint(message, info.length);
        message.write(info, 0, info.length);
        byte[] nested = message.toByteArray();
        IoUtils.writeVarint(frame, 154L);
        IoUtils.writeVarint(frame, nested.length);
        frame.write(nested, 0, nested.length);
        channel.writeFrame(frame.toByteArray());
    }

    public void startPing(FrameChannel channel) {
        // The scheduler is created only once; later calls keep the first one and its channel.
        if (scheduler != null) return;
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // DispatchTask first runs after one second, then one second after each run ends.
        scheduler.scheduleWithFixedDelay(new DispatchTask(this, channel, (byte) 27), 1L, 1L, TimeUnit.SECONDS);
    }

    public void requestMonitor(int index) {
        MonitorSet current = monitors;
        FrameChannel channel = mainConnection;
        // Reported and skipped when not connected, in file-transfer mode, or before any monitor
        // list has arrived.
        if (!connected || config.fileTransfer || current == null || channel == null) {
            ErrorReporter.report("Сеанс ещё не открыт");
            return;
        }
        if (index < 0 || index >= ((MonitorDescriptor[]) current.displays).length) {
            ErrorReporter.report("Недопустимый номер монитора");
            return;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        ByteArrayOutputStream nested = new ByteArrayOutputStream();
        // First frame: field 5, tag 42, holding varint field 1 with the index, inside the field 19
        // envelope.
        IoUtils.writeVarint(nested, 8L);
        IoUtils.writeVarint(nested, index);
        byte[] desktop = nested.toByteArray();
        IoUtils.writeVarint(message, 42L);
        IoUtils.writeVarint(message, desktop.length);
        message.write(desktop, 0, desktop.length);
        byte[] clientInfo = message.toByteArray();
        IoUtils.writeVarint(frame, 154L);
        IoUtils.writeVarint(frame, clientInfo.length);
        frame.write(clientInfo, 0, clientInfo.length);
        channel.writeFrame(frame.toByteArray());
        if (index < 0 || index >= ((MonitorDescriptor[]) current.displays).length) {
            ErrorReporter.report("Недопустимый номер монитора");
            return;
        }
        frame = new ByteArrayOutputStream();
        message = new ByteArrayOutputStream();
        nested = new ByteArrayOutputStream();
        // Second frame: field 30, tag 242, holding varint field 3 with the same index, also inside
        // field 19.
        IoUtils.writeVarint(nested, 24L);
        IoUtils.writeVarint(nested, index);
        desktop = nested.toByteArray();
        IoUtils.writeVarint(message, 242L);
        IoUtils.writeVarint(message, desktop.length);
        message.write(desktop, 0, desktop.length);
        byte[] query = message.toByteArray();
        IoUtils.writeVarint(frame, 154L);
        IoUtils.writeVarint(frame, query.length);
        frame.write(query, 0, query.length);
        channel.writeFrame(frame.toByteArray());
    }

    // Rethrows any throwable without wrapping it or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception passes out unchanged; returning
        // RuntimeException lets callers write throw sneakyThrow(e) so the compiler sees the path
        // end.
        throw (T) thrown;
    }
}
