// Stand-in for Bouncy Castle's Ed25519Signer: signs through BC's Ed25519, verifies through AppUtils.verifyProof.
package unnamed;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.math.ec.rfc8032.Ed25519;

public class SignatureVerifier extends ByteArrayOutputStream {
    /**
     * The key comes with each call here, while Bouncy Castle's Ed25519Signer takes it through
     * init.
     */
    public synchronized byte[] generateSignature(SigningKey key) {
        byte[] signature = new byte[64];
        Ed25519.sign(key.key, 0, buf, 0, count, signature, 0);
        reset();
        return signature;
    }

    public synchronized boolean verifySignature(PublicKeyParams key, byte[] signature) {
        boolean valid = signature.length == 64 && AppUtils.verifyProof(signature, key.point, (byte) 0, buf, count);
        reset();
        return valid;
    }
}
