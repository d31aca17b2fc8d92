// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class ByteWriter {
    public void writeString(String value) {}
    public void write(int type, byte[] data) {}
}
