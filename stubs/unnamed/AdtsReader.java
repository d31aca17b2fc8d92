// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class AdtsReader {
    public long pendingTimeUs;
    public AdtsReader(int flags, String language, String mimeType, boolean exposeId3) {}
    public void seek() {}
    public void createTracks(ExtractorSink output, TrackIdGenerator idGenerator) {}
    public void consume(AtomReader data) {}
}
