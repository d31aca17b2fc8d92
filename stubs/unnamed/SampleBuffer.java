// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class SampleBuffer {
    public int flags;
    public long timeUs;
    public boolean decodeOnly;
    public void clear() {}
}
