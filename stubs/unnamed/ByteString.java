// Stand-in for a part of Okio (ByteString), used only by library code in this tree.
package unnamed;

public class ByteString {
    public static final ByteString EMPTY = null;
    public final byte[] data;
    public transient int cachedHashCode;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public static ByteString fromString(String text) {
        return null;
    }

    public int size() {
        return 0;
    }

    public String utf8() {
        return null;
    }

    public byte[] toByteArray() {
        return null;
    }

    public byte getByte(int pos) {
        return 0;
    }

    public boolean rangeEquals(int offset, int otherOffset, int byteCount, byte[] other) {
        return false;
    }

    public boolean startsWith(ByteString prefix, int size) {
        return false;
    }

    public ByteString toAsciiLowercase() {
        return null;
    }

    public void write(OkioBuffer buffer, int byteCount) {
    }
}
