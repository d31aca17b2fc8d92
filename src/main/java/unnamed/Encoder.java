package unnamed;

/**
 * Primitive values are written directly to this encoder; composite values go through the CompositeEncoder
 * returned by beginStructure.
 */
public interface Encoder {

    CompositeEncoder beginStructure(SerialDescriptor descriptor);

    void encodeBoolean(boolean value);

    void encodeByte(byte value);

    void encodeChar(char value);

    void encodeDouble(double value);

    void encodeEnum(SerialDescriptor enumDescriptor, int index);

    void encodeFloat(float value);

    Encoder encodeInline(SerialDescriptor descriptor);

    void encodeInt(int value);

    void encodeLong(long value);

    void encodeShort(short value);

    void encodeString(String value);

    void encodeSerializableValue(Serializer serializer, Object value);

    void b();
}
