// Stand-in for a part of kotlinx.serialization (StructureKind.LIST and MAP), used only by library code in this tree.
package unnamed;

public final class CollectionKinds {
    public static final w90 m = null;
    public static final w90 n = null;
}
