// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class ChunkSourceBuilder {
    public int delay;
    public int padding;
    public String mimeType;
    public AttributeSet2 k;
}
