// Stand-in for a part of Okio (Buffer), used only by library code in this tree.
package unnamed;

public class Buffer2 {
    public BufferSegment head;
    public long size;
}
