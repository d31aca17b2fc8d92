// Stand-in for a part of kotlinx.serialization (KSerializer), used only by library code in this tree.
package unnamed;

public interface Serializer {
    Object deserialize(Decoder decoder);

    SerialDescriptor getDescriptor();

    void serialize(Encoder encoder, Object value);
}
