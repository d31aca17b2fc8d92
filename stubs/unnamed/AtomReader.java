// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class AtomReader {
    public byte[] data;
    public byte[] bytes;
    public byte[] a;
    public int b;
    public int position;
    public int limit;
    public AtomReader() {}
    public AtomReader(int limit) {}
    public int A() { return 0; }
    public int C() { return 0; }
    public void J(int n) {}
    public int j() { return 0; }
    public void h(byte[] out, int offset, int length) {}
    public String s(int length) { return null; }
    public int w() { return 0; }
    public int z() { return 0; }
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
