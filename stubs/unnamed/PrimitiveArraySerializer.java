// Stand-in for a part of kotlinx.serialization (PrimitiveArraySerializer), used only by library code in this tree.
package unnamed;

public abstract class PrimitiveArraySerializer {
    public SerialDescriptor descriptor;

    /**
     * The element serializer is ignored and descriptor stays null, unlike kotlinx.serialization,
     * which builds it.
     */
    public PrimitiveArraySerializer(Serializer elementSerializer) {
    }

    public abstract int collectionSize(Object array);

    public abstract void readElement(CompositeDecoder decoder, int index, Object builder);

    public abstract Object toBuilder(Object array);

    public abstract Object empty();

    public abstract void writeContent(CompositeEncoder encoder, Object array, int size);
}
