// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class MergingPeriod {
    public int pendingCount;
    public ChildPeriod[] periods;
    public TrackGroupList trackGroups;
    public Callback callback;
    public interface Callback {
        void onPrepared(MergingPeriod period);
        void onDetached(MergingPeriod period);
    }
}
