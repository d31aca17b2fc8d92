package unnamed;

/**
 * Primitive values are written directly to this encoder; composite values go through the c51
 * returned by beginStructure.
 */
public interface Encoder {

    c51 beginStructure(SerialDescriptor descriptor);

    void encodeBoolean(boolean value);

    void encodeByte(byte b);

    void encodeChar(char c);

    void encodeDouble(double d);

    void encodeEnum(SerialDescriptor enumDescriptor, int index);

    void encodeFloat(float f);

    Encoder encodeInline(SerialDescriptor descriptor);

    void encodeInt(int i);

    void encodeLong(long j);

    void encodeShort(short s);

    void encodeString(String string);

    void encodeSerializableValue(Serializer serializer, Object value);

    void b();
}
