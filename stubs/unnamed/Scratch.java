// Stand-in for Bouncy Castle's Ed25519 affine point / temporaries (two field elements a, b), used by AppUtils.
package unnamed;

public class Scratch {
    public final int[] a = new int[10], b = new int[10];

    public Scratch(byte kind) {
    }
}
