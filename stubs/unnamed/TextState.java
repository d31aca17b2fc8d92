// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import android.graphics.Typeface;

public class TextState {
    public boolean pending;
    public Typeface typeface;
    public int style;
}
