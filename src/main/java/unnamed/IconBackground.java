/*
 * Wraps one icon in a single-layer drawable, centred and sized to the icon's current bounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

/** Shows an icon button's icon centred at its own size, whatever the button's size. */
public final class IconBackground extends LayerDrawable {
    public IconBackground(Context context, Drawable icon) {
        super(new Drawable[]{icon});
        setLayerGravity(0, Gravity.CENTER);
        // Bounds are read at construction, so the icon must already have them set; an icon with
        // empty bounds gets a zero-size layer.
        setLayerSize(0, icon.getBounds().width(), icon.getBounds().height());
    }
}
