/*
 * Reads and writes whole frames over one socket, in plain form until startEncryption installs a
 * key for each direction and sealed after that. sent and received count only sealed frames, so
 * numbering starts at 0 with the first encrypted frame, and both ends must switch on the same
 * frame for their nonces to match. Writes are serialised by the lock; reads are not.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;

/**
 * One connection carrying length-prefixed frames. After startEncryption every frame is sealed with
 * ByteCrypto.seal (16-byte tag, then the ciphertext) under the key of its direction; the 24-byte
 * nonce is the frame's number in that direction, little-endian, counting from 0.
 */
public final class FrameChannel implements AutoCloseable {
    public final Socket rawSocket = new Socket();
    public volatile Socket socket;
    /** Decode time of the last video frame in ms, reported by the video channel. */
    public volatile double lastFrameTime;
    public byte[] sendKey, receiveKey;
    public long sent, received;

    public synchronized void startEncryption(byte[] sendKey, byte[] receiveKey) {
        this.sendKey = sendKey;
        this.receiveKey = receiveKey;
    }

    public static byte[] nonce(long counter) {
        byte[] nonce = new byte[24];
        // Only the first eight bytes hold the counter, least significant first, and the other 16
        // stay zero. Counter 258 gives bytes 2, 1, then zeros.
        for (int i = 0; i < 8; i++) nonce[i] = (byte) (counter >>> 8 * i);
        return nonce;
    }

    /** Unchecked: an IOException leaves undeclared, after the channel is closed. */
    public synchronized void writeFrame(byte[] data) {
        try {
            // sent++ is evaluated only when a key is set, and the lock keeps frame numbers in the
            // order frames reach the stream.
            IoUtils.writeFrame(socket.getOutputStream(), sendKey == null ? data : ByteCrypto.seal(data, nonce(sent++), sendKey));
        } catch (IOException e) {
            // Closing first leaves the channel unusable once a write fails.
            close();
            ErrorReporter.sneakyThrow(e);
        }
    }

    public byte[] readFrame() throws IOException {
        // The limit allows 16777216 payload bytes plus the 16-byte tag.
        byte[] data = IoUtils.readFrame(socket.getInputStream(), 16777216 + 16);
        if (receiveKey == null) return data;
        try {
            // received++ runs before opening, so a frame that fails to open still uses up its
            // number.
            return ByteCrypto.openPacket(data, nonce(received++), receiveKey);
        } catch (GeneralSecurityException e) {
            // Crypto failures are rethrown as IOException, so callers meet a bad frame on the same
            // path as a broken read.
            throw new IOException(e.getMessage(), e);
        }
    }

    public ProtoCueList readMessage() throws IOException {
        return new ProtoCueList(readFrame());
    }

    @Override
    public void close() {
        try {
            // Errors from closing are ignored, so close never throws and can be called more than
            // once.
            rawSocket.close();
        } catch (IOException ignored) {
        }
    }
}
