// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class UnseekableSeekMap implements SeekMap {
    public UnseekableSeekMap(long durationUs) {}
    /**
     * This returns 0 in this stub, while Media3's unseekable map returns the duration passed to
     * its constructor.
     */
    @Override
    public long getDurationUs() { return 0; }
}
