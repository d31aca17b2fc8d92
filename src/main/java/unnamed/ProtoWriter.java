/*
 * Appends fields in protobuf wire format to one growing buffer; callers write fields in any order,
 * then take buffer's bytes or call wrap. Only wire type 0 (varint) and wire type 2
 * (length-delimited) are produced, and every other writer method forwards to one of those two.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Writes protobuf fields into buffer (a ByteArrayOutputStream). */
public final class ProtoWriter {
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public Object payload;

    public ProtoWriter(byte kind) {
    }

    public void writeVarintField(int field, long value) {
        // The tag is the field number shifted left by 3 with wire type 0; field 2, for example,
        // gives tag 0x10.
        IoUtils.writeVarint(buffer, (long) field << 3);
        IoUtils.writeVarint(buffer, value);
    }

    public void writeVarint(int field, long value) {
        writeVarintField(field, value);
    }

    public void writeLong(int field, long value) {
        writeVarintField(field, value);
    }

    // zigzag, so small negative values stay short: 0 → 0, -1 → 1, 1 → 2
    public void writeInt(int field, int value) {
        // The mask keeps the zigzag result as an unsigned 32-bit value, so a large negative int
        // does not sign-extend into a 10-byte varint.
        writeVarintField(field, (value << 1 ^ value >> 31) & 0xFFFFFFFFL);
    }

    public void writeBytesField(int field, byte[] value) {
        // Wire type 2 is written as the tag, then the byte length, then the bytes; field 15 gives
        // tag 0x7A. A null value throws on value.length.
        IoUtils.writeVarint(buffer, (long) field << 3 | 2);
        IoUtils.writeVarint(buffer, value.length);
        buffer.write(value, 0, value.length);
    }

    public void writeBytes(int field, byte[] value) {
        writeBytesField(field, value);
    }

    public void writeStringField(int field, String value) {
        writeBytesField(field, value.getBytes(StandardCharsets.UTF_8));
    }

    public void writeString(int field, String value) {
        writeStringField(field, value);
    }

    /** The message so far as the only field of a new message, field number field. */
    public byte[] wrap(int field) {
        ProtoWriter outer = new ProtoWriter((byte) 3);
        // toByteArray copies the bytes written so far, so this writer stays usable and can be
        // wrapped again.
        outer.writeBytesField(field, buffer.toByteArray());
        return outer.buffer.toByteArray();
    }
}
