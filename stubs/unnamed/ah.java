// Stand-in for a part of OkHttp (CipherSuite), used only by library code in this tree.
package unnamed;

public final class ah {
    public static final x5 c = null;
}
