// Stand-in for a part of OkHttp (internal Util), used only by library code in this tree.
package unnamed;

import java.util.Comparator;

public final class OkHttpUtil {
    /**
     * Null in this stub, unlike OkHttp, where it is an empty array.
     */
    public static final byte[] EMPTY_BYTE_ARRAY = null;

    public static String[] intersect(String[] items, String[] other, Comparator comparator) {
        return null;
    }
}
