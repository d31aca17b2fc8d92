/*
 * Returns the writer rather than bytes, so the caller can write more top-level fields or wrap it
 * before sending; uuid and publicKey must be non-null.
 */
package unnamed;

/** The relay registration of this phone's ID: {1: id, 2: uuid, 3: public key} in field 15; the relay answers in field 16. */
public final class RegistrationMessage {
    public static ProtoWriter build(String id, byte[] uuid, byte[] publicKey) {
        ProtoWriter inner = new ProtoWriter((byte) 3);
        inner.writeStringField(1, id);
        inner.writeBytesField(2, uuid);
        inner.writeBytesField(3, publicKey);
        ProtoWriter outer = new ProtoWriter((byte) 3);
        outer.writeBytesField(15, inner.buffer.toByteArray());
        return outer;
    }
}
