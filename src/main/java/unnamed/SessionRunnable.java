/*
 * Runs one of several jobs chosen by kind. Most are short calls into HostService or HostActivity;
 * the session kind runs a whole incoming connection on the calling thread. The session steps run
 * in a fixed order: join, send the signed key, set up the shared keys, switch the channel to
 * encryption, challenge for a login, ask the owner, check the second factor, send the screen, then
 * open the gate and handle input until the session closes. Any exception ends the run, and the
 * finally block always closes the session and tells the host.
 */
package unnamed;

import java.util.Arrays;

import ru.belmerix.connect.HostActivity;
import ru.belmerix.connect.HostService;
import ru.belmerix.connect.PhoneInputService;

/**
 * Kind 3: one incoming connection on the phone, the computer side of RelaySessionTask's protocol.
 * To the relay {14: {1: this phone's ID, 2: session ID}}; then {3: {1: signed {1: ID, 2: X25519
 * key}}}, the computer's {4: {1: key}} answered by {4: {2: sealed session key}}, frames encrypted
 * from there; a password challenge {11} whose login (7) names the computer; the owner's consent,
 * the two-factor code when set; {8: {2: peer info}} and the screen. Input: 10 pointer {1: mask,
 * 2: x, 3: y}, 15 key {3: key} or text {6: text}, 5 test delay echoed, 19 {10: 1} a key frame.
 */
public final class SessionRunnable implements Runnable {
    public final byte kind;
    public final Object target;
    public final ProtoCueList bootstrap;
    /**
     * True when bootstrap names a host and port to dial directly instead of the fixed relay
     * endpoint.
     */
    public final boolean directPort;

    public SessionRunnable(byte kind, PhoneSession session, ProtoCueList bootstrap, boolean directPort) {
        this.kind = kind;
        this.target = session;
        this.bootstrap = bootstrap;
        this.directPort = directPort;
    }

