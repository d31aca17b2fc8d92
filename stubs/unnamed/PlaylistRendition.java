// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import android.net.Uri;

public class PlaylistRendition {
    public Uri uri;
}
