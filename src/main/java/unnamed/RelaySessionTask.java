/*
 * Drives one session on its own thread. open picks a relay and sends the connect request. It then
 * checks the computer's signed identity and runs the key exchange. readLoop then dispatches each
 * message by its top-level field until the session closes or a read fails. However the loop ends,
 * run closes the session and calls listener.onDisconnected exactly once, with error text only when
 * the session was not already closed. The two-factor prompt runs on a separate thread that shares
 * the session and channel.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * A session's connect and read loop, on its own thread; it ends with listener.onDisconnected.
 * Every frame is a message whose top-level field says what it is:
 * 1 to the relay: {1: computer ID, 2: session ID}; 2 from the relay: {1: the computer's 32-byte
 * signing key} or {3: error};
 * 3 from the computer: {1: signed identity}, signed with that key over {1: ID, 2: 32-byte X25519 key};
 * 4 to the computer: {1: our X25519 key}, back: {2: the 32-byte session key sealed for us (48
 * bytes)}. From here frames are encrypted with the split keys of ByteCrypto.blake2bHash(session
 * key, 1 or 2, 0, our key, its key): label 1 for our frames, 2 for the computer's.
 * 11 from the computer: password challenge {1: salt, 2: challenge}; 7: login (RelaySession.sendLogin);
 * 8 login reply: {2: peer info {1: user, 2: host, 4: displays {1: x, 2: y, 3: width, 4: height},
 * 5: shown display}} or {1: "Wrong Password" / "2FA Required" / "Wrong 2FA Code" / other error};
 * 27 to the computer: {1: two-factor code}; 9 video (RelaySession.handleStreamOffer); 21 audio
 * {1: Opus packet, 2: sample rate, 3: channels}; 5 test delay {1: time, 2: 1}, echoed by the
 * computer; 17 and 18 file transfer (FileTransferSession); 10, 15 and 19 input and settings.
 */
public final class RelaySessionTask implements Runnable {
    /**
     * Tried in array order; the relay names in open map onto these positions by index.
     */
    public static final String[] RELAYS = {"admin.relay-one.example", "main.relay-two.example", "relay1.relay-two.example", "relay2.relay-two.example", "203.0.113.10", "203.0.113.11"};
    public final RelaySession session;
    public final byte kind;

