/*
 * A rounded translucent grey fill; density is in pixels per dp, so the corner radius is 12 dp.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

/** The selected tab's background: a faint rounded fill that suits both themes. */
public final class TabBackground extends GradientDrawable {
    public TabBackground(float density) {
        setColor(0x22808080);
        setCornerRadius(12 * density);
    }
}
