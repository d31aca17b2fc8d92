// Stand-in for a part of kotlinx.serialization (PrimitiveArrayBuilder), used only by library code in this tree.
package unnamed;

public abstract class IndexCursor {
    public static void c(IndexCursor builder) {
    }

    public abstract int getIndex();

    public abstract void setIndex(int index);

    public abstract Object getValue();
}
