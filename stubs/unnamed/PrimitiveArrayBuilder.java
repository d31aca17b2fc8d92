// Stand-in for a part of kotlinx.serialization (PrimitiveArrayBuilder), used only by library code in this tree.
package unnamed;

public abstract class PrimitiveArrayBuilder {
    /**
     * Empty here, so the builder never grows, unlike kotlinx.serialization.
     */
    public static void ensureCapacityForNext(PrimitiveArrayBuilder builder) {
    }

    public abstract int getPosition();

    public abstract void ensureCapacity(int requiredCapacity);

    public abstract Object build();
}
