// Stand-in for a part of AndroidX core (FontRequestWorker.TypefaceResult), used only by library code in this tree.
package unnamed;

public class FontResult {
    public int status;
    public android.graphics.Typeface typeface;
}
