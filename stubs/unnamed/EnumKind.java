// Stand-in for a part of kotlinx.serialization (PrimitiveKind.STRING), used only by library code in this tree.
package unnamed;

public final class EnumKind extends PrimitiveSerialKind {
    public static final EnumKind STRING = new EnumKind();
}
