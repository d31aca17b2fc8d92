/*
 * Nothing here enforces whether varintValue or payload is filled; wireType is what tells them
 * apart.
 */
package unnamed;

/** One decoded protobuf field: its number, wire type and either a varint or the raw bytes. */
public final class ProtoField {
    public final long varintValue;
    public final byte[] payload;
    public final int number;
    public final int wireType;

    public ProtoField(long varintValue, byte[] payload, int number, int wireType) {
        this.varintValue = varintValue;
        this.payload = payload;
        this.number = number;
        this.wireType = wireType;
    }
}
