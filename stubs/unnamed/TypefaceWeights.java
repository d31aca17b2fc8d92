// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import android.graphics.Typeface;

public class TypefaceWeights {
    public static Typeface createWeighted(Typeface family, int weight, boolean italic) { return null; }
}
