/*
 * Singleton serializer for Kotlin strings. It reports a primitive "kotlin.String" descriptor and
 * hands values straight to the decoder's and encoder's string methods.
 */
package unnamed;

public final class StringSerializer implements Serializer {
   public static final StringSerializer instance;
   public static final PrimitiveDescriptor descriptor;

   static {
      instance = new StringSerializer();
      descriptor = new PrimitiveDescriptor("kotlin.String", StringKind.STRING);
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      return decoder.decodeString();
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      // The value must be a String; any other type makes this cast throw ClassCastException.
      encoder.encodeString((String)value);
   }
}
