// Stand-in for Bouncy Castle's Ed25519 accumulator point (x, y, z, u, v as d..h), used by AppUtils.
package unnamed;

public class ExtendedPoint {
    public Object d, e, f, g, h;

    public ExtendedPoint(byte kind) {
        d = new int[10];
        e = new int[10];
        f = new int[10];
        g = new int[10];
        h = new int[10];
    }
}