    public RelaySessionTask(RelaySession session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void run() {
        RelaySession session = this.session;
        String error = null;
        try {
            readLoop(session, open(session));
        } catch (Throwable e) {
            // Errors after an intentional close are dropped; otherwise an IOException's message is
            // passed on as is, and any other Throwable, Errors included, gets the generic text.
            if (!session.closed) error = e instanceof IOException && e.getMessage() != null ? e.getMessage() : "Соединение прервано";
        } finally {
            // Runs in finally, so the session is closed and the listener told on every exit,
            // including a normal return once closed turns true.
            session.close();
            session.listener.onDisconnected(error);
        }
    }

    /** Connects through the chosen relay ("auto" tries them in turn), checks the computer and exchanges keys. */
    public static FrameChannel open(RelaySession session) throws Exception {
        // Maps the relay setting to an index into RELAYS; "auto" or any unknown name gives -1 and
        // every entry is tried, while "moscow" gives 1 and only entry 1 is tried.
        int chosen = Arrays.asList("tomsk", "moscow", "moscow2", "", "tomsk2").indexOf(session.config.relay);
        FrameChannel channel = null;
        Exception failure = null;
        // Stops at the first entry that connects; later entries serve only as fallbacks.
        for (int i = 0; i < RELAYS.length && channel == null; i++) {
            if (chosen >= 0 && i != chosen) continue;
            try {
                InetSocketAddress address = RelaySession.parseServerAddress(RELAYS[i]);
                channel = session.connectTo(address.getPort(), address.getHostString());
            } catch (Exception e) {
                // If the session was closed meanwhile, the error is rethrown at once instead of
                // trying the next relay.
                if (session.closed) throw e;
                failure = e;
            }
        }
        // failure is the most recent connect error; when one relay was chosen, it is that relay's
        // error.
        if (channel == null) throw failure;
        ProtoWriter request = new ProtoWriter((byte) 3);
        request.writeStringField(1, session.userId);
        request.writeStringField(2, session.sessionId);
        channel.writeFrame(request.wrap(1));
        // reportField checks field 3, the relay's error, before field 1 is used as the computer's
        // signing key.
        ProtoCueList reply = channel.readMessage().getMessageField(2);
        RelaySession.reportField(reply, 3);
        byte[] signingKey = reply.getBytesField(1);
        // The identity is checked against userId and the signing key from the relay; its field 2
        // is the computer's X25519 key used in the exchange.
        ProtoCueList identity = RelaySession.parseVerifiedMessage(session.userId, channel.readMessage().getMessageField(3).getBytesField(1), signingKey);
        exchangeKeys(channel, identity.getBytesField(2));
        // Stored only after the exchange has finished, so this method never leaves an unencrypted
        // channel in mainConnection.
        session.mainConnection = channel;
        return channel;
    }

    /** The connecting side's key exchange (message 4) with a peer's X25519 key; from here the channel's frames are encrypted. */
    public static void exchangeKeys(FrameChannel channel, byte[] peerKey) throws Exception {
        KeyExchange exchange = new KeyExchange();
        // The copy is the key that is both sent and bound into the hashes below.
        byte[] ourKey = exchange.publicKey.clone();
        ProtoWriter offer = new ProtoWriter((byte) 3);
        offer.writeBytesField(1, ourKey);
        channel.writeFrame(offer.wrap(4));
        // finishExchange gets the computer's key and the sealed session key from field 2 of the
        // reply.
        byte[] key = exchange.finishExchange(peerKey, channel.readMessage().getMessageField(4).getBytesField(2));
        // Both hashes take the same key and public keys and differ only in the label, 1 or 2,
        // giving a separate key for each direction.
        channel.startEncryption(ByteCrypto.blake2bHash(key, 1, 0, ourKey, peerKey), ByteCrypto.blake2bHash(key, 2, 0, ourKey, peerKey));
        // The shared session key is zeroed once the directional keys exist; nothing later reads
        // it.
        Arrays.fill(key, (byte) 0);
    }

    public static void readLoop(RelaySession session, FrameChannel channel) throws IOException {
        // closed is checked only between messages, so a close takes effect when the current read
        // returns or fails.
        while (!session.closed) {
            ProtoCueList message = channel.readMessage();
            if (message.hasField(11)) {
                // The challenge is kept so a later "Wrong Password" can prompt again with it; the
                // empty string shows no error text on the first try.
                session.pendingMessage = message.getMessageField(11);
                session.authorize(channel, session.pendingMessage, "");
            } else if (message.hasField(8)) {
                ProtoCueList reply = message.getMessageField(8);
                String error = reply.getStringField(1);
                if (reply.hasField(2)) {
                    session.handleMonitorList(reply.getMessageField(2));
                    // Only the first login reply carrying peer info marks the session connected
                    // and starts the ping; later ones only update the display list.
                    if (!session.connected) {
                        session.connected = true;
                        // Three seconds from now in nanoseconds, on the same System.nanoTime clock
                        // the delay uses.
                        session.warmupEndNanos = System.nanoTime() + 3_000_000_000L;
                        session.startPing(channel);
                        session.listener.onConnected();
                    }
                } else if (error.equals("2FA Required") || error.equals("Wrong 2FA Code")) {
                    // The code prompt runs on a new thread so the read loop keeps reading; a wrong
                    // code shows the error text, while the first request shows none.
                    new Thread(new AuthTask(session, error.equals("2FA Required") ? "" : "Неверный код", channel, reply, (byte) 27), "BelmeRix-code").start();
                } else if (error.equals("Wrong Password") && session.pendingMessage != null) {
                    session.authorize(channel, session.pendingMessage, "Неверный пароль");
                } else {
                    // Any other error reply, and a reply with neither field, goes to reportField
                    // for field 1.
                    RelaySession.reportField(reply, 1);
                }
            } else if (message.hasField(9)) {
                session.handleStreamOffer(channel, message.getMessageField(9));
            } else if (message.hasField(21)) {
                ProtoCueList audio = message.getMessageField(21);
                session.audioPlayer.play(audio.getBytesField(1), (int) audio.getVarintField(2), (int) audio.getVarintField(3));
            } else if (message.hasField(5)) {
                // Our own test delay coming back: its round trip is the delay.
                long sent = message.getMessageField(5).getVarintField(1);
                // Compared with startNanos so only the latest probe counts, and zeroing it ignores
                // a duplicate echo; sent 1000000000 with now 1045000000 gives 45 ms.
                if (sent != 0 && sent == session.startNanos) {
                    session.lastDelayMs = (System.nanoTime() - sent) / 1_000_000L;
                    session.startNanos = 0;
                }
            } else if (message.hasField(17) || message.hasField(18)) {
                // The whole message is passed so the listener can tell field 17 from 18; messages
                // with none of the handled fields are skipped.
                session.listener.onPacket(message);
            }
        }
    }
}
