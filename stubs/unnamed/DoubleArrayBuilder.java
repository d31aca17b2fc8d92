// Stand-in for a part of kotlinx.serialization (DoubleArrayBuilder), used only by library code in this tree.
package unnamed;

public final class DoubleArrayBuilder extends PrimitiveArrayBuilder {
    public double[] buffer;
    public int position;

    public int getPosition() {
        // Always 0 here, not the position field as in kotlinx.serialization.
        return 0;
    }

    public void ensureCapacity(int requiredCapacity) {
    }

    public Object build() {
        return null;
    }
}
