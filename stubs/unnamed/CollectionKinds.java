// Stand-in for a part of kotlinx.serialization (StructureKind.LIST and MAP), used only by library code in this tree.
package unnamed;

public final class CollectionKinds {
    /**
     * Both null here; kotlinx.serialization's kinds are objects.
     */
    public static final SerialKind LIST = null;
    public static final SerialKind MAP = null;
}
