// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import android.content.Context;
import android.media.metrics.PlaybackSession;

public class MetricsListener {
    public PlaybackSession session;
    public MetricsListener(Context context, PlaybackSession session) {}
}
