// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class SampleState {
    public mz metadata;
    public LameHeader table;
    public long position;
    public long seekPosition;
}
