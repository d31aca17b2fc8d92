// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class ProgressivePeriod {
    public SeekTable seekIndex;
    public Object icyMetadata;
    public long durationUs;
    public boolean lengthKnown;
    public boolean live;
    public int dataType;
    public boolean prepared;
    public Listener callback;
    public void finishPrepare() {}
    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, SeekTable seekMap, boolean isLive);
    }
}
