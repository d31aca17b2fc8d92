// Stand-in for a part of the Kotlin standard library (toCollection and joinToString), used only by library code in this tree.
package unnamed;

import java.util.Collection;

public final class ListUtil {
    public static void copyInto(Iterable items, Collection target) {
    }

    /**
     * Gives null, unlike Kotlin's joinToString, which always builds a string; copyInto adds
     * nothing.
     */
    public static String join(Iterable items, String separator, String prefix, String postfix, SharedLambda transform, int mask) {
        return null;
    }
}
