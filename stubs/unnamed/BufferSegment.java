// Stand-in for a part of Okio (Segment), used only by library code in this tree.
package unnamed;

public final class BufferSegment {
    public BufferSegment prev;
    public BufferSegment next;

    public BufferSegment(byte[] data, int pos, int limit, boolean shared) {
    }

    public BufferSegment push(BufferSegment segment) {
        return null;
    }
}
