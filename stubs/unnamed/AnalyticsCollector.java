// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.List;

public class AnalyticsCollector {
    public List listeners;
    public PeriodQueueTracker queueTracker;
    public PlayerApi player;
}
