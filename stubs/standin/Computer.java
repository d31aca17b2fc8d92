// Stand-in for a remote computer reached through the relay: identity, key exchange, login, one display, video, recorded input.
package standin;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import unnamed.ByteCrypto;
import unnamed.DialogHelper;
import unnamed.ProtoCueList;
import unnamed.ProtoField;
import unnamed.ProtoWriter;
import unnamed.FrameChannel;

public final class Computer {
    public static final String ID = "123456789", PASSWORD = "standin-pass";
    /** The second computer also asks for the two-factor code it was started with. */
    public static final String ID_2FA = "987654321", PASSWORD_2FA = "standin-2fa", CODE_2FA = "424242";

    final String id, password, code;
    final byte[] signingSecret = ByteCrypto.randomBytes(32);
    final byte[] signingPublicKey = new Ed25519PrivateKeyParameters(signingSecret).generatePublicKey().getEncoded();
    final FileTree files;

    Computer(String id, String password, String code) throws Exception {
        this.id = id;
        this.password = password;
        this.code = code;
        files = new FileTree(Files.createTempDirectory("standin-files-" + id).toFile());
        Relay.computers.put(id, this);
    }

    public static void start() throws Exception {
        new Computer(ID, PASSWORD, null);
        new Computer(ID_2FA, PASSWORD_2FA, CODE_2FA);
    }

    /** The computer's side of a session on a socket the relay joined to a client. */
    void serve(Socket socket) throws Exception {
        FrameChannel channel = new FrameChannel();
        channel.socket = socket;
        byte[] xSecret = ByteCrypto.randomBytes(32), xPublic = new byte[32];
        DialogHelper.scalarMultBase(xSecret, xPublic);
        ProtoWriter identity = new ProtoWriter((byte) 3);
        identity.writeStringField(1, id);
        identity.writeBytesField(2, xPublic);
        send(channel, 3, 1, ByteCrypto.sign(bytes(identity), signingSecret));
        byte[] clientKey = channel.readMessage().getMessageField(4).getBytesField(1);
        byte[] shared = new byte[32], key = ByteCrypto.randomBytes(32);
        DialogHelper.scalarMult(xSecret, clientKey, shared);
        send(channel, 4, 2, ByteCrypto.seal(key, new byte[24], ByteCrypto.hchacha20(shared, new byte[16])));
        channel.startEncryption(ByteCrypto.blake2bHash(key, 2, 0, clientKey, xPublic), ByteCrypto.blake2bHash(key, 1, 0, clientKey, xPublic));
        byte[] salt = ByteCrypto.randomBytes(16), challenge = ByteCrypto.randomBytes(16);
        ProtoWriter ask = new ProtoWriter((byte) 3);
        ask.writeBytesField(1, salt);
        ask.writeBytesField(2, challenge);
        channel.writeFrame(ask.wrap(11));
        boolean passwordOk = false;
        while (true) {
            ProtoCueList message = channel.readMessage();
            int field = ((ProtoField) message.entries.get(0)).number;
            ProtoCueList body = message.getMessageField(field);
            if (field == 7) {
                byte[] hash = body.getBytesField(2);
                // An empty hash waits for someone at the computer to allow it: nobody does.
                if (hash.length == 0) continue;
                passwordOk = MessageDigest.isEqual(hash, ByteCrypto.hashPassword(password.toCharArray(), salt, challenge));
                login(channel, !passwordOk ? "Wrong Password" : code != null ? "2FA Required" : null);
            } else if (field == 27 && passwordOk && code != null) {
                login(channel, code.equals(body.getStringField(1)) ? null : "Wrong 2FA Code");
            } else if (field == 5) {
                ProtoWriter echo = new ProtoWriter((byte) 3);
                ((ByteArrayOutputStream) echo.buffer).writeBytes(message.getBytesField(5));
                channel.writeFrame(echo.wrap(5));
                video(channel);
            } else if (field == 17 || field == 18) {
                files.handle(field, body, channel::writeFrame);
            } else {
                StandIns.log("input").add(field + " " + describe(body));
            }
        }
    }

    /** Login reply {8: {1: error}} or, when error is null, {8: {2: user, host, one 1920x1080 display, shown 0}} and a first frame. */
    static void login(FrameChannel channel, String error) {
        ProtoWriter reply = new ProtoWriter((byte) 3);
        if (error != null) {
            reply.writeStringField(1, error);
            channel.writeFrame(reply.wrap(8));
            return;
        }
        ProtoWriter display = new ProtoWriter((byte) 3);
        display.writeVarintField(3, 1920);
        display.writeVarintField(4, 1080);
        ProtoWriter peer = new ProtoWriter((byte) 3);
        peer.writeStringField(1, "user");
        peer.writeStringField(2, "STANDIN-PC");
        peer.writeBytesField(4, bytes(display));
        peer.writeVarintField(5, 0);
        reply.writeBytesField(2, bytes(peer));
        channel.writeFrame(reply.wrap(8));
        video(channel);
    }

    /** One key frame of display 0: {9: {14: 0, 10 (AVC): {1: {1: data, 2: key, 3: time in ms}}}}. */
    static void video(FrameChannel channel) {
        ProtoWriter frame = new ProtoWriter((byte) 3);
        byte[] data = new byte[1500];
        data[3] = 1;
        data[4] = 0x65;
        frame.writeBytesField(1, data);
        frame.writeVarintField(2, 1);
        frame.writeVarintField(3, System.currentTimeMillis());
        ProtoWriter codec = new ProtoWriter((byte) 3);
        codec.writeBytesField(1, bytes(frame));
        ProtoWriter offer = new ProtoWriter((byte) 3);
        offer.writeVarintField(14, 0);
        offer.writeBytesField(10, bytes(codec));
        channel.writeFrame(offer.wrap(9));
    }

    static void send(FrameChannel channel, int outer, int inner, byte[] value) {
        ProtoWriter writer = new ProtoWriter((byte) 3);
        writer.writeBytesField(inner, value);
        channel.writeFrame(writer.wrap(outer));
    }

    static byte[] bytes(ProtoWriter writer) {
        return ((ByteArrayOutputStream) writer.buffer).toByteArray();
    }

    /** A message as a readable line: "{field=value ...}", text in quotes, nested messages in braces. */
    static String describe(ProtoCueList message) {
        StringBuilder line = new StringBuilder("{");
        for (Object item : message.entries) {
            ProtoField entry = (ProtoField) item;
            line.append(line.length() > 1 ? " " : "").append(entry.number).append('=');
            if (entry.wireType != 2) line.append(entry.varintValue);
            else if (printable(entry.payload)) line.append('"').append(new String(entry.payload, StandardCharsets.UTF_8)).append('"');
            else {
                try {
                    line.append(describe(new ProtoCueList(entry.payload)));
                } catch (Throwable e) {
                    line.append(entry.payload.length).append(" bytes");
                }
            }
        }
        return line.append('}').toString();
    }

    static boolean printable(byte[] data) {
        for (byte b : data) if (b >= 0 && b < 0x20) return false;
        return data.length > 0;
    }
}
