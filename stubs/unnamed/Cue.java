// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.List;

public class Cue {
    public long startTimeUs;
    public long endTimeUs;
    public ImmutableList content;
    /**
     * Keeps no argument here, unlike Media3.
     */
    public Cue(long startTimeUs, long durationUs, List cues) {}
}
