package unnamed;

/**
 * Serializes double arrays one element at a time through a growable builder.
 */
public final class DoubleArraySerializer extends ys0 {
    public static final DoubleArraySerializer INSTANCE = new DoubleArraySerializer(ds.a);

    @Override
    public final void f(ij decoder, int index, Object builder) {
        zr doubleBuilder = (zr) builder;
        doubleBuilder.getClass();
        double value = decoder.x(b, index);
        IndexCursor.c(doubleBuilder);
        double[] values = doubleBuilder.a;
        int position = doubleBuilder.b;
        // Appends at the builder's current size, then advances the size by one.
        doubleBuilder.b = position + 1;
        values[position] = value;
    }

    public DoubleArraySerializer(Serializer elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final int d(Object array) {
        double[] values = (double[]) array;
        values.getClass();
        return values.length;
    }

    @Override
    public final Object g(Object array) {
        double[] values = (double[]) array;
        values.getClass();
        zr doubleBuilder = new zr();
        // The builder starts from the existing array, with its size equal to the array length.
        doubleBuilder.a = values;
        doubleBuilder.b = values.length;
        doubleBuilder.b(10);
        return doubleBuilder;
    }

    @Override
    public final Object j() {
        return new double[0];
    }

    @Override
    public final void k(c51 encoder, Object array, int size) {
        double[] values = (double[]) array;
        encoder.getClass();
        values.getClass();
        // Writes only the first size values, each tagged with its index.
        for (int index = 0; index < size; index++) {
            double value = values[index];
            encoder.p(b, index);
            encoder.d(value);
        }
    }
}
