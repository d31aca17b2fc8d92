/*
 * Extends RecyclerView layout params with a span index and a span size for each child.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public final class SpanLayoutParams extends RecyclerView.LayoutParams {
    public int spanIndex;
    public int spanSize;

    public SpanLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public SpanLayoutParams(int width, int height) {
        super(width, height);
        // Only this constructor sets spanIndex to -1; the other constructors leave both fields at
        // Java's default of 0.
        spanIndex = -1;
        spanSize = 0;
    }

    public SpanLayoutParams(android.view.ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public SpanLayoutParams(android.view.ViewGroup.LayoutParams source) {
        super(source);
    }
}
