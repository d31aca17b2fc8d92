// Stand-in for a part of kotlinx.serialization (DoubleSerializer), used only by library code in this tree.
package unnamed;

public final class ds {
    public static final Serializer a = null;
}
