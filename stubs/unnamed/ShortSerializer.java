// Stand-in for a part of kotlinx.serialization (ShortSerializer), used only by library code in this tree.
package unnamed;

public final class ShortSerializer {
    /**
     * INSTANCE is null in this stub, while kotlinx.serialization's ShortSerializer.INSTANCE is the
     * serializer object itself.
     */
    public static final Serializer INSTANCE = null;
}
