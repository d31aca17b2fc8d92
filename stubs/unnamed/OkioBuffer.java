// Stand-in for a part of Okio (Buffer), used only by library code in this tree.
package unnamed;

public class OkioBuffer {
    public BufferSegment head;
    public long size;
}
