// Stand-in for a part of the Kotlin standard library (collectionSizeOrDefault), used only by library code in this tree.
package unnamed;

public final class IterableUtil {
    /**
     * Always 0 here. Kotlin gives the size of a Collection and the fallback otherwise.
     */
    public static int sizeOrDefault(Iterable items, int fallback) {
        return 0;
    }
}
