// Stand-in for a part of Okio (ByteString.Companion), used only by library code in this tree.
package unnamed;

public final class ByteBlock {
    public static final ByteBlock DEFAULT = null;
}
