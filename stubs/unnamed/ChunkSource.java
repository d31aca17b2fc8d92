// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class ChunkSource {
    public String n;
    public int width;
    public int height;
    public int padding;
    public int delay;
    public ChunkSource(ChunkSourceBuilder builder) {}
    public ChunkSourceBuilder toBuilder() { return null; }
}
