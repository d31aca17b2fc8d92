// Stand-in for a part of kotlinx.serialization (PrimitiveKind.STRING), used only by library code in this tree.
package unnamed;

public final class StringKind extends PrimitiveSerialKind {
    public static final StringKind STRING = new StringKind();
}
