// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.Map;

public class PlaylistSource {
    public Tracker tracker;
    public static class Tracker {
        public Map bundles;
    }
}
