// Stand-in for a part of the Kotlin standard library (ArraysKt.copyInto), used only by library code in this tree.
package unnamed;

public final class ArrayUtil {
    public static void copyInto(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
    }
}
