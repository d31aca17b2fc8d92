// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class AtomFormatter {
    public static String getAtomTypeString(int type) { return null; }
}
