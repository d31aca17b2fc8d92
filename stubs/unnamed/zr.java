// Stand-in for a part of kotlinx.serialization (DoubleArrayBuilder), used only by library code in this tree.
package unnamed;

public final class zr extends IndexCursor {
    public double[] a;
    public int b;

    public void b(int capacity) {
    }

    public int getIndex() {
        return 0;
    }

    public void setIndex(int index) {
    }

    public Object getValue() {
        return null;
    }
}
