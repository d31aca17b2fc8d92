// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public interface ExtractorSink {
    void endTracks();
    void setSeekMap(SeekMap seekMap);
}
