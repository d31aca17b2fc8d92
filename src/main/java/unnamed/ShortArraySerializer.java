package unnamed;

/**
 * Short-array serializer that accumulates decoded values in a ShortArrayBuilder.
 */
public final class ShortArraySerializer extends ys0 {
   public static final ShortArraySerializer INSTANCE;

   public ShortArraySerializer(Serializer elementSerializer) {
      super(elementSerializer);
   }

   @Override
   public final int d(Object array) {
      short[] shorts = (short[])array;
      return shorts.length;
   }

   @Override
   public final void f(ij decoder, int index, Object builder) {
      ShortArrayBuilder shortBuilder = (ShortArrayBuilder)builder;
      // Decoded value for position index, then appended at length, which advances.
      short value = decoder.l(b, index);
      IndexCursor.c(shortBuilder);
      shortBuilder.buffer[shortBuilder.length++] = value;
   }

   @Override
   public final Object g(Object array) {
      short[] shorts = (short[])array;
      ShortArrayBuilder shortBuilder = new ShortArrayBuilder();
      // The builder takes the given array as is, with length at its full length, before setIndex(10) runs.
      shortBuilder.buffer = shorts;
      shortBuilder.length = shorts.length;
      shortBuilder.setIndex(10);
      return shortBuilder;
   }

   @Override
   public final Object j() {
      return new short[0];
   }

   @Override
   public final void k(c51 encoder, Object array, int size) {
      short[] shorts = (short[])array;

      // Only the first size elements are encoded, each preceded by its index through encoder.p.
      for(int index = 0; index < size; ++index) {
         short value = shorts[index];
         encoder.p(b, index);
         encoder.e(value);
      }

   }

   static {
      // Shared instance built on m21.a.
      INSTANCE = new ShortArraySerializer(m21.a);
   }
}
