// Stand-in for Bouncy Castle's SHA512Digest under the short names the Ed25519 code in AppUtils calls.
package unnamed;

import org.bouncycastle.crypto.digests.SHA512Digest;

public class Sha512Digest extends SHA512Digest {
    public void l(byte[] in, int off, int len) {
        update(in, off, len);
    }

    public int g(byte[] out) {
        return doFinal(out, 0);
    }
}
