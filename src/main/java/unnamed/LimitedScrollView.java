/*
 * Caps a ScrollView's measured height by a mode fixed at construction: mode 0 allows 58% of the
 * display height, and every other mode allows half. The cap is narrowed further by the parent's
 * height spec unless that spec is UNSPECIFIED. It is then passed down as AT_MOST, so content
 * shorter than the cap keeps its own height.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public final class LimitedScrollView extends ScrollView {
    /**
     * Only 0 selects the 58% cap; 1 and every other value give the same half-screen cap.
     */
    public final byte mode;

    public LimitedScrollView(Context context, byte mode) {
        super(context);
        this.mode = mode;
    }

    @Override // android.widget.ScrollView, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (this.mode) {
            case 0:
                // Caps height at 58% of the screen, for example 1160 of 2000 pixels. The parent's
                // size also limits it, unless its spec is UNSPECIFIED.
                int maxHeight = Math.round(getResources().getDisplayMetrics().heightPixels * 0.58f);
                if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
                    maxHeight = Math.min(View.MeasureSpec.getSize(heightMeasureSpec), maxHeight);
                }
                // AT_MOST lets the ScrollView shrink to its content, whereas EXACTLY would force
                // the full cap.
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
                break;
            case 1:
                // Integer division truncates, so a 2001-pixel display gives 1000.
                int halfScreen = getResources().getDisplayMetrics().heightPixels / 2;
                // An UNSPECIFIED spec carries no usable size, so only half the screen applies
                // then.
                if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
                    halfScreen = Math.min(halfScreen, View.MeasureSpec.getSize(heightMeasureSpec));
                }
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(halfScreen, View.MeasureSpec.AT_MOST));
                break;
            default:
                // Same rule as mode 1; with a half screen of 1000 and a parent spec of 700, the
                // cap is 700.
                int halfScreenHeight = getResources().getDisplayMetrics().heightPixels / 2;
                if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
                    halfScreenHeight = Math.min(halfScreenHeight, View.MeasureSpec.getSize(heightMeasureSpec));
                }
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(halfScreenHeight, View.MeasureSpec.AT_MOST));
                break;
        }
    }
}
