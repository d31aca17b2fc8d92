// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class Timeline {
    public static final EmptyTimeline EMPTY = new EmptyTimeline();
    /**
     * This is always false in this stub, while Media3 reports a timeline with no windows as empty.
     */
    public boolean isEmpty() { return false; }
    public void getPeriodByUid(Object uid, TimelinePeriod period) {}
}
