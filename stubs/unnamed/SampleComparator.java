// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.Comparator;

public class SampleComparator implements Comparator {
    public SampleComparator(byte kind) {}
    @Override
    public int compare(Object a, Object b) { return 0; }
}
