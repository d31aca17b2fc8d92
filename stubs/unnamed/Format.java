// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class Format {
    public String sampleMimeType;
    public int width;
    public int height;
    public int padding;
    public int delay;
    public Format(FormatBuilder builder) {}
    /**
     * Gives null, unlike Media3, which gives a builder copied from this format.
     */
    public FormatBuilder toBuilder() { return null; }
}
