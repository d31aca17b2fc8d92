// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.List;

public class Playlist {
    public String baseUri;
    public List tags;
    public boolean hasIndependentSegments;
    /**
     * Arguments are dropped, so the fields keep their defaults, unlike Media3, which stores them.
     */
    public Playlist(String baseUri, List tags, boolean hasIndependentSegments) {}
    public Object copy() { return null; }
}
