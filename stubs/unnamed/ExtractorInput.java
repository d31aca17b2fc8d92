// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public interface ExtractorInput {
    void peekFully(byte[] target, int offset, int length);
    void resetPeekPosition();
    void advancePeekPosition(int length);
    long getLength();
    int read(byte[] target, int offset, int length);
}
