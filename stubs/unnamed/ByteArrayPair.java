// Stand-in for Bouncy Castle's Ed25519 precomputed point (ymx, ypx, xyd as d, e, f), used by AppUtils.
package unnamed;

public class ByteArrayPair {
    public Object d = new int[10], e = new int[10], f = new int[10];
    // The three-slot holder of kind 8 that DismissTask (unidentified library) builds.
    public Object first, second, third;

    public ByteArrayPair() {
    }

    public ByteArrayPair(byte kind) {
    }
}
