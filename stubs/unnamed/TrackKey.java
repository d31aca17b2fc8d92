// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class TrackKey {
    public int groupIndex;
    public int streamIndex;
}
