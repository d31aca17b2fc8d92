// Stand-in for a part of kotlinx.serialization (PrimitiveArraySerializer), used only by library code in this tree.
package unnamed;

public abstract class ys0 {
    public SerialDescriptor b;

    public ys0(Serializer elementSerializer) {
    }

    public abstract int d(Object array);

    public abstract void f(ij decoder, int index, Object builder);

    public abstract Object g(Object array);

    public abstract Object j();

    public abstract void k(c51 encoder, Object array, int size);
}
