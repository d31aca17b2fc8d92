// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class AnalyticsEventCollector {
    public PeriodQueueTracker periodQueueTracker;
    public Object createEventTime(PeriodId periodId) { return null; }
    public void sendEvent(Object eventTime, int eventId, ListenerEvent event) {}
}
