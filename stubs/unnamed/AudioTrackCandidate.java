// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class AudioTrackCandidate {
    public AudioTrackCandidate(int rendererIndex, FormatGroup group, int trackIndex, TrackSelectionParams params, int formatSupport,
            boolean hasMappedVideo, AudioPassthroughPredicate predicate, int rendererSupport) {}
}
