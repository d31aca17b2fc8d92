// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public interface CueTimeline {
    boolean addCue(Cue cue, long positionUs);
    ImmutableList getCuesAt(long timeUs);
    long findNextCueStart(long timeUs);
    long findPreviousCueEnd(long timeUs);
    void discardBefore(long timeUs);
    void clear();
}
