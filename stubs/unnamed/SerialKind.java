// Stand-in for a part of kotlinx.serialization (SerialKind), used only by library code in this tree.
package unnamed;

public abstract class SerialKind {
}
