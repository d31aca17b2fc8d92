// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public interface SequentialLoader {
    long getBufferedPositionUs();
    long getNextLoadPositionUs();
    boolean isLoading();
    boolean continueLoading(LoadingState loadingState);
    void reevaluateBuffer(long positionUs);
}
