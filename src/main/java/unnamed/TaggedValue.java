/*
 * ByteCodec subclass that adds one mutable, untyped tag field.
 */
package unnamed;

public final class TaggedValue extends ByteCodec {
   public Object tag;
}
