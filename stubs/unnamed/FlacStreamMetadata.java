// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class FlacStreamMetadata {
    public Object minBlockSizeSamples, maxBlockSizeSamples, minFrameSize, maxFrameSize, sampleRate, channels, bitsPerSample, totalSamples, metadata;
    /**
     * Both constructors ignore their arguments, so every field stays null. Media3 parses or stores
     * these values.
     */
    public FlacStreamMetadata(int offset, byte[] data) {}
    public FlacStreamMetadata(Object minBlockSizeSamples, Object maxBlockSizeSamples, Object minFrameSize, Object maxFrameSize, Object sampleRate, Object channels, Object bitsPerSample, Object totalSamples, FlacSeekTable seekTable, Object metadata) {}
    public FlacStreamMetadata getFormat(byte[] data, Object metadata) { return null; }
    public FormatBuilder buildUpon() { return null; }
}
