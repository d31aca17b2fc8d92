// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import android.text.Layout;

public class CaptionCue {
    /**
     * Empty body here; Media3's Cue keeps every argument as a field.
     */
    public CaptionCue(CharSequence text, Layout.Alignment textAlignment, Object multiRowAlignment, Object bitmap,
            float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
            float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor,
            int verticalType, float shearDegrees, int zIndex) {}
}
