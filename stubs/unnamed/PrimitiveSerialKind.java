// Stand-in for a part of kotlinx.serialization (PrimitiveKind), used only by library code in this tree.
package unnamed;

public abstract class PrimitiveSerialKind extends SerialKind {
}