    /** 0: HostService's relay registration loop; 1: its encoder output loop; 2: the overlay panel shown or hidden; 4: this phone's ID made and shown on HostActivity. */
    public SessionRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
        bootstrap = null;
        directPort = false;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((HostService) target).registrationLoop();
        } else if (kind == 1) {
            ((HostService) target).drainEncoder();
        } else if (kind == 2) {
            HostService host = (HostService) target;
            // The panel shows only while this service is still the current instance, is connected
            // and is allowed control.
            PhoneInputService.showPanel(HostService.instance == host && host.connected && host.controlAllowed);
        } else if (kind == 4) {
            HostActivity activity = (HostActivity) target;
            DeviceIdentity identity = DeviceIdentity.load(activity);
            // The identity is released right after loading; only its formatted id is posted to the
            // activity's main handler.
            identity.release();
            activity.mainHandler.post(new DispatchTask(activity, ByteOps.formatId(identity.id), (byte) 13));
        } else {
            runSession((PhoneSession) target);
        }
    }

    public void runSession(PhoneSession session) {
        HostService host = session.host;
        try {
            // Direct mode dials the port in bootstrap field 3 at the host in field 2; the channel
            // is stored on the session as currentChannel.
            FrameChannel channel = session.currentChannel = directPort
                    ? session.openChannel((int) bootstrap.getVarintField(3), bootstrap.getStringField(2))
                    : session.openChannel(21117, "relay.example");
            // The join message pairs this phone's ID with the session ID from bootstrap field 1
            // and is wrapped as field 14.
            ProtoWriter join = new ProtoWriter((byte) 3);
            join.writeStringField(1, host.phoneId);
            join.writeStringField(2, bootstrap.getStringField(1));
            channel.writeFrame(join.wrap(14));
            KeyExchange exchange = new KeyExchange();
            ProtoWriter identity = new ProtoWriter((byte) 3);
            identity.writeStringField(1, host.phoneId);
            identity.writeBytesField(2, exchange.publicKey);
            ProtoWriter signed = new ProtoWriter((byte) 3);
            // ByteCrypto.sign receives the encoded ID and public key together with the first 32
            // bytes of secretSeed.
            signed.writeBytesField(1, ByteCrypto.sign(identity.buffer.toByteArray(), Arrays.copyOf(session.secretSeed, 32)));
            channel.writeFrame(signed.wrap(3));
            // The computer's public key is read from subfield 1 of field 4 in its reply.
            byte[] peerKey = channel.readMessage().getMessageField(4).getBytesField(1);
            byte[] shared = new byte[32];
            // A key of any length but 32, or a scalarMult that reports failure, goes to
            // ErrorReporter.report.
            if (peerKey.length != 32 || !DialogHelper.scalarMult(exchange.privateKey, peerKey, shared))
                ErrorReporter.report("Invalid exchange point");
            // The private key is not needed once shared is computed; publicKey is still read below
            // for the key derivation.
            exchange.close();
            // A new random 32-byte session key is sealed under a key derived from shared, and only
            // the sealed bytes are sent.
            byte[] key = ByteCrypto.randomBytes(32);
            ProtoWriter sealed = new ProtoWriter((byte) 3);
            sealed.writeBytesField(2, ByteCrypto.seal(key, new byte[24], ByteCrypto.hchacha20(shared, new byte[16])));
            channel.writeFrame(sealed.wrap(4));
            // startEncryption receives two keys hashed from the same session key and both public
            // keys, differing only in the second blake2bHash argument, 2 and then 1.
            channel.startEncryption(ByteCrypto.blake2bHash(key, 2, 0, peerKey, exchange.publicKey), ByteCrypto.blake2bHash(key, 1, 0, peerKey, exchange.publicKey));
            // Both secrets are wiped once the channel holds its derived keys.
            Arrays.fill(key, (byte) 0);
            Arrays.fill(shared, (byte) 0);
            session.sendHello(channel);
            ProtoWriter challenge = new ProtoWriter((byte) 3);
            // The password challenge is two random 16-byte values, sent as field 11.
            challenge.writeBytesField(1, ByteCrypto.randomBytes(16));
            challenge.writeBytesField(2, ByteCrypto.randomBytes(16));
            channel.writeFrame(challenge.wrap(11));
            // Messages without a login in field 7 are skipped until one arrives; only a read
            // failure ends this wait.
            ProtoCueList login = channel.readMessage();
            while (!login.hasField(7)) login = channel.readMessage();
            login = login.getMessageField(7);
            // Control is offered only if the host asked for it and the login's option bytes in
            // field 6 do not hold 2 in field 12.
            host.controlSupported = host.controlRequested && new ProtoCueList(login.getBytesField(6)).getVarintField(12) != 2;
            // Blocks on the owner's decision, which is shown the login's field 5 and bootstrap
            // field 4. A refusal sends a text reply and returns, and the finally block still runs.
            if (!host.askConsent(session, login.getStringField(5), bootstrap.getStringField(4))) {
                channel.writeFrame(TextFrames.encode("Подключение отклонено"));
                return;
            }
            BaseSoftInputAction code = new BaseSoftInputAction(host);
            // The second-factor handler is set only when a secret is stored; authenticate2FA is
            // called either way.
            if (code.loadSecret() != null) session.authHandler = new LoadRunnable(code, (byte) 0);
            session.authenticate2FA(channel);
            // From here, any read that waits longer than 30 seconds throws and ends the session.
            channel.socket.setSoTimeout(30000);
            ProtoWriter screen = new ProtoWriter((byte) 3);
            // The screen is described with origin 0,0 and the host's width and height, and is
            // nested as field 4 of the peer info.
            screen.writeVarintField(1, 0L);
            screen.writeVarintField(2, 0L);
            screen.writeVarintField(3, host.screenWidth);
            screen.writeVarintField(4, host.screenHeight);
            ProtoWriter peer = new ProtoWriter((byte) 3);
            peer.writeStringField(1, host.phoneId);
            peer.writeStringField(2, session.clientName);
            peer.writeBytesField(4, screen.buffer.toByteArray());
            peer.writeVarintField(5, 0L);
            ProtoWriter reply = new ProtoWriter((byte) 3);
            reply.writeBytesField(2, peer.buffer.toByteArray());
            channel.writeFrame(reply.wrap(8));
            // The session and host flags change together under HostService.stateLock, so a reader
            // holding that lock never sees only some of them set.
            synchronized (HostService.stateLock) {
                session.connected = session.ready = host.connected = true;
                host.connecting = false;
            }
            host.setStatus("Компьютер подключён");
            // The gate opens only after the peer info is sent, so relayFrame sends nothing before
            // that point.
            synchronized (session.gate) {
                session.gate.open = true;
            }
            host.startCapture(session);
            while (!session.closed) {
                ProtoCueList message = channel.readMessage();
                // Pointer and key messages are dropped unless the host allows control; the check
                // runs for every message, so a change takes effect at once.
                if (message.hasField(10) && host.controlAllowed) {
                    ProtoCueList pointer = message.getMessageField(10);
                    PhoneInputService.pointer((int) pointer.getVarintField(1), pointer.getSignedVarintField(2), pointer.getSignedVarintField(3));
                } else if (message.hasField(15) && host.controlAllowed) {
                    ProtoCueList pressed = message.getMessageField(15);
                    PhoneInputService.key((int) pressed.getVarintField(3), pressed.getStringField(6));
                } else if (message.hasField(5) && message.getMessageField(5).getVarintField(2) != 0L) {
                    // Echoed only when field 5 holds a non-zero value in its field 2.
                    PhoneSession.sendAck(channel, message);
                } else if (message.hasField(19) && message.getMessageField(19).getVarintField(10) != 0L) {
                    // Requested only when field 19 holds a non-zero value in its field 10.
                    host.requestKeyFrame();
                }
            }
        } catch (Throwable ignored) {
            // The connection ended: closed by either side, refused, or a protocol error.
        } finally {
            // Runs on every way out, including refusal, timeout and protocol errors, so the host
            // always hears that the session ended.
            session.close();
            host.sessionEnded(session);
        }
    }
}
