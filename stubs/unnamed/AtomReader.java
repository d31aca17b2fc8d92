// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class AtomReader {
    public byte[] data;
    public byte[] bytes;
    public int position;
    public int limit;
    public AtomReader() {}
    public AtomReader(int limit) {}
    public int readUnsignedIntToInt() { return 0; }
    public String readNullTerminatedString(int length) { return null; }
    public int readUnsignedByte() { return 0; }
    public void compact() {}
    public void setPosition(int position) {}
    public void setLimit(int limit) {}
    public void skip(int n) {}
    public void skipBytes(int n) {}
    public void readBytes(byte[] out, int offset, int length) {}
    public int readUnsignedShort() { return 0; }
    public int readUnsignedInt24() { return 0; }
    public int readSynchsafeInt() { return 0; }
    public int readInt() { return 0; }
    public int bytesLeft() { return 0; }
    public void reset(int limit) {}
    public void reset(int limit, byte[] data) {}
    public void wrap(int limit, byte[] data) {}
}
