// Stand-in for a part of kotlinx.serialization (PolymorphicKind), used only by library code in this tree.
package unnamed;

public abstract class PolymorphicKind extends SerialKind {
}
