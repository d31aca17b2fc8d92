// Stand-in for a part of kotlinx.serialization (DoubleSerializer), used only by library code in this tree.
package unnamed;

public final class DoubleSerializer {
    /**
     * Null here, unlike kotlinx.serialization.
     */
    public static final Serializer INSTANCE = null;
}
