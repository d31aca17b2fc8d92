// Stand-in for a part of OkHttp (internal Util), used only by library code in this tree.
package unnamed;

import java.util.Comparator;

public final class wb1 {
    public static final byte[] a = null;

    public static String[] o(String[] items, String[] other, Comparator comparator) {
        return null;
    }
}
