// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class FormatGroup {
    public int length;
    public Format[] formats;
}
