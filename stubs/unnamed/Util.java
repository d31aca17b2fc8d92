// Stand-in for a part of Okio (-SegmentedByteString helpers), used only by library code in this tree.
package unnamed;

public final class Util {
    /**
     * This stub checks nothing, while Okio throws ArrayIndexOutOfBoundsException when the offset
     * and count fall outside the size.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
    }

    public static int segmentIndex(SegmentedByteString bytes, int pos) {
        return 0;
    }
}
