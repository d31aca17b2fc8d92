// Stand-in for a part of OkHttp (CipherSuite), used only by library code in this tree.
package unnamed;

public final class CipherSuite {
    /**
     * Null here, unlike OkHttp.
     */
    public static final CipherSuiteNameComparator ORDER_BY_NAME = null;
}
