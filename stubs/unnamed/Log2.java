// Stand-in for a part of AndroidX Media3 (ExoPlayer) Log, with Guava Preconditions index checks, used only by library code in this tree.
package unnamed;

public class Log2 {
    public static void warn(String tag, String message) {}
    public static void error(String tag, String message) {}
    public static FlacSeekTable readSeekTable(AtomReader data) { return null; }
    /**
     * Neither check ever throws here, unlike Guava, which throws IndexOutOfBoundsException for bad
     * indexes.
     */
    public static void checkPositionIndexes(int start, int end, int size) {}
    public static void checkElementIndex(int index, int size) {}
}
