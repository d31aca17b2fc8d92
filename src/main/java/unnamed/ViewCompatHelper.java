/*
 * Picks a ViewImpl once, at class load: ViewImplApi29 on API 29 and later, otherwise the base
 * ViewImpl. setLeftTopRightBottom routes every call through that choice.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewCompatHelper {
    public static ViewImpl impl;
    public static final ViewProperty translationAlphaProperty;
    
    static {
        if (Build.VERSION.SDK_INT >= 29) {
            ViewCompatHelper.impl = new ViewImplApi29();
        } else {
            ViewCompatHelper.impl = new ViewImpl();
        }
        // The byte code passed to each ViewProperty differs: 6 for translationAlpha and 7 for
        // clipBounds.
        translationAlphaProperty = new ViewProperty(Float.class, "translationAlpha", (byte)6);
        new ViewProperty(Rect.class, "clipBounds", (byte)7);
    }

    public static void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        ViewCompatHelper.impl.setLeftTopRightBottom(v, left, top, right, bottom);
    }
}
