// Stand-in for a part of AndroidX core (FontRequestWorker.TypefaceResult), used only by library code in this tree.
package unnamed;

public final class LoadResult {
    public LoadResult(int result) {
    }
}
