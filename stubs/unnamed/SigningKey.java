// Stand-in for Bouncy Castle's Ed25519PrivateKeyParameters: the 32-byte Ed25519 secret key.
package unnamed;

public class SigningKey {
    public final byte[] key;

    public SigningKey(byte[] key) {
        if (key.length != 32) {
            throw new IllegalArgumentException("'buf' must have length 32");
        }
        this.key = key.clone();
    }
}
