// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class PeriodQueueTracker {
    public Object queue;
    public Object playingPeriod;
    public Object playingPeriodId;
    public Object readingPeriod;
    public Object currentPeriod;
    public Object period;
    public static PeriodId findCurrent(PlayerApi player, ImmutableList queue, PeriodId playingPeriod, TimelinePeriod period) { return null; }
    public void updateTimelines(Timeline timeline) {}
}
