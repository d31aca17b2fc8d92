// Stand-in for Bouncy Castle's Ed25519PublicKeyParameters: the key decoded into x and y (20 ints) for AppUtils.verifyProof.
package unnamed;

public class PublicKeyParams {
    public final ObjectHolder point;

    public PublicKeyParams(byte[] key) {
        Scratch p = new Scratch((byte) 0);
        if (key.length != 32 || !AppUtils.verifySignature(key, false, p)) {
            throw new IllegalArgumentException("invalid public key");
        }
        int[] data = new int[20];
        System.arraycopy(p.a, 0, data, 0, 10);
        System.arraycopy(p.b, 0, data, 10, 10);
        point = new ObjectHolder(data);
    }
}
