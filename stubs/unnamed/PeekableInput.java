// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class PeekableInput {
    public int peekOffset;
    public boolean tryPeekFully(byte[] target, int offset, int length, boolean allowEnd) { return false; }
    public boolean trySkip(int length, boolean allowEnd) { return false; }
}
