// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class SizedTrackInfo {
    public SizedTrackInfo(int rendererIndex, FormatGroup group, int trackIndex, TrackSelectionParams params, int formatSupport,
            String mimeType, int rendererSupport, boolean withinMaxSize) {}
}
