// Stand-in for a part of AndroidX core (FileProvider path helpers), used only by library code in this tree.
package unnamed;

public final class PathSupport {
    public static String normalizeSlashes(String path) {
        return null;
    }
}
