/*
 * One-shot key exchange. Construction creates a random 32-byte private key and its matching public
 * key. finishExchange combines the private key with the peer key, derives a key with hchacha20 and
 * opens the 48-byte response with it. The private key is wiped whether the exchange succeeds or
 * fails, so an instance serves a single exchange.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class KeyExchange implements AutoCloseable {
    public final byte[] privateKey = ByteCrypto.randomBytes(32);
    public final byte[] publicKey = new byte[32];

    public KeyExchange() {
        DialogHelper.scalarMultBase(this.privateKey, this.publicKey);
    }

    public final byte[] finishExchange(byte[] peerKey, byte[] response) throws GeneralSecurityException {
        // Wrong lengths are rejected before any work is done; a failed scalarMult aborts as well.
        if (peerKey.length != 32 || response.length != 48) {
            throw new GeneralSecurityException("Invalid exchange response");
        }
        byte[] shared = new byte[32];
        byte[] derivedKey = null;
        byte[] opened;
        try {
            if (!DialogHelper.scalarMult(this.privateKey, peerKey, shared)) {
                throw new GeneralSecurityException("Invalid exchange point");
            }
            derivedKey = ByteCrypto.hchacha20(shared, new byte[16]);
            opened = ByteCrypto.openPacket(response, new byte[24], derivedKey);
        } catch (Throwable th) {
            Arrays.fill(shared, (byte) 0);
            if (derivedKey != null) {
                Arrays.fill(derivedKey, (byte) 0);
            }
            close();
            throw th;
        }
        // The same wiping happens on success, leaving only the opened plaintext.
        Arrays.fill(shared, (byte) 0);
        Arrays.fill(derivedKey, (byte) 0);
        close();
        return opened;
    }

    @Override
    public final void close() {
        Arrays.fill(this.privateKey, (byte) 0);
    }
}
