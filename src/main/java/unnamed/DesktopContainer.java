/*
 * A FrameLayout subclass that adds only the context constructor; later children are drawn over
 * earlier ones.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** The session screen's area that holds the remote picture, its overlays and the toolbar. */
public final class DesktopContainer extends FrameLayout {
    public DesktopContainer(Context context) {
        super(context);
    }
}
