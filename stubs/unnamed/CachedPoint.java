// Stand-in for Bouncy Castle's Ed25519 extended point (x, y, z, t as a, b, c, d), used by AppUtils.
package unnamed;

public class CachedPoint {
    public int[] a, b, c, d;

    public CachedPoint() {
        a = new int[10];
        b = new int[10];
        c = new int[10];
        d = new int[10];
    }

    public CachedPoint(int unused) {
    }
}
