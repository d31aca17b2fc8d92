// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public interface Extractor {
    boolean sniff(ExtractorInput input);
    void seek(long position, long timeUs);
    void init(ExtractorSink output);
    int read(ExtractorInput input, Offset seekPosition);
    void release();
}
