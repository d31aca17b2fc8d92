/*
 * Serializes double arrays with the shared double element serializer. writeContent encodes each of
 * the first size values at its own index. Decoding goes through a growable DoubleArrayBuilder,
 * which toBuilder seeds from an existing array and readElement appends to.
 */
package unnamed;

public final class DoubleArraySerializer extends PrimitiveArraySerializer {
    public static final DoubleArraySerializer INSTANCE = new DoubleArraySerializer(DoubleSerializer.INSTANCE);

    @Override
    public final void readElement(CompositeDecoder decoder, int index, Object builder) {
        DoubleArrayBuilder doubleBuilder = (DoubleArrayBuilder) builder;
        // getClass throws NullPointerException on a null builder, so this acts as a null check.
        doubleBuilder.getClass();
        double value = decoder.decodeDoubleElement(descriptor, index);
        // The buffer is grown before the write so that the slot at position exists; position then
        // advances by one for each decoded element.
        PrimitiveArrayBuilder.ensureCapacityForNext(doubleBuilder);
        double[] values = doubleBuilder.buffer;
        int position = doubleBuilder.position;
        doubleBuilder.position = position + 1;
        values[position] = value;
    }

    public DoubleArraySerializer(Serializer elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final int collectionSize(Object array) {
        double[] values = (double[]) array;
        values.getClass();
        return values.length;
    }

    @Override
    public final Object toBuilder(Object array) {
        double[] values = (double[]) array;
        values.getClass();
        DoubleArrayBuilder doubleBuilder = new DoubleArrayBuilder();
        doubleBuilder.buffer = values;
        // Position starts at the array length, so later readElement calls append after the
        // existing values.
        doubleBuilder.position = values.length;
        doubleBuilder.ensureCapacity(10);
        return doubleBuilder;
    }

    @Override
    public final Object empty() {
        return new double[0];
    }

    @Override
    public final void writeContent(CompositeEncoder encoder, Object array, int size) {
        double[] values = (double[]) array;
        encoder.getClass();
        values.getClass();
        // Only the first size entries are written, so a size larger than the array length throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < size; index++) {
            double value = values[index];
            encoder.encodeElement(descriptor, index);
            encoder.encodeDouble(value);
        }
    }
}
