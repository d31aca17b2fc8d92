// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public interface TrackOutput {
    void setFormat(Format format);
    void writeSampleData(AtomReader data, int length, int sampleDataPart);
    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
