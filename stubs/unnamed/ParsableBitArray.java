// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class ParsableBitArray {
    public ParsableBitArray(int limit, byte[] data) {}
    public void skipBits(int n) {}
    public void setPosition(int position) {}
    /**
     * Always 0 in this stub, unlike Media3, which reads bits and advances.
     */
    public int readBits(int n) { return 0; }
}
