// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class EncryptionBox {
    public boolean encrypted;
    public int ivSize;
    public byte[] defaultIv;
}
