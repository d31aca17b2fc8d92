// Stand-in for a part of OkHttp (natural-order comparator holder), used only by library code in this tree.
package unnamed;

import java.util.Comparator;

public final class NaturalOrderComparator {
    /**
     * Null in this stub, unlike OkHttp, where it is a working comparator.
     */
    public static final Comparator INSTANCE = null;
}
