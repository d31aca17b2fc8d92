package unnamed;

/**
 * Short-array serializer that accumulates decoded values in a k21 builder.
 */
public final class l21 extends ys0 {
   public static final l21 c;

   public l21(fd0 elementSerializer) {
      super(elementSerializer);
   }

   @Override
   public final int d(Object array) {
      short[] shorts = (short[])array;
      return shorts.length;
   }

   @Override
   public final void f(ij decoder, int index, Object builder) {
      k21 shortBuilder = (k21)builder;
      // Decoded value for position index, then appended at b, which advances.
      short value = decoder.l(b, index);
      ws0.c(shortBuilder);
      shortBuilder.a[shortBuilder.b++] = value;
   }

   @Override
   public final Object g(Object array) {
      short[] shorts = (short[])array;
      k21 shortBuilder = new k21();
      // The builder takes the given array as is, with b at its full length, before b(10) runs.
      shortBuilder.a = shorts;
      shortBuilder.b = shorts.length;
      shortBuilder.b(10);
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
      c = new l21(m21.a);
   }
}
