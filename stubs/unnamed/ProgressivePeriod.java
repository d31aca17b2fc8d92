// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class ProgressivePeriod {
    public SeekMap seekIndex;
    public Object icyMetadata;
    public long durationUs;
    public boolean lengthKnown;
    public boolean live;
    public int dataType;
    public boolean prepared;
    public Listener callback;
    public void finishPrepare() {}
    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, SeekMap seekMap, boolean isLive);
    }
}
