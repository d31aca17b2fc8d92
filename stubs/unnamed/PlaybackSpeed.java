// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class PlaybackSpeed {
    public static final PlaybackSpeed DEFAULT = new PlaybackSpeed();
    public float speed;
}
