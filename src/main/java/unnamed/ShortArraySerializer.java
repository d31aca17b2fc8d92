/*
 * Connects short[] to a primitive-array serializer base class. Decoding appends each element to a
 * growable ShortArrayBuilder. Encoding walks the array and writes each index before its value.
 * toBuilder wraps an existing array so decoding can go on appending after its contents, and empty
 * supplies the zero-length start.
 */
package unnamed;

/**
 * Short-array serializer that accumulates decoded values in a ShortArrayBuilder.
 */
public final class ShortArraySerializer extends PrimitiveArraySerializer {
   /**
    * Assigned once, in the static initializer at the end of the class.
    */
   public static final ShortArraySerializer INSTANCE;

   public ShortArraySerializer(Serializer elementSerializer) {
      super(elementSerializer);
   }

   @Override
   public final int collectionSize(Object array) {
      short[] shorts = (short[])array;
      // The size is always the full array length; writeContent may still be asked to write fewer
      // elements.
      return shorts.length;
   }

   @Override
   public final void readElement(CompositeDecoder decoder, int index, Object builder) {
      ShortArrayBuilder shortBuilder = (ShortArrayBuilder)builder;
      // Decoded value for position index, then appended at length, which advances.
      short value = decoder.decodeShortElement(descriptor, index);
      // Grows the buffer when length has reached its capacity, so the write below stays in bounds.
      PrimitiveArrayBuilder.ensureCapacityForNext(shortBuilder);
      shortBuilder.buffer[shortBuilder.length++] = value;
   }

   @Override
   public final Object toBuilder(Object array) {
      short[] shorts = (short[])array;
      ShortArrayBuilder shortBuilder = new ShortArrayBuilder();
      // The builder takes the given array as is, with length at its full length, before ensureCapacity(10) runs.
      shortBuilder.buffer = shorts;
      shortBuilder.length = shorts.length;
      shortBuilder.ensureCapacity(10);
      return shortBuilder;
   }

   @Override
   public final Object empty() {
      // A new zero-length array on every call.
      return new short[0];
   }

   @Override
   public final void writeContent(CompositeEncoder encoder, Object array, int size) {
      short[] shorts = (short[])array;

      // Only the first size elements are encoded, each preceded by its index through encoder.encodeElement.
      for(int index = 0; index < size; ++index) {
         short value = shorts[index];
         encoder.encodeElement(descriptor, index);
         encoder.encodeShort(value);
      }

   }

   static {
      // Shared instance built on ShortSerializer.INSTANCE.
      INSTANCE = new ShortArraySerializer(ShortSerializer.INSTANCE);
   }
}
