/*
 * Manages one phone session over framed sockets. startSession starts a SessionRunnable thread
 * once; a later call, made while not connected and with no pending auth, stores a new bootstrap
 * and closes the current channel. openChannel registers each socket in openChannels, so close can
 * shut them all, cancel the gate, complete a pending auth with false, stop the scheduler and zero
 * the seed. Messages are encoded as protobuf wire fields by hand, and relayFrame forwards frames
 * only while the session is connected, ready and unlocked.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.belmerix.connect.HostService;

public final class PhoneSession implements AutoCloseable {
    public final String clientName;
    public final byte[] publicKey;
    public final byte[] secretSeed;
    public final HostService host;
    /**
     * 32 bytes from AppUtils.encodePoint over a key pair generated from the first 32 bytes of the
     * seed. It is empty in the registration-only constructor.
     */
    public final byte[] derivedKey;
    public volatile boolean ready;
    public volatile String sessionId = "", sessionKey = "";
    public volatile long lastPongTime, lastPingTime, lastSeen;
    public volatile boolean connected, closed;
    /**
     * Holds each channel made by openChannel or by the no-argument constructor; close closes and
     * clears them all.
     */
    public final ConcurrentHashMap.KeySetView<FrameChannel, Boolean> openChannels = ConcurrentHashMap.newKeySet();
    /**
     * Set once by startSession, so at most one session thread is started per instance.
     */
    public final AtomicBoolean started = new AtomicBoolean();
    public final SessionGate gate = new SessionGate();
    /**
     * Set together with pendingDirectPort when a restart is requested before the session connects.
     */
    public ProtoCueList pendingBootstrap;
    public boolean pendingDirectPort;
    /**
     * Counted down by close, which releases anything waiting for the session to end.
     */
    public final CountDownLatch closeLatch = new CountDownLatch(1);
    public static final ReentrantLock lock = new ReentrantLock();

    public volatile FrameChannel currentChannel;
    public LoadRunnable authHandler;
    public volatile CompletableFuture pendingAuth;
    public volatile ScheduledExecutorService scheduler;
    /** The relay connection of a registration-only session (new PhoneSession()). */
    public FrameChannel channel;

    // echoes field 5 of the request back as a length-delimited field 5
    public static void sendAck(FrameChannel channel, ProtoCueList response){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] responseBytes = response.getBytesField(5);
        // Tag 42 is field number 5 shifted left by 3, OR wire type 2 (length-delimited). A length
        // varint and the raw bytes follow.
        IoUtils.writeVarint(
                out,
                (long)5 << 3 |
                        2L
        );
        IoUtils.writeVarint(out, responseBytes.length);
        out.write(
                responseBytes,
                0,
                responseBytes.length
        );
        channel.writeFrame(out.toByteArray());
    }
    public final synchronized void startSession(ProtoCueList bootstrap, boolean directPort){
        if (closed) return;
        // compareAndSet ensures the thread starts only once, even if calls race.
        if (started.compareAndSet(false, true)) {
            new Thread(new SessionRunnable(
                    (byte) 3,
                    this,
                    bootstrap,
                    directPort
            ), "BelmeRix-phone-session").start();
        } else if (!connected && pendingAuth == null) {
            // A later request only records the new bootstrap and closes the current channel; it
            // starts no second thread.
            pendingBootstrap = bootstrap;
            pendingDirectPort = directPort;
            FrameChannel channel = currentChannel;
            if (channel != null) {
                channel.close();
            }
        }
    }
    public final FrameChannel openChannel(int port, String host) throws IOException {
        FrameChannel channel = new FrameChannel();
        // The channel is registered before connecting, so a concurrent close also closes a socket
        // whose connect is still in progress.
        openChannels.add(channel);
        try {
            if (closed) {
                throw new IOException("Остановлено");
            } else {
                channel.socket = IoUtils.connect(
                        channel.rawSocket,
                        host,
                        port,
                        8000,
                        new LoadRunnable(
                                channel,
                                (byte) 1
                        )
                );
                channel.socket.setSoTimeout(30000);
                // Checked again after connecting, because close may have run during the connect.
                if (closed) {
                    throw new IOException("Остановлено");
                }
                return channel;
            }
        } catch (Exception exception) {
            // On any failure, the channel is closed and unregistered before the exception is
            // rethrown.
            channel.close();
            openChannels.remove(channel);
            throw exception;
        }
    }
    @Override
    public final void close() {
        // The flags drop first, so loops such as authenticate2FA and relayFrame see the session as
        // closed before its resources are released.
        closed = true;
        closeLatch.countDown();
        connected = false;
        gate.cancel();
        CompletableFuture future = pendingAuth;
        if (future != null) {
            // Anything waiting on pendingAuth receives false.
            future.complete(false);
        }
        ScheduledExecutorService executor = scheduler;
        if (executor != null) {
            executor.shutdownNow();
        }
        Iterator iterator = openChannels.iterator();
        while(iterator.hasNext()) {
            ((FrameChannel)iterator.next()).close();
        }
        openChannels.clear();
        // Wipes this instance's copy of the seed; derivedKey and publicKey are left unchanged.
        Arrays.fill(secretSeed, (byte)0);
    }
    /**
     * Does nothing without authHandler. It returns on a valid code; otherwise it ends in
     * ErrorReporter.report after 90 s, after 5 wrong codes, after more than 64 control messages, or
     * when a code is longer than 32 chars.
     */
    public final void authenticate2FA(FrameChannel channel)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        if (authHandler != null){
            channel.writeFrame(TextFrames.encode("2FA Required"));
            int attempts = 0;
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(90);
            int controlMessages = 0;
            String failure;
            while (true) {
                // The 90-second deadline covers all reads, and closing the session also ends the
                // loop with the timeout message.
                long remainingNanos = deadline - System.nanoTime();
                if (closed || remainingNanos <= 0L) {
                    failure = "Время ввода кода истекло";
                    break;
                }
                // Each read waits at most 10 s and at least 1 ms. With 25.5 s left it waits
                // min(10000, 25500) = 10000 ms; with 0.4 ms left it waits max(1, 0) = 1 ms.
                channel.socket.setSoTimeout((int) Math.max(1L,
                        Math.min(10_000L, remainingNanos / 1_000_000L)));
                ProtoCueList request;
                try {
                    request = new ProtoCueList(channel.readFrame());
                } catch (SocketTimeoutException ignored) {
                    continue;
                }
                // Field 5 messages don't count toward the budget. Those whose nested field 2 is
                // nonzero are acknowledged by echoing field 5 back.
                if (request.hasField(5)) {
                    if (request.getMessageField(5).getVarintField(2) != 0L) {
                        sendAck(channel, request);
                    }
                    continue;
                }
                // Counts every other message, including those without field 27, so the 65th one
                // ends the loop.
                if (++controlMessages > 64) {
                    failure = "Authenticator message budget";
                    break;
                }
                if (!request.hasField(27)) {
                    continue;
                }
                request.requireSingleField(27, 2);
                // The code is read from field 1 of the message in field 27.
                ProtoCueList authenticate = request.getMessageField(27);
                authenticate.requireSingleField(1, 2);
                String code = authenticate.getStringField(1);
                if (code.length() > 32) {
                    failure = "Authenticator code bounds";
                    break;
                }

                BaseSoftInputAction action = (BaseSoftInputAction) authHandler.target;
                boolean isValid;
                // The secret is loaded and checked under BaseSoftInputAction.LOCK; a missing
                // secret counts as a wrong code.
                synchronized(BaseSoftInputAction.LOCK){
                    JSONObject otpSecret = action.loadSecret();
                    isValid = otpSecret != null && action.verifyCode(otpSecret, code);
                }
                if (isValid) {
                    return;
                }
                channel.writeFrame(TextFrames.encode("Wrong 2FA Code"));
                // Example: the fifth wrong code still gets the reply, then the count reaches 5 and
                // the loop ends.
                ++attempts;
                if (attempts >= 5) {
                    failure = "Слишком много попыток ввода кода";
                    break;
                }
            }
            // Reached only after a break, because a valid code returns earlier.
            ErrorReporter.report(failure);
        }
    }
    public final void relayFrame(byte[] frame) {
        FrameChannel channel = currentChannel;
        // Drops the frame silently unless the session is open, connected and ready and the gate is
        // open. The channel is read once, on entry.
        if (!closed && connected && ready) {
            boolean isUnlocked = false;
            synchronized(gate) {
                isUnlocked = gate.open;
            }
            if (isUnlocked) {
                if (channel == null){
                    return;
                }
                channel.writeFrame(frame);
            }
        }
    }

    // client name as field 1, wrapped in field 6
    public final void sendHello(FrameChannel channel) {
        ByteArrayOutputStream helloBody = new ByteArrayOutputStream();
        ByteArrayOutputStream nameField = new ByteArrayOutputStream();
        // The UTF-8 name goes in field 1 (tag 10 = 1<<3 | 2). That message is then nested as field
        // 6 (tag 50 = 6<<3 | 2) with its own length prefix.
        byte[] bytes = clientName.getBytes(StandardCharsets.UTF_8);
        IoUtils.writeVarint(
                nameField,
                (long)1 << 3 |
                        2L
        );
        IoUtils.writeVarint(
                nameField,
                bytes.length
        );
        nameField.write(
                bytes,
                0,
                bytes.length
        );
        byte[] helloMessage = nameField.toByteArray();
        IoUtils.writeVarint(
                helloBody,
                (long)6 << 3 |
                        2L
        );
        IoUtils.writeVarint(
                helloBody,
                helloMessage.length
        );
        helloBody.write(
                helloMessage,
                0,
                helloMessage.length
        );
        channel.writeFrame(helloBody.toByteArray());
    }
    /**
     * Registration-only session: empty name and keys, no host, and one new FrameChannel stored
     * both in channel and in openChannels.
     */
    public PhoneSession() {
        clientName = "";
        publicKey = secretSeed = derivedKey = new byte[0];
        host = null;
        openChannels.add(channel = new FrameChannel());
    }

    public PhoneSession(String clientName, byte[] publicKeyIn, byte[] secretSeedIn, HostService host) {
        this.clientName = clientName;
        // The arrays are cloned, so close can zero secretSeed without touching the caller's array.
        publicKey = publicKeyIn.clone();
        secretSeed = secretSeedIn.clone();
        this.host = host;
        byte[] bytes = new byte[32];
        // secretSeedIn must hold at least 32 bytes; otherwise arraycopy throws
        // IndexOutOfBoundsException before any key is made.
        System.arraycopy(secretSeedIn, 0, bytes, 0, 32);
        ObjectHolder holder;
        synchronized (bytes) {
            holder = AppUtils.generateKeyPair(bytes);
        }
        derivedKey = new byte[32];
        AppUtils.encodePoint(holder, this.derivedKey);
    }
}
