// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceApply implements Runnable {
    public TypefaceApply(TextView view, Typeface typeface, int style) {}
    @Override
    public void run() {}
}
